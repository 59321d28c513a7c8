/*
 * Renders a filter Value as a row with its name and an optional icon, in the same steps as
 * FilterItemView but keyed by the value's own value field. A remote image URL takes precedence
 * over a bundled image chosen from the filter key in the tag. When neither is available, the icon
 * is hidden.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;
import cz.obrirel.sauto.service.ImageLoader;
import cz.obrirel.sauto.util.ImageUtil;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.adapters.ViewAdapter;

public class FilterValueView extends LinearLayout implements ViewAdapter.ISettableView<Value> {

    @BindView(R.id.imgIcon)
    ImageView vImgIcon;
    @BindView(R.id.txtName)
    TextView vTxtName;

    public FilterValueView(Context context) {
        super(context);
    }

    public FilterValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(final Value item) {
        // A non-null tag must be a SearchGetFiltersResponse.Filter, otherwise the cast throws.
        final String filterName = getTag() != null ? ((SearchGetFiltersResponse.Filter)getTag()).getKey() : null;

        vTxtName.setText(item.getName());
        if (TextUtils.isEmpty(item.getImageUrl())) {
            if (!TextUtils.isEmpty(filterName)) {
                // getValue is passed as the id. The lookup returns -1 when no bundled image
                // matches, and the icon is then hidden.
                final int image = ImageUtil.getImageByFilterNameAndValueId(filterName, item.getValue());
                if (image != -1) {
                    vImgIcon.setImageResource(image);
                }
                vImgIcon.setVisibility(image != -1 ? VISIBLE : GONE);
            } else {
                vImgIcon.setVisibility(GONE);
            }
        } else {
            // Unlike FilterItemView, no listener is given, so a failed load does not hide the
            // icon. A recycled row may have hidden it for an earlier value.
            vImgIcon.setVisibility(VISIBLE);
            SL.get(getContext(), ImageLoader.class).loadImage(vImgIcon, item.getImageUrl());
        }
    }
}
