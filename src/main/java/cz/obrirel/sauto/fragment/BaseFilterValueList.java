/*
 * Base fragment that loads one list of filter values. A subclass sets the request in onCreate and
 * the adapter in onViewCreated; loadData then calls the API and gives the items to the adapter,
 * and refresh takes the same path.
 */
package cz.obrirel.sauto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.request.GetFilterValuesRequest;
import cz.obrirel.sauto.api.response.GetFilterValuesResponse;
import cz.obrirel.sauto.service.ApiService;

import eu.inmite.android.fw.adapters.ViewAdapter;
import eu.inmite.android.fw.interfaces.IRefreshable;

public class BaseFilterValueList extends BaseListFragment implements IRefreshable {

    protected GetFilterValuesRequest mApiCalRequest;

    protected ViewAdapter mViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_filter_list);
    }

    protected void loadData() {
        // Needs mViewAdapter already set; a non-empty adapter skips the call, so refresh never
        // replaces rows already loaded.
        if (mViewAdapter.getCount() > 0) {
            return;
        }
        showProgress();

        mApi.callApi(mApiCalRequest, new ApiService.CallApiListener<GetFilterValuesResponse>() {
            @Override
            public void onApiCallResponse(GetFilterValuesResponse response) {
                // The response can arrive after the fragment has been detached; isAdded keeps it
                // from touching views then.
                if (isAdded()) {
                    hideProgress();
                    mViewAdapter.setData(response.getItems());
                }
            }
        });
    }

    @Override
    public void refresh() {
        loadData();
    }
}
