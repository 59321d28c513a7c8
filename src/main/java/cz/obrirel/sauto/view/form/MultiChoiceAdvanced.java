/*
 * Lists the manufacturers currently chosen in the search service as rows. Each row shows an
 * optional icon, the name and the chosen values as a subtitle, and has a delete button. Tapping a
 * row opens the filter's next level for that manufacturer. A final row opens the filter's value
 * list so more can be chosen. setup rebuilds everything from scratch; initForm and refresh both
 * call it, and refresh also asks for a new result count.
 */
package cz.obrirel.sauto.view.form;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.FilterValuesListActivity;
import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.service.ImageLoader;
import cz.obrirel.sauto.service.SearchService;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class MultiChoiceAdvanced extends AbstractForm {

    public MultiChoiceAdvanced(Context context) {
        super(context);
    }

    public MultiChoiceAdvanced(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiChoiceAdvanced(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initForm() {
        // The rows come from the search service's manufacturer set, not from the stored values
        // that setFilter read.
        setup();
    }

    @Override
    public void refresh() {
        setup();
        SL.get(getContext(), GlobalHandlerService.class).sendEmptyMessage(R.id.message_request_result_count);
    }

    @Override
    public void reset() {

    }

    private void setup() {
        final SearchService ss = SL.get(SearchService.class);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Clears earlier rows so repeated setup calls do not duplicate them.
        removeAllViews();

        Set<Key> manufacturers = ss.getManufacturers();

        if (manufacturers.size() > 0) {
            Iterator<Key> it = manufacturers.iterator();

            while (it.hasNext()) {
                final Key manufacturer = it.next();
                final View chosenView = inflater.inflate(R.layout.form_filter_chosen_multichoice, null);
                // Passing this with false borrows layout parameters without attaching the view.
                // addView below attaches it after its row.
                final View separator = inflater.inflate(R.layout.separator_transparent, this, false);

                TextView txtTitle = (TextView) chosenView.findViewById(R.id.txtTitle);
                TextView txtSubTitle = (TextView) chosenView.findViewById(R.id.txtSubTitle);
                ImageButton btnDelete = (ImageButton) chosenView.findViewById(R.id.btnDelete);
                ImageView imgIcon = (ImageView) chosenView.findViewById(R.id.imgIcon);

                // An empty or missing image string hides the icon; otherwise the image loader
                // fills it.
                if (TextUtils.isEmpty(manufacturer.getImage())) {
                    imgIcon.setVisibility(View.GONE);
                } else {
                    SL.get(getContext(), ImageLoader.class).loadImage(imgIcon, manufacturer.getImage());
                }

                btnDelete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting drops the row at once and clears that manufacturer's stored
                        // values. It then posts a filter-changed message rather than a count
                        // request.
                        removeView(chosenView);
                        ss.clearCurrentFilter(manufacturer);
                        SL.get(getContext(), GlobalHandlerService.class).sendEmptyMessage(R.id.message_filter_changed);
                    }
                });

                chosenView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no next level on the filter, tapping the row does nothing.
                        if (mFilter.getNextLevel() != null) {
                            FilterValuesListActivity.call(getContext(), mFilter.getNextLevel(), manufacturer);
                        }
                    }
                });

                txtTitle.setText(manufacturer.getName());

                Set<Value> values = ss.getFilterValuesByKey(manufacturer);

                // A null or empty set hides the subtitle. Otherwise the names are joined with
                // commas, for example "A, B".
                if (values != null && values.size() > 0) {
                    txtSubTitle.setText(TextUtils.join(", ", getValues(values)));
                } else {
                    txtSubTitle.setVisibility(View.GONE);
                }


                // Each manufacturer adds two children in order: its row, then a transparent
                // separator.
                addView(chosenView);
                addView(separator);


            }
            //add a choose manuf
            final View chooseView = inflater.inflate(R.layout.form_filter_choose, null);
            chooseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilterValuesListActivity.call(getContext(), mFilter);
                }
            });
            addView(chooseView);

        } else {
            final View chooseView = inflater.inflate(R.layout.form_filter_choose, null);
            chooseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilterValuesListActivity.call(getContext(), mFilter);
                }
            });
            addView(chooseView);
        }


    }

    private Set<String> getValues(Set<Value> values) {
        // A LinkedHashSet keeps the order of the values and drops repeated names. For example, two
        // values named X show once.
        Set<String> ret = new LinkedHashSet<>();
        for (Value val : values) {
            ret.add(val.getName());
        }
        return ret;
    }
}
