/*
 * Shows a remotely loaded Image in a RelativeLayout that stacks a plain image view, a zoomable
 * PhotoView, an optional placeholder and a progress bar. Each setData variant passes a target
 * child to the ImageLoader from the service locator. Its loading callbacks show the progress bar
 * while the image loads and hide it when loading ends in any way. The variants differ in which
 * child is the target, which placeholder resource is passed and whether the placeholder view is
 * toggled. setImageDrawable shows a local drawable instead. Children are bound in onFinishInflate,
 * so the view must be inflated before any method is called.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.Image;
import cz.obrirel.sauto.service.ImageLoader;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.adapters.ViewAdapter;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ProjectImageView extends RelativeLayout implements ViewAdapter.ISettableView<Image>
{
    @BindView(R.id.image)
    ImageView mImage;

    /**
     * This field is bound optionally, so it is null in layouts without that id, and every use
     * below checks for null.
     */
    @BindView(R.id.placeHolder)
    ImageView vPlaceholder;

    /**
     * This view is shown only by the zoom variant of setData and is reset by resetZoom.
     */
    @BindView(R.id.zoomImage)
    PhotoView mZoomImage;

    @BindView(R.id.progress)
    ProgressBar mProgressBar;

    public ProjectImageView(Context context)
    {
        super(context);
    }

    public ProjectImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProjectImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void setData(Image image)
    {
        // This loads into the plain image view with 0 as the placeholder resource and never
        // touches the placeholder view or the zoom view's visibility.
        SL.get(ImageLoader.class).loadImage(mImage, image, 0, new ImageLoadingListener()
        {

            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                mProgressBar.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                mProgressBar.setVisibility(GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                mProgressBar.setVisibility(GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
                mProgressBar.setVisibility(GONE);
            }
        });
    }

    /**
     * If showPlaceholder is true, the placeholder is hidden while the image loads and shown again
     * when the load fails, is cancelled or finishes without a bitmap. If showPlaceholder is false,
     * only a completed load changes it, by hiding it.
     */
    public void setData(Image image, final boolean showPlaceholder)
    {
        SL.get(ImageLoader.class).loadImage(mImage, image, 0, new ImageLoadingListener()
        {

            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                mProgressBar.setVisibility(VISIBLE);
                if (showPlaceholder && vPlaceholder != null)
                {
                    vPlaceholder.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                mProgressBar.setVisibility(GONE);
                if (showPlaceholder && vPlaceholder != null)
                {
                    vPlaceholder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                mProgressBar.setVisibility(GONE);
                // This is the only branch that shows the placeholder on completion. For example,
                // showPlaceholder false with a null bitmap falls to the else branch and hides it.
                if (showPlaceholder && loadedImage == null && vPlaceholder != null)
                {
                    vPlaceholder.setVisibility(View.VISIBLE);
                }
                else if (vPlaceholder != null)
                {
                    vPlaceholder.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
                mProgressBar.setVisibility(GONE);
                if (showPlaceholder && vPlaceholder != null)
                {
                    vPlaceholder.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setImageDrawable(int drawableId)
    {
        // The progress bar is hidden because no load is started; a load already running for an
        // earlier item is cancelled, so its bitmap does not replace this drawable.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(mImage);
        mProgressBar.setVisibility(GONE);
        mImage.setImageResource(drawableId);
    }


    /**
     * The progress bar starts visible only for an image with a non-empty URL, and the callbacks
     * then update it. When zoom is true, placeholderResource is not used, because that load call
     * takes no placeholder.
     */
    public void setData(Image image, int placeholderResource, boolean zoom)
    {
        if (image != null && !image.isImageUrlEmpty())
        {
            mProgressBar.setVisibility(VISIBLE);
        }
        else
        {
            mProgressBar.setVisibility(GONE);
        }

        if (zoom)
        {
            // Only one of the two image children is visible at a time, and the load targets the
            // visible one.
            mImage.setVisibility(GONE);
            mZoomImage.setVisibility(VISIBLE);
            SL.get(ImageLoader.class).loadImage(mZoomImage, image, new ImageLoadingListener()
            {

                @Override
                public void onLoadingStarted(String imageUri, View view)
                {
                    mProgressBar.setVisibility(VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                    mProgressBar.setVisibility(GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    mProgressBar.setVisibility(GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {
                    mProgressBar.setVisibility(GONE);
                }
            });
        }
        else
        {
            // In the plain path, the zoom view is hidden and the plain view gets the placeholder
            // resource.
            mImage.setVisibility(VISIBLE);
            mZoomImage.setVisibility(GONE);
            SL.get(ImageLoader.class).loadImage(mImage, image, placeholderResource, new ImageLoadingListener()
            {

                @Override
                public void onLoadingStarted(String imageUri, View view)
                {
                    mProgressBar.setVisibility(VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                    mProgressBar.setVisibility(GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    mProgressBar.setVisibility(GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {
                    mProgressBar.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * Sets view tap listener.
     *
     * @param listener listener
     */
    public void setOnTapViewListener(PhotoViewAttacher.OnViewTapListener listener)
    {
        mZoomImage.setOnViewTapListener(listener);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The optional placeholder is looked up here too, so it may be left null if the layout
        // lacks it.
        ButterKnife.bind(this, this);
    }

    public void resetZoom()
    {
        // mZoomImage is a required binding, so it is null only before binding or after unbind.
        // Setting the scale to its minimum undoes any zoom.
        if (mZoomImage != null)
        {
            mZoomImage.setScale(mZoomImage.getMinimumScale());
        }
    }
}
