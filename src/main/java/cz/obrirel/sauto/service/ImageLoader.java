/*
 * Wraps the Universal Image Loader singleton to load images into ImageView targets. Overloads that
 * take an Image build the request URL by adding a scheme if none is present and appending a pixel
 * width. The keep-ratio overloads also set the view's height from the image's aspect ratio,
 * bounded by the screen size captured at construction. Overloads that take a plain URL only add
 * the scheme.
 */
package cz.obrirel.sauto.service;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import cz.obrirel.sauto.api.model.Image;

import eu.inmite.android.fw.interfaces.IService;
import eu.inmite.android.fw.utils.UIUtils;

public class ImageLoader implements IService {

    private Context mContext;
    private final int mDisplayWidth;
    private final int mDisplayHeight;
    private com.nostra13.universalimageloader.core.ImageLoader mImageLoader;

    public ImageLoader(Context context) {

        mContext = context;
        mDisplayWidth = UIUtils.getScreenWidth(context);
        mDisplayHeight = UIUtils.getScreenHeight(mContext);
        mImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public void loadImage(ImageView target, Image image, int w, ImageLoadingListener imageLoadingListener) {
        // A width of 0 means the view's layout width is used, or the screen width when that is not
        // a positive size. Any negative width also becomes the screen width.
        if (w == 0) {
            w = target.getLayoutParams().width > 0 ? target.getLayoutParams().width : mDisplayWidth;
        }
        if (w < 0) {
            w = mDisplayWidth;
        }

        // Only the computed height is applied to the view, and the width is left to layout.
        Rect newSize = resizeKeepAspectRation(image.getWidth(), image.getHeight(), w, mDisplayHeight);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = newSize.height();
        target.setLayoutParams(params);

        mImageLoader.displayImage(getUrlWithDimensions(image.getImageUrl(), w), target, imageLoadingListener);
    }

    public void loadImage(ImageView target, Image image, int w) {
        loadImage(target, image, w, null);
    }

    public void loadImageWithoutKeepRatio(ImageView target, Image image) {
        int w = target.getLayoutParams().width > 0 ? target.getLayoutParams().width : mDisplayWidth;
        mImageLoader.displayImage(getUrlWithDimensions(image.getImageUrl(), w), target);
    }

    public void loadImage(ImageView target, Image image, ImageLoadingListener imageLoadingListener) {
        mImageLoader.displayImage(getUrlWithDimensions(image.getImageUrl(), mDisplayWidth), target, imageLoadingListener);
    }

    public void loadImage(ImageView target, String url) {
        mImageLoader.displayImage(getValidateUrl(url), target);
    }

    public void loadImage(ImageView target, String url, ImageLoadingListener imageLoadingListener) {
        mImageLoader.displayImage(getValidateUrl(url), target, imageLoadingListener);
    }

    private Rect resizeKeepAspectRation(int inputWidth, int inputHeight, int targetWidth, int targetHeight) {

        float inputRatio = (float)inputWidth / (float)inputHeight;
        float targetRatio = (float)targetWidth / (float)targetHeight;

        int finalWidth, finalHeight;
        // An image that is relatively wider than the target box is fitted to the width, otherwise
        // to the height. For example, an 800x600 image in a 400x1000 box gives 400x300, and a
        // 300x900 image in 400x1000 gives 333x1000.
        if (inputRatio > targetRatio) {
            finalHeight = Math.round((float)targetWidth / inputRatio);
            finalWidth = targetWidth;
        } else {
            finalHeight = targetHeight;
            finalWidth = Math.round((float)targetHeight * inputRatio);
        }

        return new Rect(0, 0, finalWidth, finalHeight);
    }

    private String getUrlWithDimensions(String url, int w) {
        if (TextUtils.isEmpty(url)) return null;
        // contains() is used instead of a prefix check, so a URL holding either scheme string
        // anywhere is left unchanged.
        if (!url.contains("http://") && !url.contains("https://"))
            url = "http://" + url;
        // The width digits are appended directly with no separator; for example, width 640 adds
        // "640" to the end of the URL.
        return url + w ;
    }

    private String getValidateUrl(String url) {
        // Unlike getUrlWithDimensions, an empty or null URL is returned unchanged rather than as
        // null.
        if (TextUtils.isEmpty(url)) return url;
        if (!url.contains("http://") && !url.contains("https://"))
            url = "http://" + url;

        return url;
    }
}
