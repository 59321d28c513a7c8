/*
 * Builds a column of labelled switches, one per filter value and sorted by name, and keeps the
 * search state in step with them. Each switch's listener stores or removes its value in the search
 * service under the filter's key and then asks for a new result count. Any code that calls
 * setChecked, including reset and setValues, goes through that same path.
 */
package cz.obrirel.sauto.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.service.SearchService;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;
import eu.inmite.android.fw.view.ViewSupport;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import org.jraf.android.backport.switchwidget.Switch;

/**
 * Filtr s více vybranými možnostmi
 */
public class MultiSwitch extends AbstractForm {

    /**
     * Maps each value string to its switch. It is filled only in initForm, and reset reads it
     * without a null check, so initForm has to run first.
     */
    private HashMap<String, Switch> mSwitches;


    public MultiSwitch(Context context) {
        super(context);

    }

    public MultiSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MultiSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initForm() {

        // přeřadíme hodnoty abecedně
        Value[] attributeNameValueArray = new Value[mFilter.getValues().size()];
        // The values are copied into an array, so the sort below reorders only this copy and not
        // the filter's own collection.
        attributeNameValueArray = mFilter.getValues().toArray(attributeNameValueArray);

        Arrays.sort(attributeNameValueArray, new Comparator<Value>() {
            @Override
            public int compare(Value lhs, Value rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        mSwitches = new HashMap<String, Switch>();

        final SearchService ss = SL.get(SearchService.class);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int i = 0;
        for (final Value value : Arrays.asList(attributeNameValueArray)) {

            ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.form_filter_multiswitch_item, null);


            TextView txtLabel = (TextView) vg.findViewById(R.id.label);
            txtLabel.setText(value.getName());

            Switch attributeNamedValueSwitch = (Switch) vg.findViewById(R.id.switchWidget);
            // Every row is inflated from the same layout, so all the switches would share one id;
            // a generated id keeps them distinct.
            attributeNamedValueSwitch.setId(ViewSupport.generateViewId());
            // The value string is used as the tag so that setValues can find this switch with
            // findViewWithTag.
            attributeNamedValueSwitch.setTag(value.getValue());

            attributeNamedValueSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        ss.setCurrentFilerValue(mFilter.getObjectKey(), value);
                    } else {
                        ss.clearCurrentFilerValue(mFilter.getObjectKey(), value);
                    }

                    // zmína hodnot všech selectů - propočítat novou hodnotu
                    SL.get(getContext(), GlobalHandlerService.class).sendEmptyMessage(R.id.message_request_result_count);

                }
            });

            // The listener is attached before the initial state is set. If this call changes the
            // switch's state, the listener fires once, stores the value again and requests a
            // result count.
            attributeNamedValueSwitch.setChecked(isValueSelected(value));
            // Only the last row in sorted order has its separator hidden; i counts the rows added
            // so far.
            if (i == (mFilter.getValues().size() - 1)) {
                vg.findViewById(R.id.separator).setVisibility(View.GONE);
            }

            mSwitches.put(value.getValue(), attributeNamedValueSwitch);
            this.addView(vg);

            i++;
        }

    }

    @Override
    public void refresh() {
    }

    @Override
    public void reset() {
        for (Value value : mFilter.getValues()) {
            // setChecked notifies the listener only when the state actually changes. So only
            // switches that differ from their default update the search service here.
            mSwitches.get(value.getValue()).setChecked(mFilter.isValueSelectedByDefault(value));
            SL.get(getContext(), GlobalHandlerService.class).sendEmptyMessage(R.id.message_request_result_count);
        }
    }

    @Override
    public void setValues(Value[] values, int mode) {

        // The direct children are the row layouts, so the switches are cleared through mSwitches.
        for (Switch attributeNamedValueSwitch : mSwitches.values()) {
            attributeNamedValueSwitch.setChecked(false);
        }

        // Unchecking everything and then checking only the given values leaves exactly those
        // switches on. Each change passes through the listener.
        for (Value value : values) {
            ((Switch) findViewWithTag(value.getValue())).setChecked(true);
        }

    }

}
