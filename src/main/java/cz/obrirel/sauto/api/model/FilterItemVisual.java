/*
 * Ties each filter display style to the layout resource that renders it; unknown carries 0, which
 * is not a valid resource id, so a caller inflating its layout has to handle that case.
 */
package cz.obrirel.sauto.api.model;

import cz.obrirel.sauto.R;

public enum FilterItemVisual {
    multichoice(R.layout.form_filter_multichoice),
    multichoice_advanced(R.layout.form_filter_multichoice_ad),
    singlechoice(R.layout.form_filter_singlechoice),
    singlechoice_advanced(R.layout.form_filter_singlechoice_ad),
    interval(R.layout.form_filter_interval),
    multiswitch(R.layout.form_filter_multiswitch),
    unknown(0);


    private int layout;

    FilterItemVisual(int aLayout) {
        layout = aLayout;
    }

    public int getLayoutRsId() {
        return layout;
    }
}
