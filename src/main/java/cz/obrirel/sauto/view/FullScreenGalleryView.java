/*
 * A full-screen wrapper around one zoomable image that talks to the rest of the app through the
 * global handler service. A tap on the image posts a close-gallery message. While the view is
 * attached, it listens for a reset-zoom message and resets the image's zoom when one arrives.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.Image;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FullScreenGalleryView extends LinearLayout implements Handler.Callback {

    @BindView(R.id.gallery)
    ProjectImageView mProjectImageView;

    public FullScreenGalleryView(final Context context) {super(context);}

    public FullScreenGalleryView(final Context context, final AttributeSet attrs) {super(context, attrs);}

    public FullScreenGalleryView(final Context context, final AttributeSet attrs, final int defStyle) {super(context, attrs, defStyle);}

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    public void setData(final Image image) {
        // Each tap only sends the close message through the shared service. Closing the gallery is
        // left to whichever listener handles that message.
        mProjectImageView.setData(image, 0, true);
        mProjectImageView.setOnTapViewListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(final View view, final float x, final float y) {
                SL.get(getContext(), GlobalHandlerService.class).sendEmptyMessage(R.id.message_close_gallery);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach stops the service from calling into a view
        // that is no longer on screen.
        SL.get(getContext(), GlobalHandlerService.class).addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SL.get(getContext(), GlobalHandlerService.class).removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean handleMessage(final Message message) {
        switch (message.what) {
            case R.id.message_reset_zoom:
                if(mProjectImageView != null) {
                    mProjectImageView.resetZoom();
                }
                break;
        }

        // Returns false for every message, including the one it handles.
        return false;
    }
}
