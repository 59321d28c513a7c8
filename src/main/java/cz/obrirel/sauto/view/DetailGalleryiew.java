/*
 * Shows an advert's first three images as one main view and up to two thumbnails, plus a count
 * text, loading each through the ImageLoader obtained from SL. Clicking the main image opens the
 * photo gallery at position 0, and clicking the whole view opens it without a position. setImages
 * resets the extra views on each call, and needs the fields bound in onFinishInflate first.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.PhotoGalleryActivity;
import cz.obrirel.sauto.api.model.Image;
import cz.obrirel.sauto.fragment.GalleryGridFragment;
import cz.obrirel.sauto.service.ImageLoader;

import eu.inmite.android.fw.SL;

import java.util.ArrayList;

/**
 * View showing gallery for advert.
 */
public class DetailGalleryiew extends LinearLayout {
    @BindView(R.id.image)
    ImageView vImage;
    @BindView(R.id.image2)
    ImageView vImage2;
    @BindView(R.id.image3)
    ImageView vImage3;
    @BindView(R.id.textMore)
    TextView vTextMore;
    @BindView(R.id.thumbBox)
    ViewGroup vThumbBox;


    public DetailGalleryiew(Context context) {
        super(context);
    }

    public DetailGalleryiew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailGalleryiew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImages(final ArrayList<Image> images) {
        // The second and third images and the count text are hidden up front. With an empty list
        // they stay hidden, no listeners are set, and the main image keeps whatever it showed
        // before.
        vImage2.setVisibility(GONE);
        vImage3.setVisibility(GONE);
        vTextMore.setVisibility(GONE);
        if (images.size() > 0) {
            //main
            SL.get(ImageLoader.class).loadImageWithoutKeepRatio(vImage, images.get(0));
            vTextMore.setVisibility(VISIBLE);
            // The plural resource gets the count as both quantity and argument, so five images
            // select the "other" form with 5.
            vTextMore.setText(getResources().getQuantityString(R.plurals.display_images, images.size(),
                    images.size()));

            if (images.size() > 1) {
                vImage2.setVisibility(VISIBLE);
                SL.get(ImageLoader.class).loadImageWithoutKeepRatio(vImage2, images.get(1));
            }

            // The alpha is only ever raised to 1 here, for four or more images. With fewer, it
            // stays at the layout's value or whatever an earlier call left.
            if (images.size() > 3) {
                vTextMore.setAlpha(1.0f);
            }

            // For example, three images fill the main view and both thumbnails, while two leave
            // the third view hidden.
            if (images.size() > 2) {
                vImage3.setVisibility(VISIBLE);
                SL.get(ImageLoader.class).loadImageWithoutKeepRatio(vImage3, images.get(2));
            }

            // main image
            if (images.size() > 0) {
                vImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoGalleryActivity.call(getContext(), GalleryGridFragment.class, GalleryGridFragment
                                .getBundle(images, 0));
                    }
                });
            }

            // The thumbnail box is hidden only with exactly one image. With two it stays visible,
            // showing one thumbnail.
            vThumbBox.setVisibility(images.size() != 1 ? VISIBLE : GONE);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoGalleryActivity.call(getContext(), GalleryGridFragment.class, GalleryGridFragment
                            .getBundle(images));
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding after super ensures the inflated children exist before lookup.
        ButterKnife.bind(this, this);
    }
}
