/*
 * A row with a text label and a checkbox for one filter value item. setData writes only the item
 * name into the label. The checkbox is set separately through checkCheckbox, so an adapter that
 * reuses rows must call both for every item, or a recycled row keeps its old check state.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.response.GetFilterValuesResponse;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;
import cz.obrirel.sauto.service.SearchService;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.adapters.ViewAdapter;

public class MultiChoiceView extends RelativeLayout implements ViewAdapter.ISettableView<GetFilterValuesResponse.Item>
{
    @BindView(R.id.label)
    TextView vTxtLabel;

    @BindView(R.id.checkbox)
    CheckBox vCheckBox;

    public MultiChoiceView(Context context)
    {
        super(context);
    }

    public MultiChoiceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MultiChoiceView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Both children are looked up from this view once it is inflated, and they stay null
        // before this point.
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(GetFilterValuesResponse.Item data)
    {
        SearchService searchService = SL.get(SearchService.class);
        SearchGetFiltersResponse.Filter filter = (SearchGetFiltersResponse.Filter) getTag();

        vTxtLabel.setText(data.getName());
    }

    /**
     * This changes only the checkbox state. The label is left as setData set it.
     */
    public void checkCheckbox(boolean checked)
    {
        vCheckBox.setChecked(checked);
    }
}
