/*
 * A list row for one filter value, showing the value's name and an optional icon. When the value
 * has an image URL, the icon is loaded asynchronously and its visibility follows the load result.
 * Otherwise a bundled image is looked up from the filter key stored in the view's tag together
 * with the value's item id. The icon is hidden whenever neither source yields a picture.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.response.GetFilterValuesResponse;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;
import cz.obrirel.sauto.service.ImageLoader;
import cz.obrirel.sauto.util.ImageUtil;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.adapters.ViewAdapter;

public class FilterItemView extends LinearLayout implements ViewAdapter.ISettableView<GetFilterValuesResponse.Item> {

    @BindView(R.id.imgIcon)
    ImageView vImgIcon;
    @BindView(R.id.txtName)
    TextView vTxtName;

    public FilterItemView(Context context) {
        super(context);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(final GetFilterValuesResponse.Item item) {
        // A non-null tag must be a SearchGetFiltersResponse.Filter, or the cast throws. A null tag
        // gives no filter key, so no bundled icon can be chosen.
        final String filterName = getTag() != null ? ((SearchGetFiltersResponse.Filter)getTag()).getKey() : null;

        vTxtName.setText(item.getName());
        if (TextUtils.isEmpty(item.getImageUrl())) {
            if (!TextUtils.isEmpty(filterName)) {
                final int image = ImageUtil.getImageByFilterNameAndValueId(filterName, item.getItemId());
                // A result of -1 means there is no bundled image for this key and id. The icon is
                // then hidden, so it does not keep showing a picture from an earlier value.
                if (image != -1) {
                    vImgIcon.setImageResource(image);
                }
                vImgIcon.setVisibility(image != -1 ? VISIBLE : GONE);
            } else {
                vImgIcon.setVisibility(GONE);
            }
        } else {
            // Visibility is not changed before the load starts. A recycled row whose icon was
            // hidden therefore stays hidden until the load completes, and a failed load hides the
            // icon.
            SL.get(getContext(), ImageLoader.class).loadImage(vImgIcon, item.getImageUrl(), new ImageLoadingListener() {
                @Override public void onLoadingStarted(final String imageUri, final View view) {}

                @Override public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
                    vImgIcon.setVisibility(GONE);
                }

                @Override public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                    vImgIcon.setVisibility(VISIBLE);
                }

                @Override public void onLoadingCancelled(final String imageUri, final View view) {}
            });
        }
    }
}
