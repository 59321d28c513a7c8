/*
 * Lists vehicle categories and starts a search when one is tapped. onCreate sets the category
 * request; onViewCreated builds the adapter, sets it on the list and then loads. A click clears
 * the search state, packs the chosen item's name and id into a Value and opens
 * SearchFilterFragment with it as an argument.
 */
package cz.obrirel.sauto.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.request.ListCategoriesRequest;
import cz.obrirel.sauto.api.response.GetFilterValuesResponse;
import cz.obrirel.sauto.api.response.SearchGetFiltersResponse;
import cz.obrirel.sauto.core.FilterViewAdapter;
import cz.obrirel.sauto.service.SearchService;

import eu.inmite.android.fw.SL;

public class CategoryListFragment extends BaseFilterValueList {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiCalRequest = new ListCategoriesRequest();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.title_kind_vehicles);
        // Null data starts the adapter empty, so loadData's count check lets the first request
        // through; the filter object is set as the tag of every row.
        mViewAdapter = new FilterViewAdapter(mContext, null, R.layout.item_category, new SearchGetFiltersResponse.Filter("category_main_cb"));
        setAdapter(mViewAdapter);
        vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Picking a category starts a fresh search
                SL.get(mContext, SearchService.class).clearAll();

                Value value = new Value();
                // The item is read by its position in the adapter, which in a collapsed list stays
                // within the rows shown.
                value.setName(((GetFilterValuesResponse.Item)mViewAdapter.getItem(pos)).getName());
                value.setValue(((GetFilterValuesResponse.Item)mViewAdapter.getItem(pos)).getItemId());

                Bundle arguments = new Bundle();
                arguments.putSerializable("id", value);
                getProjectActivity().replaceFragment(SearchFilterFragment.class, arguments, true);
            }
        });

        // Called after the adapter and listener are set, because loadData reads the adapter's
        // count and fills it.
        loadData();
    }
}
