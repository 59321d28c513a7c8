/*
 * A list row for one search-model entry that shows the model's name. The children are bound after
 * inflation. setData only writes the name text, so the icon view keeps whatever its layout gives
 * it.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.response.SearchModelsResponse;

import eu.inmite.android.fw.adapters.ViewAdapter;

public class ModelView extends LinearLayout implements ViewAdapter.ISettableView<SearchModelsResponse.Model>
{
    @BindView(R.id.imgIcon)
    ImageView vImgIcon;

    @BindView(R.id.txtName)
    TextView vTxtName;

    public ModelView(Context context)
    {
        super(context);
    }

    public ModelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ModelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The children only exist after inflation, so binding here is what makes setData usable.
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(SearchModelsResponse.Model model)
    {
        vTxtName.setText(model.getName());
    }
}
