/*
 * Shows a filter's values as tappable items in a grid of one to four columns, with at most one
 * item selected at a time. initForm first calls getCountOfColumns, which inflates and measures
 * every item into mViewList, and then splits that list into horizontal rows. Taps go to
 * selectItem, which keeps currentActiveItem, the highlighted view and the search service's value
 * for the filter key in agreement. It then asks for a new result count.
 */
package cz.obrirel.sauto.view.form;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;
import cz.obrirel.sauto.service.SearchService;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;
import eu.inmite.android.fw.utils.UIUtils;
import eu.inmite.android.fw.view.ViewSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Single choice se zobrazuje jako seznam obsahující všechny možnosti
 */
public class SingleChoice extends AbstractForm {

    /**
     * Holds the item views in value order, so an index here matches the same index in the filter's
     * value list.
     */
    private List<View> mViewList;

    /**
     * Index vybrané položky.
     */
    private int currentActiveItem = -1;

    public SingleChoice(Context context) {
        super(context);
    }

    public SingleChoice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initForm() {

        mViewList = new ArrayList<View>();
        // This call has to come before the loop, because it is what fills mViewList.
        int columns = getCountOfColumns(mFilter);
        LinearLayout rowLayout = null;

        for (int i = 0; i < mViewList.size(); i++) {

            // A new row starts every columns items; for example, 3 columns and 7 items give rows
            // of 3, 3 and 1. calculateColumns never returns less than 1, so this modulo cannot
            // divide by zero. The first item of each row has its separator hidden.
            if (i % columns == 0) {
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                this.addView(rowLayout);

                mViewList.get(i).findViewById(R.id.separator).setVisibility(View.GONE);
            }
            rowLayout.addView(mViewList.get(i));
        }
    }

    /**
     * Přiřazuje text do textových view v itemech a vrací počet sloupců
     * @param filter
     */
    private int getCountOfColumns(final SearchGetFiltersResponse.Filter filter) {


        final List<Value> values = filter.getValues();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int[] textWidth = new int[values.size()];

        for (int i = 0; i < values.size(); i++) {

            // The view is inflated against this layout to get matching layout parameters but is
            // not attached, because initForm adds it to a row later.
            View view = inflater.inflate(R.layout.form_filter_single_choice_item, this, false);

            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setId(ViewSupport.generateViewId());

            // The index is copied into a final local so that each click listener keeps its own
            // position.
            final int pos = i;

            textView.setText(values.get(i).getName());

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(pos, filter.getObjectKey(), values);
                }
            });

            mViewList.add(view);
            textWidth[i] = getTextWidth(values.get(i).getName(), textView);
            // If several values are already selected, each of those views is highlighted, but
            // currentActiveItem ends at the last one.
            if (isValueSelected(values.get(i))) {
                currentActiveItem = i;
                view.setSelected(isValueSelected(values.get(i)));
            }
        }

        return calculateColumns(textWidth);
    }

    private void selectItem(int position, Key key, List<Value> values) {

        // The key's stored values are cleared before either branch runs, so tapping the selected
        // item a second time leaves the filter empty.
        SL.get(getContext(), SearchService.class).clearCurrentFilterValues(key);

        if (currentActiveItem != position) {

            // vypínám current položku
            if (currentActiveItem != -1) {
                mViewList.get(currentActiveItem).setSelected(false);
            }
            // zapínám klikaou položku
            currentActiveItem = position;
            mViewList.get(currentActiveItem).setSelected(true);
            // nastavím hodnotu filtru
            SL.get(getContext(), SearchService.class).setCurrentFilerValue(key, values.get(currentActiveItem));

        } else {
            if (currentActiveItem != -1) {
                mViewList.get(currentActiveItem).setSelected(false);
                currentActiveItem = -1;
            }
        }
        SL.get(getContext(), GlobalHandlerService.class).sendEmptyMessage(R.id.message_request_result_count);
    }

    /**
     * Spočítá počet sloupců v závislosti na délce textu. Max 4, min 1.
     */
    private int calculateColumns(int[] widths) {

        int screenWidth = UIUtils.getScreenWidth(getContext());
        int padding = UIUtils.getPxFromDpi(getContext(), 32);
        int screenPadding = UIUtils.getPxFromDpi(getContext(), 16);

        screenWidth -= screenPadding;

        // Sorts the local width array ascending, so the widest texts sit at the end.
        Arrays.sort(widths);

        int columns = 0;
        int controlColumns = widths.length < 4 ? widths.length : 4;

        // Vytáhnu poslednich 4 prvky
        int offset = widths.length - controlColumns;
        int i = widths.length - 1;

        // Procházím prvky a počitám kolik se jich vleze do řádky
        int width = 0;
        // Working from the widest text, each width plus padding is added to a running total. An
        // item counts while the total stays under the screen width minus the 16dp margin. The
        // total only grows, so counting stops at the first item that does not fit. Example: 1032px
        // usable, 96px padding and widths 400, 300, 250 give totals 496, 892 and 1238, so 2
        // columns.
        while (i >= offset) {
            width += widths[i] + padding; // pridani paddingu ve view
            if (width < screenWidth) {
                columns++;
            }
            i--;
        }

        // An item wider than the screen still gets a row of its own.
        return Math.max(columns, 1);

    }

    @Override
    public void refresh() {
    }

    @Override
    public void reset() {
        // Passing the current index takes selectItem's deselect branch, so reset always ends with
        // nothing selected rather than with a default. With -1 it only clears the stored values
        // and requests a count.
        selectItem(currentActiveItem, mFilter.getObjectKey(), mFilter.getValues());
    }

    private int getTextWidth(String text, TextView textView) {
        Rect bounds = new Rect();
        Paint textPaint = textView.getPaint();
        // Measures the glyph bounds with the view's own paint, so the width reflects its actual
        // text size and typeface.
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }
}
