/*
 * Shows a list of images full screen in a swipeable pager, starting at a given index, with a
 * "current / total" indicator above it. Callers build the arguments with getBundle, and
 * onViewCreated reads them back. onViewCreated binds the views, sets the pager's adapter and start
 * page, and listens for page changes. On each page change it updates the indicator and posts a
 * reset-zoom message. onDestroyView releases the bindings.
 */
package cz.obrirel.sauto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.adapters.GalleryAdapter;
import cz.obrirel.sauto.api.model.Image;
import cz.obrirel.sauto.core.HackyViewPager;
import cz.obrirel.sauto.view.ProjectImageView;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

import java.util.ArrayList;

public class FullScreenGalleryFragment extends ProjectBaseFragment {

    public static final String EXTRA_IMAGES = "images";

    public static final String EXTRA_POSITION = "position";

    @BindView(R.id.view_pager)
    HackyViewPager vViewPager;

    @BindView(R.id.txtIndicator)
    TextView vTxtIndicator;

    @BindView(R.id.imgGallery)
    ProjectImageView vGalleryView;

    private Unbinder mUnbinder;

    /**
     * The position is a zero-based index into images. For example, 2 in a list of 5 opens the
     * third image and shows "3 / 5".
     */
    public static Bundle getBundle(ArrayList<Image> images, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_IMAGES, images);
        bundle.putInt(EXTRA_POSITION, position);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_fullscreen_gallery);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before any view field below is used. The Unbinder is kept so
        // onDestroyView can clear the fields again.
        mUnbinder = ButterKnife.bind(FullScreenGalleryFragment.this, view);
        // The arguments must contain EXTRA_IMAGES, because images.size() is called on the list
        // right away and in every page change.
        final ArrayList<Image> images = getArguments().getParcelableArrayList(EXTRA_IMAGES);
        int position = getArguments().getInt(EXTRA_POSITION);
        setIndicator(position, images.size());
        GalleryAdapter adapter = new GalleryAdapter(images, mContext);
        // The single image view from the layout stays hidden, and only the pager displays images.
        vGalleryView.setVisibility(View.GONE);
        vViewPager.setAdapter(adapter);
        vViewPager.setCurrentItem(position);
        vViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Sends R.id.message_reset_zoom through the shared GlobalHandlerService, so
                // whatever handles that message can react to a page change, then moves the
                // indicator to the new page.
                SL.get(mContext, GlobalHandlerService.class).sendEmptyMessage(R.id.message_reset_zoom);
                setIndicator(position, images.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check together with the reset to null ensures unbind runs at most once, because
        // a second unbind makes the binding class throw IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void setIndicator(int position, int size) {
        // Adding 1 makes the count one-based, so position 0 of 4 images reads "1 / 4".
        vTxtIndicator.setText(String.format("%1$d / %2$d", position + 1, size));
    }

    @Override
    public boolean onBackPressed(boolean isHardwarePressed) {
        // The result comes from the base class. This method only adds the fade transition to the
        // activity's closing.
        boolean onBackPressed = super.onBackPressed(isHardwarePressed);
        // finish activity animations
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        return onBackPressed;
    }
}
