/*
 * Shows a scrolling picker over a list of labels and, on confirm, hands the chosen entry to the
 * target fragment. show() packs the title, values, labels, initial position, key and subKey into
 * the arguments bundle, and build() reads them back, so both must use the same EXTRA_ keys. The
 * picker works on indexes into valuesLabels. getValue() turns the chosen index into a one-element
 * Value array, taking the value from values and the name from valuesLabels, and setValueToFormItem
 * receives that array with the original key and subKey.
 */
package cz.obrirel.sauto.fragment.dialogs;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.view.form.ISelectedValueReciever;
import cz.obrirel.sauto.view.form.Interval;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import net.simonvt.numberpicker.NumberPicker;

public class NumberPickerDialog extends SimpleDialogFragment {

    public static String TAG = "NumberPicker";

    public static String EXTRA_TITLE = "title";
    public static String EXTRA_VALUES = "values";
    public static String EXTRA_POSITION = "position";
    public static String EXTRA_VALUES_LABELS = "valuesLabels";
    public static String EXTRA_KEY = "key";
    public static String EXTRA_SUBKEY = "subKey";

    /**
     * values and valuesLabels are read by the same index, so values needs at least as many entries
     * as valuesLabels. pickerPosition is the index selected when the dialog opens.
     */
    public static Fragment show(FragmentActivity activity, String pickerTitle, String[] values,String[] valuesLabels, int pickerPosition, String key, int subKey) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, pickerTitle);
        bundle.putStringArray(EXTRA_VALUES, values);
        bundle.putStringArray(EXTRA_VALUES_LABELS, valuesLabels);
        bundle.putString(EXTRA_KEY, key);
        bundle.putInt(EXTRA_SUBKEY, subKey);
        bundle.putInt(EXTRA_POSITION, pickerPosition);
        NumberPickerDialog dlg = new NumberPickerDialog();
        dlg.setArguments(bundle);
        dlg.show(activity.getSupportFragmentManager(), TAG);
        return dlg;
    }


    /**
     * Build Number picker dialog
     */
    @Override
    public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        String pickerTitle = getArguments().getString(EXTRA_TITLE);
        final String[] values = getArguments().getStringArray(EXTRA_VALUES);
        final String[] valuesLabels = getArguments().getStringArray(EXTRA_VALUES_LABELS);
        final String key = getArguments().getString(EXTRA_KEY);
        final int subKey = getArguments().getInt(EXTRA_SUBKEY);
        int pickerPosition = getArguments().getInt(EXTRA_POSITION);

        // Set number picker
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_number_picker, null);
        final NumberPicker numberPicker = (NumberPicker) contentView.findViewById(R.id.numberPicker);
        // Blocks focus on the picker's inner text field, so an entry is chosen by scrolling rather
        // than typing.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setMinValue(0);
        // The picker range runs from 0 to the last label index, so getValue() always gets an index
        // into valuesLabels; with three labels the range is 0..2.
        numberPicker.setMaxValue(valuesLabels.length - 1);
        numberPicker.setDisplayedValues(valuesLabels);
        numberPicker.setValue(pickerPosition);


        // Set dialog title
        builder.setTitle(pickerTitle);
        builder.setView(contentView);

        // Set dialog button`s actions
        builder.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = getTargetFragment();

                // The picker index is read when confirm is pressed, not when the dialog was built.
                // key and subKey are passed back unchanged so the receiver can route the value to
                // the right form item.
                if (fragment instanceof ISelectedValueReciever) {
                    ((ISelectedValueReciever) fragment).setValueToFormItem(key, getValue(values, valuesLabels, subKey, numberPicker.getValue()), subKey);
                }
                dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return builder;
    }

    /**
     * Get selected value from picker dialog
     */
    private Value[] getValue(String values[], String[] valuesLabels, int subKey, int pickerValue) {
        Value valueObj = new Value();
        // For subKey TYPE_TO at position 0 the stored value is taken from the last entry of values while
        // the name stays the first label; e.g. values {"0","1000","max"} yields value "max" with
        // label of position 0.
        if (subKey == Interval.TYPE_TO && pickerValue == 0) { // Pro cenu od rozvodi zvoleny od 0kc
            //noinspection ConstantConditions
            valueObj.setValue(values[values.length - 1]); // Vezme hodnotu posledni
        } else {
            // In every other case the value and the name come from the same index; for example,
            // index 2 of {"0","1000","5000"} gives the value "5000".
            valueObj.setValue(values[pickerValue]);
        }
        valueObj.setName(valuesLabels[pickerValue]);
        return new Value[]{
                valueObj
        };
    }



}
