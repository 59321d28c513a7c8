/*
 * Shows one checkbox row per filter value and keeps the stored selection in step with it. Checking
 * a box stores its value with the search service, unchecking removes it, and each change asks for
 * a new result count. Initial states come from isValueSelected. reset restores the defaults, and
 * setValues replaces the selection with values from outside.
 */
package cz.obrirel.sauto.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.service.SearchService;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;
import eu.inmite.android.fw.view.ViewSupport;

import java.util.HashMap;

/**
 * <p/>
 * Multichoice type form.
 */
public class MultiChoice extends AbstractForm {

    /**
     * Checkboxes keyed by value string, so reset and setValues reach them without walking the row
     * layouts.
     */
    private HashMap<String, CheckBox> mCheckBoxes;

    public MultiChoice(Context context) {
        super(context);
    }

    public MultiChoice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiChoice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Nothing is bound at inflation, because initForm builds every row in code.
     */
    @Override
    protected void onFinishInflate() {

    }

    @Override
    public void initForm() {

        ViewGroup item;

        mCheckBoxes = new HashMap<>();

        final SearchService ss = SL.get(SearchService.class);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        int i = 0;
        for (final Value value : mFilter.getValues()) {
            item = (ViewGroup) inflater.inflate(R.layout.form_filter_multichoice_item, null);
            ((TextView) item.findViewById(R.id.label)).setText(value.getName());
            CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox);
            // Each inflated row carries the same checkbox id, so a generated id keeps each box's
            // id distinct within the form.
            checkBox.setId(ViewSupport.generateViewId());
            checkBox.setTag(value.getValue());
            // The listener is attached before setChecked below, so setting the initial state also
            // stores the value and requests a count.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ss.setCurrentFilerValue(mFilter.getObjectKey(), value);
                    } else {
                        ss.clearCurrentFilerValue(mFilter.getObjectKey(), value);
                    }
                    SL.get(getContext(), GlobalHandlerService.class).sendEmptyMessage(R.id.message_request_result_count);
                }
            });

            checkBox.setChecked(isValueSelected(value));

            // The separator is hidden only on the last row. For example, with 3 values, rows 0 and
            // 1 keep theirs.
            if (i == mFilter.getValues().size() - 1) {
                item.findViewById(R.id.separator).setVisibility(View.GONE);
            }

            mCheckBoxes.put(value.getValue(), checkBox);

            addView(item);
            i++;
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void reset() {
        for (Value v : mFilter.getValues()) {
            // Setting the state fires each box's listener, which stores or clears its value. A
            // count request is also sent once per value.
            mCheckBoxes.get(v.getValue()).setChecked(mFilter.isValueSelectedByDefault(v));
            SL.get(getContext(), GlobalHandlerService.class).sendEmptyMessage(R.id.message_request_result_count);
        }
    }

    @Override
    public void setValues(Value[] values, int mode) {

        // The direct children are the row layouts, so the boxes are cleared through mCheckBoxes.
        for (CheckBox checkBox : mCheckBoxes.values()) {
            // Unchecking fires each listener, so all stored values are removed before the new ones
            // are checked and stored.
            checkBox.setChecked(false);
        }

        for (Value v : values) {
            // The lookup is by the value string, the tag set in initForm(). This call throws if no
            // view matches.
            CheckBox checkBox = (CheckBox) findViewWithTag(v.getValue());
            checkBox.setChecked(true);
        }


    }

}
