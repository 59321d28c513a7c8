/*
 * A grid cell that shows one Image through its child ProjectImageView and gives itself a fixed
 * height when inflated. After inflation it binds the child and sets AbsListView layout params, so
 * it is meant to be a row view of a list or grid adapter. setData only forwards the image to the
 * child.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.Image;

import eu.inmite.android.fw.adapters.ViewAdapter;
import eu.inmite.android.fw.utils.UIUtils;

public class GridGalleryView extends LinearLayout implements ViewAdapter.ISettableView<Image>
{
    @BindView(R.id.gallery)
    ProjectImageView vImage;

    public GridGalleryView(Context context)
    {
        super(context);
    }

    public GridGalleryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GridGalleryView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Binding must run before any setData call, since vImage stays null until this line.
        ButterKnife.bind(this, this);

        // The screen width is split by integer division into the configured number of columns, and
        // 16dp converted to pixels is taken off. For example, 1080 px across 3 columns at 3 px per
        // dp gives 360 - 48 = 312 px.
        int height = UIUtils.getScreenWidth(getContext()) / getContext().getResources().getInteger(R.integer.grid_gallery_columns_number) - UIUtils.getPxFromDpi(getContext(), 16);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);
    }

    @Override
    public void setData(Image image)
    {
        vImage.setData(image);
    }
}
