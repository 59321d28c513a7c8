/*
 * Rebuilds a vertical list of label/value rows from a detail's attributes, with one LabelValueView
 * per attribute and in list order. Each call removes every previous row first. Two labels are
 * matched by substring and get special handling: one has its label replaced by a string resource,
 * and the other has its value reformatted by FormatUtil.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.response.DetailResponse;
import cz.obrirel.sauto.util.FormatUtil;

public class DetailAttributesView extends LinearLayout {

    public DetailAttributesView(Context context) {
        super(context);
    }

    public DetailAttributesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailAttributesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setDetail(DetailResponse.Detail detail) {
        removeAllViews();
        for (DetailResponse.Attribute attribute : detail.getAttributes()) {
            LabelValueView row = new LabelValueView(getContext());
            // Every attribute's label must be non-null for contains(). A label containing "Najeto"
            // is replaced by a localized resource string.
            if (attribute.getLabel().contains("Najeto")) {
                row.setLabel(getContext().getString(R.string.advert_tachometr_detail_label));
            } else {
                row.setLabel(attribute.getLabel());
            }
            row.setValue(attribute.getValue());
            // For a label containing "Výkon", the raw value set just above is overwritten with the
            // FormatUtil version.
            if (attribute.getLabel().contains("Výkon")) {
                row.setValue(FormatUtil.formatLabelWithHorsePower(attribute.getValue(), getContext()));
            }
            addView(row);
        }
    }
}
