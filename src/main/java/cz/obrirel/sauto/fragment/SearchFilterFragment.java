/*
 * Search filter screen: it fetches the filter definitions for one category, builds a form for each
 * filter into a basic and an extended container, and shows how many results the current choices
 * match. onCreate picks the category from the "id" argument or from the stored category filter.
 * onViewCreated binds the views and calls loadData, which sends two requests. The basic-filter
 * answer triggers the result count request, and the extended answer hides the progress overlay.
 * Forms are kept in mForms by filter key, so values chosen on another screen and global change
 * messages reach the right form; the count feeds both the action-bar item and the results button.
 */
package cz.obrirel.sauto.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.FilterValuesListActivity;
import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.request.ResultCountRequest;
import cz.obrirel.sauto.api.request.SearchGetFiltersExtendedRequest;
import cz.obrirel.sauto.api.request.SearchGetFiltersRequest;
import cz.obrirel.sauto.api.response.ResultCountResponse;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;
import cz.obrirel.sauto.service.ApiService;
import cz.obrirel.sauto.service.SearchService;
import cz.obrirel.sauto.util.ImageUtil;
import cz.obrirel.sauto.view.form.ISearchForm;
import cz.obrirel.sauto.view.form.ISelectedValueReciever;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.interfaces.IRefreshable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SearchFilterFragment extends ProjectBaseFragment implements IRefreshable, ISelectedValueReciever {

    /**
     * Key of the category filter; its value decides which filters are loaded, and setupFilters
     * never builds a form for it.
     */
    public final static String CATEGORY_FILTER_KEY = "category_main_cb";
    public final static String ADVERT_TACHOMETR_KEY = "advert_tachometr";
    /**
     * Marker stored in mResultCount when the count request fails; getResultsCount turns it into
     * the error text.
     */
    private static final int ERROR_NOT_FOUND = -404;
    /**
     * Category used in both filter requests when neither the arguments nor the stored filters
     * supply one.
     */
    private String mCategoryId = "0";
    /**
     * -1 means no count has arrived yet and keeps the action-bar item hidden.
     */
    private long mResultCount = -1;
    private Map<String, ISearchForm> mForms = new HashMap<>();
    /**
     * Read from the "reset_filter" argument; forms are built with reset set to !mKeepFilter, so a
     * true argument keeps the values already chosen.
     */
    private boolean mKeepFilter = false;
    private Unbinder mUnbinder;

    //views
    @BindView(R.id.btnResults)
    Button vBtnFilterResults;
    @BindView(R.id.filter)
    LinearLayout vFilter;
    @BindView(R.id.filterExtended)
    LinearLayout vFilterExtended;
    @BindView(R.id.layoutBtnFilterExtended)
    LinearLayout vBtnFilterExtended;
    /**
     * Kept in the fragment instance across view recreation, so onViewCreated reopens the extended
     * section when it was open before.
     */
    private boolean isFilterExtended;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("reset_filter")) {
            mKeepFilter = getArguments().getBoolean("reset_filter");
        }

        // use category id or load the new one
        if (getArguments() != null && getArguments().containsKey("id")) {
            // A passed category value is used for the requests and also stored as the current
            // category filter, so the count request built from the stored filters includes it.
            Value value = (Value) getArguments().getSerializable("id");
            mCategoryId = value.getValue();
            SL.get(SearchService.class).setCurrentFilerValue(new Key(CATEGORY_FILTER_KEY), value);

        } else {
            // get filters
            SearchService searchService = SL.get(mContext, SearchService.class);

            // Without an argument, the category comes from the stored filters; the loop takes the
            // first value the set yields and stops.
            final Set<Value> categoryValues = searchService.getFilterValuesByKey(new Key(CATEGORY_FILTER_KEY));
            if (categoryValues.size() > 0) {
                // for categories, only the first one is used to set categoryId
                for (final Value value : categoryValues) {
                    mCategoryId = value.getValue();
                    break;
                }
            }


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView wraps the layout with the progress overlay that the base onViewCreated checks
        // for.
        return createView(R.layout.fragment_search_filter);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding comes first because every step below uses the bound views; mUnbinder releases
        // them in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);

        this.setHasOptionsMenu(true);
        this.setTitle(R.string.title_filter);

        // Runs on every view creation, so the forms are rebuilt into the new containers.
        loadData();

        vBtnFilterExtended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandFilter();
                isFilterExtended = true;
            }
        });

        if(isFilterExtended) {
            expandFilter();
        }

        vBtnFilterResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the results button and the action-bar count open the results screen with no
                // arguments.
                getProjectActivity().replaceFragment(SearchResultsFragment.class, null);

            }
        });

    }

    private void expandFilter() {
        vFilterExtended.setVisibility(View.VISIBLE);
        vBtnFilterExtended.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter, menu);
        final MenuItem item = menu.findItem(R.id.menu_show_search_result);
        View view = MenuItemCompat.getActionView(item);
        final TextView txtCount = (TextView) view.findViewById(R.id.txtTitle);
        final ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(R.drawable.actionbar_ic_check);
        // The count text is rebuilt each time the menu is invalidated, which loadResultCount does
        // after every answer or error.
        txtCount.setText(getResultsCount());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProjectActivity().replaceFragment(SearchResultsFragment.class, null);
            }
        });

        // The item stays hidden until a count answer or error has moved mResultCount away from -1.
        if (mResultCount == -1) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
    }

    private void loadData() {

        showProgress();

        // Two requests for the same category; the basic answer leads on to the result count, and
        // the extended answer hides the progress overlay.
        mApi.callApi(new SearchGetFiltersRequest(mCategoryId), new ApiService.CallApiListener<SearchGetFiltersResponse>() {
            @Override
            public void onApiCallResponse(final SearchGetFiltersResponse response) {
                // An answer that comes after the screen was left has no containers to fill.
                if (!isAdded())
                    return;
                // add other filters
                setupFilters(response.getFilters(), false);

                // load result size count
                loadResultCount();

            }


        });

        mApi.callApi(new SearchGetFiltersExtendedRequest(mCategoryId), new ApiService.CallApiListener<SearchGetFiltersResponse>() {
            @Override
            public void onApiCallResponse(final SearchGetFiltersResponse response) {
                if (!isAdded())
                    return;
                // add other filters
                setupFilters(response.getFilters(), true);
                hideProgress();

            }
        });
    }

    private void loadResultCount() {
        SearchService searchService = SL.get(SearchService.class);
        // The count request is built from the filters currently stored in SearchService, not read
        // from the forms.
        mApi.callApi(new ResultCountRequest(searchService.geCurrentFilters()), new ApiService.CallApiListener<ResultCountResponse>() {
            @Override
            public void onApiCallResponse(final ResultCountResponse response) {
                // mResultCount is updated even after the screen is gone; the menu and button are
                // touched only while the fragment is attached.
                mResultCount = response.getResultSize();
                if (isAdded()) {
                    getActivity().supportInvalidateOptionsMenu();
                    vBtnFilterResults.setText(getResultsCount());
                }
            }

            @Override
            public void onApiCallRequestError(final int errorCode, final String msg) {
                // Every request error, not only a 404, is stored as ERROR_NOT_FOUND and shows the
                // error text.
                mResultCount = ERROR_NOT_FOUND;
                if (isAdded()) {
                    getActivity().supportInvalidateOptionsMenu();
                    vBtnFilterResults.setText(getResultsCount());
                }
            }
        }
        );
    }

    private String getResultsCount() {
        if (mResultCount == ERROR_NOT_FOUND) {
            return getString(R.string.ab_menu_show_search_result_error);
        }
        // Any value other than the error marker is formatted as a long into the count text, for
        // example 57 fills the placeholder with 57.
        return String.format(getResources().getString(R.string.ab_menu_show_search_result), mResultCount);

    }

    /**
     * Setup filters on view regarding the response.
     */
    private void setupFilters(final ArrayList<SearchGetFiltersResponse.Filter> filters, final boolean filterExtended) {
        DebugLog.d("SearchFilterFragment.setupFilters()");

        final SearchFormBuilder builder;
        // Basic filters go into vFilter and extended ones into vFilterExtended; each call adds to
        // whatever the container already holds.
        if (filterExtended) {
            builder = new SearchFormBuilder(vFilterExtended);
        } else {
            builder = new SearchFormBuilder(vFilter);
        }
        for (SearchGetFiltersResponse.Filter filter : filters) {
            // The category filter is skipped because the category is fixed for this screen.
            if (filter.getKey().equals(CATEGORY_FILTER_KEY)) {
                continue;
            }

            // A filter is shown when it has a next level or at least one value; one with null or
            // empty values and no next level is left out.
            if (filter.hasNextLevel() || (!filter.hasNextLevel() && filter.getValues() != null && filter.getValues().size() > 0)) {
                ISearchForm form = builder.addItem(filter, !mKeepFilter);
                if (form != null) {
                    // A key seen again replaces the earlier form in the map, while the earlier
                    // views stay in their container.
                    mForms.put(filter.getKey(), form);
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Loads the data again; the forms shown so far are removed first, so none is added twice.
        vFilter.removeAllViews();
        vFilterExtended.removeAllViews();
        mForms.clear();
        loadData();
    }

    @Override
    public void setValueToFormItem(final String name, final Value[] values, final int requestFilterCode) {
        DebugLog.d("Received values for " + name + ": " + values);
        // Values for a key that has no form are dropped.
        if (mForms.containsKey(name)) {
            mForms.get(name).setValues(values, requestFilterCode);
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        // A filter change makes every form refresh itself, and a count message asks the server
        // again; both are ignored while the fragment is detached.
        if (msg.what == R.id.message_filter_changed && isAdded()) {
            for (ISearchForm form : mForms.values()) {
                form.refresh();
            }
        }
        if (msg.what == R.id.message_request_result_count && isAdded()) {
            loadResultCount();
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released and the forms forgotten; loadData in the next onViewCreated
        // builds them again.
        mUnbinder.unbind();
        mForms.clear();

    }

    /**
     * Adds a header and a form view for each filter to one container, the header first so it sits
     * above its form.
     */
    public static class SearchFormBuilder {
        private final LayoutInflater mInflater;
        ViewGroup view;

        public SearchFormBuilder(ViewGroup rootLayout) {
            view = rootLayout;
            mInflater = LayoutInflater.from(rootLayout.getContext());
        }

        public ISearchForm addItem(SearchGetFiltersResponse.Filter filter, boolean reset) {
            ViewGroup form = null;
            try {
                // A filter whose visual has no positive layout id gets no form, and addItem
                // returns null.
                int rsLayout = filter.getVisual().getLayoutRsId();

                if (rsLayout > 0) {
                    // Inflated without a parent, so the layout's root must implement ISearchForm;
                    // any exception here, such as a failed cast, is logged and yields null.
                    form = (ViewGroup) mInflater.inflate(rsLayout, null);
                    ((ISearchForm) form).setFilter(filter, reset);

                    setTitle((ISearchForm) form, filter);
                    view.addView(form);

                    return (ISearchForm) form;
                }

            } catch (Exception e) {
                DebugLog.wtf("SearchFormBuilder.addItem(" + filter + ") failed because of:" + e.getMessage(), e);
            }

            return null;
        }

        public void setTitle(final ISearchForm searchForm, final SearchGetFiltersResponse.Filter filter) {
            String title = getTitle(filter);
            setTitle(searchForm, title, filter);
        }

        private String getTitle(final SearchGetFiltersResponse.Filter filter) {
            // The tachometer filter uses a local label instead of the server's name; a next level
            // adds its name after a slash, so name "A" with next level "B" gives "A / B".
            String title = ADVERT_TACHOMETR_KEY.equals(filter.getKey()) ? mInflater.getContext().getString(R.string.advert_tachometr_filter_label) : filter.getName();
            if (filter.hasNextLevel()) {
                title += " / " + filter.getNextLevel().getName();
            }
            return title;
        }

        public void setTitle(final ISearchForm searchForm, final String titleText, final SearchGetFiltersResponse.Filter filter) {
            ViewGroup searchFormTitle = (ViewGroup) mInflater.inflate(R.layout.form_filter_header, null);

            TextView title = (TextView) searchFormTitle.findViewById(R.id.txtTitle);
            title.setText(titleText);

            ImageView imgIcon = (ImageView) searchFormTitle.findViewById(R.id.imgIcon);
            // -1 means there is no icon for this key, and the header keeps its layout's own image.
            int drawable = ImageUtil.getImageByFilterNameAndValueId("filters", filter.getKey());
            if (drawable != -1) {
                imgIcon.setImageResource(drawable);
            }
            searchFormTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a header opens the value list when the filter has a next level;
                    // otherwise it resets that form's choices.
                    if (filter.hasNextLevel()) {
                        FilterValuesListActivity.call(mInflater.getContext(), filter);
                    } else {
                        searchForm.reset();
                    }
                }
            });
            view.addView(searchFormTitle);
        }
    }
}
