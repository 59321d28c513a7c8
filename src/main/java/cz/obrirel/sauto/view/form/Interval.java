/*
 * Builds a from/to range picker over the filter's ordered value list. initForm fills both labels
 * from stored values, from defaults, or from the ends of the list. It then wires each side to a
 * NumberPickerDialog whose result goes to the current fragment, and records the list positions of
 * the stored bounds. setValues applies a picked bound and moves the other bound when the two would
 * cross. It rewrites the stored set as from then to, and asks for a new result count. Positions
 * index into mFilter.getValues(), and stored values are read back by order.
 */
package cz.obrirel.sauto.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.ProjectBaseActivity;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.fragment.dialogs.NumberPickerDialog;
import cz.obrirel.sauto.service.SearchService;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p/>
 * Interval type form. The interval is described by two NumberPickers.
 */
public class Interval extends AbstractForm {

    /**
     * Mode codes passed to the dialog and returned to setValues, telling which bound was picked.
     */
    public static final int TYPE_FROM = 1;
    public static final int TYPE_TO = 2;

    /**
     * Indexes into mFilter.getValues() for the current lower and upper bound. findPositions sets
     * them from stored values, and setValues keeps them in step with every pick.
     */
    private int positionFrom;
    private int positionTo;

    /**
     * Maps each value string to its display name, so stored values can be shown by name.
     */
    private Map<String, String> mData;

    @BindView(R.id.txtIntervalLabelFrom)
    TextView vTxtIntervalLabelFrom;
    @BindView(R.id.txtIntervalLabelTo)
    TextView vTxtIntervalLabelTo;
    @BindView(R.id.txtIntervalValueFrom)
    TextView vTxtIntervalValueFrom;
    @BindView(R.id.txtIntervalValueTo)
    TextView vTxtIntervalValueTo;
    @BindView(R.id.layoutValueFrom)
    LinearLayout vLayoutValueFrom;
    @BindView(R.id.layoutValueTo)
    LinearLayout vLayoutValueTo;

    public Interval(Context context) {
        super(context);
    }

    public Interval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Interval(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the annotated label and layout fields. initForm uses them, so it relies on this
        // binding having run.
        ButterKnife.bind(this, this);

    }

    @Override
    public void initForm() {
        final String[] values;
        final String[] valuesLabels;

        setTag(mFilter.getKey());

        mData = new HashMap<>();
        values = new String[mFilter.getValues().size()];
        // The labels array is one shorter than the values array because the loop skips the last
        // name. For example, 5 filter values give 5 picker values and 4 labels.
        valuesLabels = new String[mFilter.getValues().size() - 1];

        for (int i = 0; i < mFilter.getValues().size(); i++) {
            values[i] = mFilter.getValues().get(i).getValue();
            if (i != mFilter.getValues().size() - 1)
                valuesLabels[i] = mFilter.getValues().get(i).getName();

            mData.put(mFilter.getValues().get(i).getValue(), mFilter.getValues().get(i).getName());
        }
        // Runs after the loop because it reads display names from mData.
        setValueFromCurrentFilter();

        vLayoutValueFrom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment parentFragment = ((ProjectBaseActivity) getContext()).getCurrentFragment();
                // The dialog opens at positionFrom and carries the filter key and TYPE_FROM. The
                // current fragment is set as its target to receive the pick.
                NumberPickerDialog iDialog = (NumberPickerDialog) NumberPickerDialog.show((FragmentActivity) getContext(), mFilter.getName(), values, valuesLabels, positionFrom, mFilter.getKey(), TYPE_FROM);
                iDialog.setTargetFragment(parentFragment, 0);
            }
        });

        vLayoutValueTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment parentFragment = ((ProjectBaseActivity) getContext()).getCurrentFragment();
                // Same as the lower side, but opens at positionTo and reports TYPE_TO.
                NumberPickerDialog iDialog = (NumberPickerDialog) NumberPickerDialog.show((FragmentActivity) getContext(), mFilter.getName(), values, valuesLabels, positionTo, mFilter.getKey(), TYPE_TO);
                iDialog.setTargetFragment(parentFragment, 0);
            }
        });
        // Runs after setValueFromCurrentFilter, which may have just stored defaults or the list
        // ends, so the positions match what the labels show.
        findPositions();
    }


    @Override
    public void setValues(Value[] values, int mode) {
        SearchService ss = SL.get(SearchService.class);
        // Only values[0] is used, so the array needs at least one element.
        String valueName = values[0].getName();
        Value nextValue = null;
        if (TYPE_FROM == mode) {

            positionFrom = findPositionByValue(values[0].getValue());
            vTxtIntervalValueFrom.setText(valueName);

            // The new lower bound does not pass the upper bound, so the upper bound at positionTo
            // is kept. Clearing and adding again keeps the order from, to, which the positional
            // reads depend on.
            if (positionFrom <= positionTo) {

                // keep the currently selected upper bound (the set holds one value when both are equal)
                nextValue = mFilter.getValues().get(positionTo);
                ss.clearCurrentFilterValues(mFilter.getObjectKey());
                ss.setCurrentFilerValue(mFilter.getObjectKey(), values[0]);
                ss.setCurrentFilerValue(mFilter.getObjectKey(), nextValue);


            } else {
                // The new lower bound passed the upper one, so the upper bound moves to the next
                // entry. For example, from 3 with to 2 makes to 4 and relabels it.
                int i = positionFrom + 1;
                nextValue = mFilter.getValues().get(i);
                vTxtIntervalValueTo.setText(nextValue.getName());
                ss.clearCurrentFilterValues(mFilter.getObjectKey());
                ss.setCurrentFilerValue(mFilter.getObjectKey(), values[0]);
                ss.setCurrentFilerValue(mFilter.getObjectKey(), nextValue);
                positionTo = positionFrom + 1;
            }
        }
        if (TYPE_TO == mode) {
            vTxtIntervalValueTo.setText(valueName);
            // The position is looked up before the comparison below, which needs the new upper
            // index.
            positionTo = findPositionByValue(values[0].getValue());
            if (positionTo < positionFrom) {
                // The upper bound fell below the lower one, so the lower bound moves to the entry
                // just before it. For example, to 1 with from 3 makes from 0.
                int i = positionTo - 1;
                nextValue = mFilter.getValues().get(i);
                vTxtIntervalValueFrom.setText(nextValue.getName());
                ss.clearCurrentFilterValues(mFilter.getObjectKey());
                ss.setCurrentFilerValue(mFilter.getObjectKey(), nextValue);
                ss.setCurrentFilerValue(mFilter.getObjectKey(), values[0]);
                positionFrom = positionTo - 1;
            } else {
                // Takes the first stored value, which is the lower bound because values are stored
                // as from then to. It is kept as the from when the set is rewritten.
                for (Value v : ss.getFilterValuesByKey(mFilter.getObjectKey())) {
                    nextValue = v;
                    break;
                }
                ss.clearCurrentFilterValues(mFilter.getObjectKey());
                ss.setCurrentFilerValue(mFilter.getObjectKey(), nextValue);
                ss.setCurrentFilerValue(mFilter.getObjectKey(), values[0]);
            }
        }

        // Sent after every call, including a mode that is neither TYPE_FROM nor TYPE_TO and so
        // changed nothing.
        SL.get(getContext(), GlobalHandlerService.class).sendEmptyMessage(R.id.message_request_result_count);
    }


    /**
     * Shows both bounds. When nothing is stored yet, it also stores the defaults or the full
     * range, so later reads find a pair.
     */
    private void setValueFromCurrentFilter() {
        SearchService ss = SL.get(SearchService.class);

        Set<Value> values = ss.getFilterValuesByKey(mFilter.getObjectKey());
        // The stored values are read in order: the first is "from" and the second is "to". A single
        // value is both bounds, since equal bounds are stored once. Later elements are ignored.
        if (values.size() > 0) {

            int i = 0;
            for (Value f : values) {
                if (i == 0) {
                    vTxtIntervalValueFrom.setText(mData.get(f.getValue()));
                }
                if (i == 1 || values.size() == 1) {
                    vTxtIntervalValueTo.setText(mData.get(f.getValue()));
                }
                i++;
            }

        } else {
            // The first default is "from" and the second is "to"; a single default is both bounds,
            // stored once.
            ArrayList<String> defValues = mFilter.getDefaultSelectedValues();
            if (defValues.size() > 0) {
                for (Value f : mFilter.getValues()) {
                    if (f.getValue().equals(defValues.get(0))) {
                        ss.setCurrentFilerValue(mFilter.getObjectKey(), f);
                        vTxtIntervalValueFrom.setText(f.getName());
                    }
                    // Picks the second default, or the first again when only one exists. For
                    // example, defaults ["a"] make a both from and to.
                    if (f.getValue().equals(defValues.get(defValues.size() > 1 ? 1 : 0))) {
                        ss.setCurrentFilerValue(mFilter.getObjectKey(), f);
                        vTxtIntervalValueTo.setText(f.getName());
                    }
                }
            } else {
                // With neither stored values nor defaults, the range spans the whole list: the
                // first entry is from and the last is to.
                Value firstValue = mFilter.getValues().get(0);
                Value lastValue = mFilter.getValues().get(mFilter.getValues().size() - 1);
                ss.setCurrentFilerValue(mFilter.getObjectKey(), firstValue);
                vTxtIntervalValueFrom.setText(firstValue.getName());
                ss.setCurrentFilerValue(mFilter.getObjectKey(), lastValue);
                vTxtIntervalValueTo.setText(lastValue.getName());
            }
        }
    }

    /**
     * Reads stored values by order, as setValueFromCurrentFilter does, but turns them into list
     * indexes. With nothing stored, both positions keep their previous values.
     */
    private void findPositions() {
        SearchService ss = SL.get(SearchService.class);

        Set<Value> values = ss.getFilterValuesByKey(mFilter.getObjectKey());

        if (values.size() > 0) {
            int i = 0;
            for (Value f : values) {
                if (i == 0) {
                    positionFrom = findPositionByValue(f.getValue());
                }
                if (i == 1 || values.size() == 1) {
                    positionTo = findPositionByValue(f.getValue());
                }
                i++;
            }
        }
    }

    /**
     * Linear search by value string. A value with no match yields 0, the first entry.
     */
    private int findPositionByValue(String value) {
        for (int i = 0; i < mFilter.getValues().size(); i++) {
            if (mFilter.getValues().get(i).getValue().equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * reset and refresh do nothing for this form.
     */
    @Override
    public void reset() {

    }

    @Override
    public void refresh() {
    }
}
