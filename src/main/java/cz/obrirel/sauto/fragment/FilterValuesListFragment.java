/*
 * Shows one level of a search filter as a list and records the user's choice in SearchService. The
 * arguments carry the filter plus either the value chosen on the previous level or a manufacturer
 * key. When the filter brings no values of its own, onCreate builds a GetFilterValuesRequest from
 * already stored values, and onViewCreated loads it. A click either stores a value and pushes a
 * new instance for the filter's next level, or stores or clears the value, posts
 * message_filter_changed and finishes the activity. In the multichoice_advanced view, clicks
 * toggle models in a local set, and the Done menu item hands that set to SearchService with the
 * manufacturer key.
 */
package cz.obrirel.sauto.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.request.GetFilterValuesRequest;
import cz.obrirel.sauto.api.response.GetFilterValuesResponse.Item;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;
import cz.obrirel.sauto.core.FilterViewAdapter;
import cz.obrirel.sauto.service.SearchService;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

import java.util.HashSet;
import java.util.Set;

/**
 * Fragment with simple list of filter values.
 */
public class FilterValuesListFragment extends BaseFilterValueList {

    public static final String ARG_FILTER = "filter";
    public static final String ARG_CHOSEN_VALUE = "value";
    public static final String ARG_MANUFACTURER = "manufacturer";
    public static final String ARG_CHOSEN_ID = "id";

    private SearchGetFiltersResponse.Filter mFilter;

    private LinearLayout mFooter;

    /**
     * Set only for the model_id filter; when non-null it decides the title, the Done action and
     * the back behaviour.
     */
    private Key mManufacturerKey;
    /**
     * Removal after an unchecked click uses a newly built Value, so it matches a stored entry only
     * through Value's equals and hashCode.
     */
    private Set<Value> mModelValues = new HashSet<>();

    /**
     * Used for a next level reached from a chosen value; because ARG_CHOSEN_VALUE is present,
     * setABTitle shows that value's name.
     */
    public static FilterValuesListFragment getInstance(SearchGetFiltersResponse.Filter filter, Value value) {

        FilterValuesListFragment fragment = new FilterValuesListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_FILTER, filter);
        arguments.putSerializable(ARG_CHOSEN_VALUE, value);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Used for the model level; onCreate reads ARG_MANUFACTURER only when the filter key is
     * model_id.
     */
    public static FilterValuesListFragment getInstance(SearchGetFiltersResponse.Filter filter, Key manufacturerKey) {

        FilterValuesListFragment fragment = new FilterValuesListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_FILTER, filter);
        arguments.putSerializable(ARG_MANUFACTURER, manufacturerKey);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFilter = (SearchGetFiltersResponse.Filter)getArguments().getSerializable(ARG_FILTER);

        // Only filters without preloaded values build a request; filters that carry values display
        // them directly and never call loadData.
        if (mFilter.getValues() == null || mFilter.getValues().size() == 0) {
            SearchService searchService = SL.get(SearchService.class);

            // The values already stored for the request's parameter key seed the request
            // parameter.
            Set<Value> filterValues = searchService.getFilterValuesByKey(new Key(mFilter.getMethod().getParameter()));
            Value[] filterValuesToArray = new Value[filterValues.size()];

            if (filterValues.size() > 0) {
                filterValues.toArray(filterValuesToArray);
                // The first element in the set's iteration order is used: a digits-only value such
                // as "12" is passed as the string "12", anything else as the whole Value.
                if(TextUtils.isDigitsOnly(filterValuesToArray[0].getValue())) {
                    mFilter.getMethod().setValue(filterValuesToArray[0].getValue());
                } else {
                    mFilter.getMethod().setValue(filterValuesToArray[0]);
                }
            }


            if ("model_id".equals(mFilter.getKey())) {
                mManufacturerKey = (Key)getArguments().getSerializable(ARG_MANUFACTURER);
                // The stored models are copied, so toggling rows changes only the local set until
                // Done hands it to SearchService.
                mModelValues = new HashSet<>(searchService.getFilterValuesByKey(mManufacturerKey));
                // For model_id the manufacturer's value replaces whatever was set above.
                mFilter.getMethod().setValue(mManufacturerKey.getValue());
            }

            // onViewCreated sends this request through loadData under the same no-values
            // condition, so it exists whenever it is loaded.
            mApiCalRequest = new GetFilterValuesRequest(mFilter.getMethod());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The expanding footer appears only when the filter declares a positive base item count.
        if ((mFilter != null) && (mFilter.getBaseItemCount() > 0)) {
            addFooter();
        }
        // The adapter must exist before the listeners, which read and cast its items.
        setupAdapter();
        setupClickOnItemListener();
        setABTitle();

        if ((mFilter != null) && ((mFilter.getValues() == null) || (mFilter.getValues().size() == 0))) {
            loadData();
        }
    }

    private void setupAdapter() {

        Log.d("FilterValuesListFragment", String.format("Filter %s %d", mFilter.getKey(), (mFilter.getValues() != null ? mFilter.getValues().size() : 0)));

        // Preloaded values use item_filter_vl. A last level shown as multichoice_advanced uses
        // item_multichoise_ad. Everything else uses item_filter_value, with no initial data.
        if (mFilter != null && mFilter.getValues() != null && mFilter.getValues().size() > 0) {
            mViewAdapter = new FilterViewAdapter(mContext, mFilter.getValues(), R.layout.item_filter_vl, mFilter);
        } else {
            if ((mFilter != null) && (mFilter.getNextLevel() == null)) {
                if ("multichoice_advanced".equals(mFilter.getVisual().name())) {
                    mViewAdapter = new FilterViewAdapter(mContext, null, R.layout.item_multichoise_ad, mFilter);

                    // Rows for models already stored for this manufacturer start checked.
                    if (mManufacturerKey != null && mModelValues != null) {
                        ((FilterViewAdapter)mViewAdapter).setModels(mModelValues);
                    }

                    // Only this layout gets the Done menu item from onCreateOptionsMenu.
                    setHasOptionsMenu(true);
                } else {
                    mViewAdapter = new FilterViewAdapter(mContext, null, R.layout.item_filter_value, mFilter);
                }
            } else {
                mViewAdapter = new FilterViewAdapter(mContext, null, R.layout.item_filter_value, mFilter);
            }
        }
        setAdapter(mViewAdapter);
    }

    private void setupClickOnItemListener() {
        final SearchService ss = SL.get(SearchService.class);

        // With preloaded values the adapter items are Value objects; otherwise they are response
        // Items that each listener converts into a Value or Key.
        if ((mFilter != null) && (mFilter.getValues() != null) && (mFilter.getValues().size() > 0)) {
            if (mFilter.getNextLevel() != null) {
                vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // For single-choice filters the earlier selection is cleared first, so at
                        // most one value stays stored.
                        if ("singlechoice_advanced".equals(mFilter.getVisual().name())) {
                            ss.clearCurrentFilterValues(mFilter.getObjectKey());
                        }
                        Value value = (Value)mViewAdapter.getItem(position);
                        // An empty value or "0" means all: this level and the next are both
                        // cleared, listeners are notified and the activity closes without going
                        // deeper.
                        if (TextUtils.isEmpty(value.getValue()) || "0".equals(value.getValue())) {
                            // select all
                            ss.clearCurrentFilterValues(mFilter.getObjectKey());
                            ss.clearCurrentFilterValues(mFilter.getNextLevel().getObjectKey());
                            SL.get(mContext, GlobalHandlerService.class).sendEmptyMessage(R.id.message_filter_changed);
                            getProjectActivity().finish();
                        } else {
                            ss.setCurrentFilerValue(mFilter.getObjectKey(), value);
                            // The chosen value becomes the next instance's ARG_CHOSEN_VALUE and
                            // therefore its title.
                            getProjectActivity().replaceFragment(FilterValuesListFragment.getInstance(mFilter.getNextLevel(), value), true);
                        }
                    }
                });
            } else {
                // A last level with preloaded values stores the value and closes right away.
                vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if ("singlechoice_advanced".equals(mFilter.getVisual().name())) {
                            ss.clearCurrentFilterValues(mFilter.getObjectKey());
                        }
                        Value value = (Value)mViewAdapter.getItem(position);
                        if (TextUtils.isEmpty(value.getValue()) || "0".equals(value.getValue())) {
                            //select all
                            ss.clearCurrentFilterValues(mFilter.getObjectKey());
                            SL.get(mContext, GlobalHandlerService.class).sendEmptyMessage(R.id.message_filter_changed);
                            getProjectActivity().finish();
                            return;
                        }

                        ss.setCurrentFilerValue(mFilter.getObjectKey(), value);

                        // The message lets the search screen react to the change before the
                        // activity finishes.
                        SL.get(mContext, GlobalHandlerService.class).sendEmptyMessage(R.id.message_filter_changed);
                        getProjectActivity().finish();
                    }
                });
            }
        } else {
            if ((mFilter != null) && (mFilter.getNextLevel() != null)) {

                vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // A manufacturer pick is turned into a Key and passed to the model level;
                        // nothing is stored in SearchService until Done there.
                        if ("manufacturer_id".equals(mFilter.getKey())) {
                            Key manufacturerKey = new Key();
                            manufacturerKey.setFilterKey("manufacturer_id");
                            manufacturerKey.setName(((Item)mViewAdapter.getItem(position)).getName());
                            manufacturerKey.setValue(((Item)mViewAdapter.getItem(position)).getItemId());
                            manufacturerKey.setImage(((Item)mViewAdapter.getItem(position)).getImageUrl());
                            getProjectActivity().replaceFragment(FilterValuesListFragment.getInstance(mFilter.getNextLevel(), manufacturerKey), true);
                        } else {
                            // Other levels convert the Item into a Value and then follow the same
                            // all, store and descend rules as preloaded values.
                            Value filterValue = new Value();
                            filterValue.setName(((Item)mViewAdapter.getItem(position)).getName());
                            filterValue.setValue(((Item)mViewAdapter.getItem(position)).getItemId());
                            filterValue.setImageUrl(((Item)mViewAdapter.getItem(position)).getImageUrl());

                            if ("singlechoice_advanced".equals(mFilter.getVisual().name())) {
                                ss.clearCurrentFilterValues(mFilter.getObjectKey());
                            }
                            // For example, an Item whose id is "0" clears this level and the next
                            // instead of opening the next level.
                            if (TextUtils.isEmpty(filterValue.getValue()) || "0".equals(filterValue.getValue())) {
                                //select all
                                ss.clearCurrentFilterValues(mFilter.getObjectKey());
                                ss.clearCurrentFilterValues(mFilter.getNextLevel().getObjectKey());
                                SL.get(mContext, GlobalHandlerService.class).sendEmptyMessage(R.id.message_filter_changed);
                                getProjectActivity().finish();
                            } else {
                                ss.setCurrentFilerValue(mFilter.getObjectKey(), filterValue);
                                getProjectActivity().replaceFragment(FilterValuesListFragment.getInstance(mFilter.getNextLevel(), filterValue), true);
                            }
                        }
                    }
                });

            } else {
                if (mFilter != null) {

                    // Multichoice rows toggle without closing the screen; the result is kept only
                    // locally until Done.
                    if ("multichoice_advanced".equals(mFilter.getVisual().name())) {
                        vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                CheckBox cb = (CheckBox)view.findViewById(R.id.checkbox);

                                String name = ((Item)mViewAdapter.getItem(position)).getName();
                                String itemId = ((Item)mViewAdapter.getItem(position)).getItemId();

                                Value value = new Value(name, itemId);

                                // The row's current checkbox state decides whether the model is
                                // removed or added. The local set and the adapter's model ids are
                                // updated together, so recycled rows show the same state.
                                if (cb.isChecked()) {
                                    mModelValues.remove(value);
                                    cb.setChecked(false);
                                    ((FilterViewAdapter)mViewAdapter).removeModels(value.getValue());
                                } else {
                                    mModelValues.add(value);
                                    cb.setChecked(true);
                                    ((FilterViewAdapter)mViewAdapter).addModels(value.getValue());
                                }
                            }
                        });
                    } else {
                        vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A last level without preloaded values stores a single value and
                                // closes, with the same all rule as above.
                                Value value = new Value();
                                value.setName(((Item)mViewAdapter.getItem(position)).getName());
                                value.setValue(((Item)mViewAdapter.getItem(position)).getItemId());

                                if ("singlechoice_advanced".equals(mFilter.getVisual().name())) {
                                    ss.clearCurrentFilterValues(mFilter.getObjectKey());
                                }
                                if (TextUtils.isEmpty(value.getValue()) || "0".equals(value.getValue())) {
                                    //select all
                                    ss.clearCurrentFilterValues(mFilter.getObjectKey());
                                    SL.get(mContext, GlobalHandlerService.class).sendEmptyMessage(R.id.message_filter_changed);
                                    getProjectActivity().finish();
                                    return;
                                }
                                ss.setCurrentFilerValue(mFilter.getObjectKey(), value);

                                SL.get(mContext, GlobalHandlerService.class).sendEmptyMessage(R.id.message_filter_changed);
                                getProjectActivity().finish();

                            }
                        });
                    }

                }
            }
            setABTitle();

        }
    }

    /**
     * The title comes from the chosen value's name if one was passed, else from the manufacturer's
     * name, else from the filter's name.
     */
    private void setABTitle() {
        if (getArguments().containsKey(ARG_CHOSEN_VALUE)) {
            Value value = (Value)getArguments().getSerializable(ARG_CHOSEN_VALUE);
            getProjectActivity().getSupportActionBar().setTitle(value.getName());
        } else {
            if (mManufacturerKey != null) {
                setTitle(mManufacturerKey.getName());
            } else {
                if (mFilter != null) {
                    setTitle(mFilter.getName());
                }
            }
        }
    }

    private void addFooter() {
        // Inflated without a parent because the list attaches it as a footer.
        View footer = getProjectActivity().getLayoutInflater().inflate(R.layout.view_filter_values_footer, null);

        mFooter = (LinearLayout)footer.findViewById(R.id.footer);

        // The manufacturer list gets its own label for the expand row.
        if ("manufacturer_id".equals(mFilter.getKey())) {
            ((TextView) footer.findViewById(R.id.txtLoadMore)).setText(R.string.footer_manufacturer);
        } else {
            ((TextView) footer.findViewById(R.id.txtLoadMore)).setText(R.string.footer_show_more);
        }

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandFilter();
            }
        });
        // This runs before setupAdapter, because older platform versions accept footers only
        // before an adapter is set.
        getList().addFooterView(footer);
    }

    private void expandFilter() {
        // Only the inner layout is hidden, so the footer view itself stays attached to the list.
        mFooter.setVisibility(View.GONE);

        ((FilterViewAdapter)mViewAdapter).setFilterExtended(true);
    }

    @Override
    public void refresh() {
        // A refresh reissues the same request built in onCreate.
        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only reached after setHasOptionsMenu(true), that is, for the multichoice_advanced
        // layout.
        inflater.inflate(R.menu.filter_multichoice_ad, menu);

        MenuItem item = menu.findItem(R.id.menu_done);
        View menuItem = MenuItemCompat.getActionView(item);
        TextView title = (TextView)menuItem.findViewById(R.id.txtTitle);
        ImageView icon = (ImageView)menuItem.findViewById(R.id.imgIcon);
        icon.setImageResource(R.drawable.actionbar_ic_check);

        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The manufacturer and its chosen models are stored together. Without a
               // manufacturer key, Done only notifies listeners and closes.
               if (mManufacturerKey != null) {
                   SL.get(mContext, SearchService.class).setManufacturer(mManufacturerKey, mModelValues);
                }

               SL.get(mContext, GlobalHandlerService.class).sendEmptyMessage(R.id.message_filter_changed);
               getProjectActivity().finish();
            }
        });

        title.setText(getString(R.string.ab_menu_done));
    }

    @Override
    public boolean onBackPressed(boolean animate) {
        // Backing out of the model list clears the manufacturer's current filter. Models toggled
        // without pressing Done are therefore not kept.
        if ((mFilter != null) && (mManufacturerKey != null) && (mFilter.getObjectKey().getValue() != null)) {
            if ((mFilter.getObjectKey().getValue().equals("model_id"))) {
                SL.get(SearchService.class).clearCurrentFilter(mManufacturerKey);
            }
        }
        return super.onBackPressed(animate);
    }
}
