/*
 * Shows the home list of saved searches, under a header with a search button and a favorites
 * button that carries a count. Each onStart reloads two database cursors. Saved filters go to
 * SearchItemsService, and the number of favorite adverts sets the favorites button text. loadData
 * fetches searches from the API, stores them in SearchItemsService and fills the adapter from that
 * service, and handleMessage refills it the same way when the service's data changes.
 * Pull-to-refresh and refresh() both call loadData. A pushed filter id in the arguments is looked
 * up through the API and opens the search results.
 */
package cz.obrirel.sauto.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.RouterActivity;
import cz.obrirel.sauto.api.request.HomePageSearchesRequest;
import cz.obrirel.sauto.api.request.db.HomeFilterRequest;
import cz.obrirel.sauto.api.response.DbResponse;
import cz.obrirel.sauto.api.response.HomePageSearchesResponse;
import cz.obrirel.sauto.api.response.HomePageSearchesResponse.SearchItem;
import cz.obrirel.sauto.db.DbProvider;
import cz.obrirel.sauto.service.ApiService;
import cz.obrirel.sauto.service.SearchItemsService;
import cz.obrirel.sauto.service.SearchService;
import cz.obrirel.sauto.view.ErrorView;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.adapters.ViewAdapter;
import eu.inmite.android.fw.interfaces.IRefreshable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing list of last saved searches
 */
public class MainFragment extends ProjectBaseFragment implements
        IRefreshable,
        LoaderManager.LoaderCallbacks<Cursor>,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Holds the int id of a pushed filter. onNewIntent looks the id up and removes it once the
     * lookup answers.
     */
    public static final String ARG_FILTER_PUSH_ID = "filter_push_id";

    @BindView(R.id.list)
    PullToRefreshListView mListView;

    private MainViewAdapter mAdapter;

    private HomePageSearchesRequest mApiCall;

    @BindView(R.id.emptyView)
    ErrorView vEmptyView;

    /**
     * -1 means the count has not loaded yet, and setBtnFavoriteCounter leaves the button text
     * alone until onLoadFinished sets it.
     */
    private int mFavoriteCount = -1;

    /**
     * ButterKnife does not bind this field. addHeader sets it from the inflated header, so it is
     * null before the first onViewCreated.
     */
    Button vBtnFavorite;

    private Unbinder mUnbinder;

    private HomePageSearchesResponse.SeznamItemBanner mLoadedAdvert = null;

    @Override
    public void onStart() {
        super.onStart();
        // initLoader reuses an existing loader with the same id, and forceLoad makes it query
        // again on every start. Results arrive in onLoadFinished.
        getLoaderManager().initLoader(R.id.loader_filters, null, this).forceLoad();
        getLoaderManager().initLoader(R.id.loader_favorite_count, null, this).forceLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One request object is created per fragment and reused by every loadData call.
        mApiCall = new HomePageSearchesRequest();

        // The creation arguments go through the same path as a later new intent.
        onNewIntent(getArguments());
    }

    /**
     * API call for DB filter from DB service.
     */
    public void onNewIntent(final Bundle arguments) {
        if (arguments != null && arguments.containsKey(ARG_FILTER_PUSH_ID)) {
            HomeFilterRequest filterCall = new HomeFilterRequest(arguments.getInt(ARG_FILTER_PUSH_ID));
            mApi.callApi(filterCall, new ApiService.CallApiListener<DbResponse>() {
                @Override
                public void onApiCallResponse(DbResponse response) {
                    // The instanceof test also rejects null. A result of any other type opens
                    // nothing, but the id is still removed below.
                    if (response.getResult() != null && response.getResult() instanceof HomePageSearchesResponse.SearchItem) {
                        SearchItem item = ((HomePageSearchesResponse.SearchItem) response.getResult());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("filter", item);
                        RouterActivity.call(getProjectActivity(), bundle, SearchResultsFragment.class);
                    }
                    // handle the pushed filter only once
                    arguments.remove(ARG_FILTER_PUSH_ID);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_main);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mUnbinder = ButterKnife.bind(MainFragment.this, view);
        vEmptyView.setVisibility(View.GONE);

        // The header must be added before setAdapter, because ListView on older Android versions
        // rejects headers added after an adapter is set.
        addHeader();

        // The adapter is a field, so it and its data outlive view recreation. Only the list view
        // gets it set again.
        if (mAdapter == null) {
            mAdapter = new MainViewAdapter(mContext, null, R.layout.item_search);
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // skip the two header rows above the items
                HomePageSearchesResponse.SearchItem item = mAdapter.getItem(position - 2);
                // Banner rows are not opened. Every other row opens search results with the item
                // as the "filter" argument.
                if (!(item instanceof HomePageSearchesResponse.SeznamItemBanner)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("filter", item);
                    RouterActivity.call(getProjectActivity(), bundle, SearchResultsFragment.class);
                }
            }
        });
        mListView.setOnRefreshListener(this);
        mListView.setShowIndicator(false);

        // An adapter that already holds data, for example when the view is rebuilt from the back
        // stack, is shown without a new API call.
        if (mAdapter.getCount() == 0) {
            loadData();
        }

        // clear search params
        SL.get(mContext, SearchService.class).clearAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void loadData() {
        // A pull-to-refresh shows its own indicator, so the top progress bar is used only for
        // other loads.
        if (!mListView.isRefreshing()) {
            showProgressTop();
        }
        preloadAdvert();
        mApi.callApi(mApiCall, new ApiService.CallApiListener<HomePageSearchesResponse>() {
            @Override
            public void onApiCallResponse(HomePageSearchesResponse response) {
                // if fragment still there
                if (isAdded()) {
                    vEmptyView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    if (mListView.isRefreshing()) {
                        // onRefreshComplete is posted to the list's message queue rather than
                        // called directly from the callback.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mListView.onRefreshComplete();
                            }
                        });
                    }
                    hideProgress();
                    // The adapter is filled from what the service returns, not from the raw
                    // response, the same way handleMessage fills it.
                    SL.get(mContext, SearchItemsService.class).setLoadedSearches(response.getSearchItems());
                    ArrayList<SearchItem> items = SL.get(mContext, SearchItemsService.class).getSearchItemsList();
                    mAdapter.setData(mixSeznamAdverts(items));
                }
            }

            @Override
            public void onApiCallRequestError(int code, String msg) {
                // After the base listener's handling, this callback only ends an active
                // pull-to-refresh.
                super.onApiCallRequestError(code, msg);
                // if fragment still there
                if (isAdded() && mListView.isRefreshing()) {
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    });
                }
            }

            @Override
            public void onApiCallConnectionError(ApiService.Error error) {
                super.onApiCallConnectionError(error);
                // if fragment still there
                if (isAdded() && mListView.isRefreshing()) {
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    });
                    // The offline error view is shown only when the failed load was a
                    // pull-to-refresh. Other loads rely on the base listener's handling.
                    showError(getResources().getString(R.string.error_network_offline), -1);
                }
            }

        });
    }

    /**
     * Shows error feedback message.
     */
    @Override
    public void showError(String error, int errorCode) {
        // Swaps the list for the error view. A later successful load in loadData swaps them back.
        vEmptyView.setVisibility(View.VISIBLE);
        vEmptyView.setMessage(error);
        vEmptyView.setOnClickableBubbleAction();
        mListView.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * force to call api home again
     */
    @Override
    public void refresh() {
        loadData();
    }

    /**
     * Adds header with all buttons.
     */
    private void addHeader() {
        View headerView = getProjectActivity().getLayoutInflater().inflate(R.layout.view_main_list_header, null);
        Button btnSearch = (Button) headerView.findViewById(R.id.btnSearch);
        vBtnFavorite = (Button) headerView.findViewById(R.id.btnFavorite);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterActivity.call(getProjectActivity(), null, CategoryListFragment.class);
            }
        });
        vBtnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterActivity.call(getProjectActivity(), null, FavoriteFragment.class);
            }
        });
        // false makes the header a non-selectable row, so it does not act as a list item for
        // clicks.
        this.mListView.getRefreshableView().addHeaderView(headerView, null, false);
        // Applies a count that was loaded before this view existed, for example after the view is
        // recreated.
        setBtnFavoriteCounter();
    }

    private void setBtnFavoriteCounter() {
        // The text is set only when both the button and a count exist. For example, a count of 3
        // is formatted into favorite_button, and 0 uses favorite_button_empty instead.
        if (vBtnFavorite != null && mFavoriteCount != -1) {
            if (mFavoriteCount == 0) {
                vBtnFavorite.setText(R.string.favorite_button_empty);
            } else {
                vBtnFavorite.setText(String.format(getString(R.string.favorite_button), mFavoriteCount));
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        // Saved filters are sorted newest first by _id. The favorites query projects only _id
        // because only its row count is used. Any other id returns null.
        if (id == R.id.loader_filters) {
            loader = new CursorLoader(mContext, DbProvider.CONTENT_URI_FILTERS, new String[]{"*"}, null, null, "_id DESC");
        }
        if (id == R.id.loader_favorite_count) {
            loader = new CursorLoader(mContext, DbProvider.CONTENT_URI_ADVERTS, new String[]{"_id"}, null, null, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Loader results arriving after detach are ignored.
        if (isAdded()) {
            if (loader.getId() == R.id.loader_filters) {
                // set filters to service
                SL.get(mContext, SearchItemsService.class).setSearchItems(cursor);
            }
            if (loader.getId() == R.id.loader_favorite_count) {
                // The number of rows in the adverts table becomes the favorite count.
                mFavoriteCount = cursor.getCount();
                setBtnFavoriteCounter();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        if (isAdded()) {
            if (msg.what == R.id.message_saved_last_search) {
                // After a search is saved, the service refreshes its last search before the list
                // is read back for the adapter.
                SL.get(mContext, SearchItemsService.class).refreshLastSearch();
                ArrayList<SearchItem> items = SL.get(mContext, SearchItemsService.class).getSearchItemsList();
                mAdapter.setData(mixSeznamAdverts(items));
            }
            if (msg.what == R.id.message_search_items_changed) {
                ArrayList<SearchItem> items = SL.get(mContext, SearchItemsService.class).getSearchItemsList();
                mAdapter.setData(mixSeznamAdverts(items));
            }
        }
        // Both messages are passed on, and the base class decides the return value.
        return super.handleMessage(msg);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull gesture does the same load as refresh().
        loadData();
    }

    /**
     * Each row view holds a search item container and an advert container, and bindView shows
     * exactly one of them per item.
     */
    public class MainViewAdapter extends ViewAdapter<SearchItem> {

        public MainViewAdapter(Context context, List<SearchItem> data, int layout) {
            super(context, data, layout);
        }

        @Override
        public void bindView(SearchItem item, int position, View view) {
            // Both containers are set on every bind because a recycled view may have last shown
            // the other kind of row.
            if (!item.isSeznamAdvert()) {
                view.findViewById(R.id.search_item_container).setVisibility(View.VISIBLE);
                view.findViewById(R.id.seznam_container_wrap).setVisibility(View.GONE);
                super.bindView(item, position, view);
            } else {
                SeznamAdvertViewHolder holder;
                // The holder is created on the first advert bind of a view and kept in the view's
                // tag, which saves the later lookups.
                if (view.getTag() != null) {
                    holder = (SeznamAdvertViewHolder) view.getTag();
                } else {
                    holder = new SeznamAdvertViewHolder();
                    holder.rest = view.findViewById(R.id.search_item_container);
                    holder.group = (ViewGroup) view.findViewById(R.id.seznam_container);
                    view.setTag(holder);
                }
                view.findViewById(R.id.seznam_container_wrap).setVisibility(View.VISIBLE);
                holder.rest.setVisibility(View.GONE);
                if (holder.group.getTag() == null || !holder.group.getTag().equals(item)) {

                }
            }
        }

        public class SeznamAdvertViewHolder {
            /**
             * The search item container, hidden for advert rows.
             */
            View rest;
            /**
             * The container meant for advert content.
             */
            ViewGroup group;
        }
    }

    /**
     * Returns the items unchanged; no adverts are mixed in.
     */
    private ArrayList<HomePageSearchesResponse.SearchItem> mixSeznamAdverts(ArrayList<HomePageSearchesResponse.SearchItem> items) {
        return items;
    }

    private void preloadAdvert() {
    }
}
