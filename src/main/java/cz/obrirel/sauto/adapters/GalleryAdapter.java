/*
 * Feeds a ViewPager with one full-screen page per Image in the given list. instantiateItem
 * inflates a FullScreenGalleryView, fills it and adds it to the container, returning the view
 * itself as the page key. isViewFromObject matches pages by identity, and destroyItem removes that
 * same view.
 */
package cz.obrirel.sauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.Image;
import cz.obrirel.sauto.view.FullScreenGalleryView;

import java.util.ArrayList;

public class GalleryAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<Image> mImages;

    public GalleryAdapter(ArrayList<Image> images, Context context) {
        mImages = images;
        mContext = context;
        mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages; with three images the pager asks for positions 0 to 2.
        return mImages != null ? mImages.size(): 0;
    }


    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so the view is added only once, by the explicit addView below.
        FullScreenGalleryView fullScreenGalleryView = (FullScreenGalleryView)mLayoutInflater.inflate(R.layout.item_full_screen_gallery, container,
                false);
        fullScreenGalleryView.setData(mImages.get(position));
        container.addView(fullScreenGalleryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return fullScreenGalleryView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View)object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
