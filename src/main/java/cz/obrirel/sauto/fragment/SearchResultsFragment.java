/*
 * Shows a paged list of search results for the current filters, with sorting, loading more pages
 * from a list footer, and pinning or unpinning the search as a saved filter. onCreate picks where
 * the filters come from: a SearchItem passed as ARG_FILTER, or the filters SearchService already
 * holds. It builds one SearchGetListRequest, mApiCall, and the radio group and the footer then
 * change its sort order and page in place before each loadData call. loadData replaces the adapter
 * contents when the request is on page 1, appends otherwise, and copies the result metadata into
 * SearchService. Saving a filter chains SaveFilterRequest, then FavFilterCreateRequest for a push
 * id, then SavePushIdRequest to store that id.
 */
package cz.obrirel.sauto.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.RouterActivity;
import cz.obrirel.sauto.api.request.FavFilterCreateRequest;
import cz.obrirel.sauto.api.request.FavFilterRemoveRequest;
import cz.obrirel.sauto.api.request.SearchGetListRequest;
import cz.obrirel.sauto.api.request.db.SaveFilterRequest;
import cz.obrirel.sauto.api.request.db.SavePushIdRequest;
import cz.obrirel.sauto.api.response.DbResponse;
import cz.obrirel.sauto.api.response.FilterCreateResponse;
import cz.obrirel.sauto.api.response.HomePageSearchesResponse;
import cz.obrirel.sauto.api.response.Response;
import cz.obrirel.sauto.api.response.SearchGetListResponse;
import cz.obrirel.sauto.fragment.dialogs.CreateFilterDialog;
import cz.obrirel.sauto.service.ApiService;
import cz.obrirel.sauto.service.AppSettingsService;
import cz.obrirel.sauto.service.SearchService;
import cz.obrirel.sauto.stats.SautoStatEvents;
import cz.obrirel.sauto.util.Utils;
import cz.obrirel.sauto.view.ErrorView;
import cz.obrirel.stats.SznStats;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.adapters.ViewAdapter;
import eu.inmite.android.fw.helper.BaseAsyncTask;
import eu.inmite.android.fw.interfaces.IRefreshable;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class SearchResultsFragment extends ProjectBaseFragment
  implements IRefreshable, CreateFilterDialog.ICreateFavFilter {

  /**
   * The same request object is reused for every load, so the next loadData sends whatever sort and
   * page were last set on it.
   */
  private SearchGetListRequest mApiCall;
  public static final String ARG_FILTER = "filter";
  public static final String KEEP_FILTER = "reset_filter";
  /**
   * Set when the screen opens with a saved filter or after the user saves one. An id above zero
   * marks the search as pinned in the options menu.
   */
  private HomePageSearchesResponse.SearchItem mSearchItem;
  public static final String SAVED_PAGE = "page";
  public static final String SAVED_POSITION = "position";
  /**
   * The page already shown in the adapter. loadData compares it with the request's page so that a
   * second response for the same page is not appended twice.
   */
  private int mPage = 1;
  /**
   * List row to scroll to after the next successful load; -1 means there is nothing to restore.
   */
  private int mPosition = -1;
  private Unbinder mUnbinder;

  @BindView(R.id.list) ListView mListView;
  @BindView(R.id.radioGroup) RadioGroup mRadioGroup;
  @BindView(R.id.emptyView) ErrorView vEmptyView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SearchService searchService = SL.get(SearchService.class);
    // Operator precedence reads this as (arguments hold ARG_FILTER) || mSearchItem != null, so an
    // item already kept on the instance also takes this branch without reading the arguments.
    if (getArguments() != null && getArguments().containsKey(ARG_FILTER) || mSearchItem != null) {
      if (mSearchItem == null) {
        mSearchItem = (HomePageSearchesResponse.SearchItem) getArguments().getSerializable(ARG_FILTER);
      }

      // The stats event is logged on a background task, which reads mSearchItem when it runs.
      new BaseAsyncTask() {
        @Override public void doInBackground() {
          SznStats.INSTANCE.logEvent(SautoStatEvents.createUsingSavedFilterEvent(Utils.getFiltersStringForFlurry(mSearchItem.getAttr())));
        }
      }.start();

      // Makes the saved filter's attributes the current search, so other SearchService users, such
      // as the edit-filter screen, see them.
      searchService.setCurrentSearch(mSearchItem.getAttr());
      mApiCall = new SearchGetListRequest(mSearchItem.getAttr(), 1);

      setHasOptionsMenu(true);
    } else {
      // Without a passed filter, the request uses the filters SearchService already holds. Here
      // the options menu is enabled later, by loadData, once non-empty results or a 404 arrive.
      mApiCall = new SearchGetListRequest(searchService.geCurrentFilters(),  1);
    }

    // Price ascending is the starting sort order, the same one changeSorting applies for rb1.
    mApiCall.sortByPriceAsc();

    // Restores the page and first visible row written in onSaveInstanceState. mPosition is applied
    // once, by the next successful load.
    if (savedInstanceState != null) {
      mPage = savedInstanceState.getInt(SAVED_PAGE);
      mPosition = savedInstanceState.getInt(SAVED_POSITION);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return createView(R.layout.fragment_search_result);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    mUnbinder = ButterKnife.bind(this, view);

    // Tapping a row opens the detail pager over a list that holds only the non-SeznamAdvert
    // adverts. The tapped row index must therefore be converted into an index within that list.
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // Collect only Sauto adverts
        ArrayList<SearchGetListResponse.Advert> sautoAdverts = new ArrayList<>();
        for (SearchGetListResponse.Advert advert : mAdapter.getList()) {
          if (!(advert instanceof SearchGetListResponse.SeznamAdvert)) {
            sautoAdverts.add(advert);
          }
        }

        // A tap on a SeznamAdvert row does nothing.
        if (!(mAdapter.getItem(position) instanceof SearchGetListResponse.SeznamAdvert)) {
          // Example: rows [A, S, B] where S is a SeznamAdvert. Tapping B at row 2 gives
          // advertPosition 1, which is B's index in [A, B].
          RouterActivity.call(getProjectActivity(), DetailPagedFragment.getBundle(sautoAdverts, advertPosition(position)), DetailPagedFragment.class);
        }
      }
    });

    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        changeSorting(checkedId);
      }
    });

    // The adapter field outlives the view, so when the view is recreated the adverts already
    // loaded are reattached instead of being dropped.
    if (mAdapter == null) {
      mAdapter = new ResultViewAdapter<SearchGetListResponse.Advert>(mContext, null, R.layout.item_advert);
    }

    // The footer is added before setAdapter, which older ListView versions require.
    setupFooter();
    mListView.setAdapter(mAdapter);

    setTitle(R.string.title_results);

    // The footer shows only when some but not all results are loaded. For example, 20 of 55 shows
    // it, while 0 or 55 hides it.
    if (mAdapter.getCount() > 0 && mAdapter.getCount() < SL.get(SearchService.class).getResultsSize()) {
      setFooterVisibility(true);
    } else {
      setFooterVisibility(false);
    }

    // Loads even when the adapter already has rows, using the request's current page and sort.
    loadData();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

    // Clears the bound view fields once the view is gone. Nulling mUnbinder keeps a later call
    // from unbinding again, which would throw.
    if (mUnbinder != null) {
      mUnbinder.unbind();
      mUnbinder = null;
    }
  }

  /**
   * Converts a list row into an index among non-SeznamAdvert adverts by subtracting the
   * SeznamAdvert rows before it. Example: row 4, with SeznamAdverts at rows 1 and 3, gives 2.
   */
  private int advertPosition(int rowPosition) {
    int seznamPos = 0;
    for (int i = 0; i < rowPosition; i++) {
      seznamPos += mAdapter.getItem(i) instanceof SearchGetListResponse.SeznamAdvert ? 1 : 0;
    }
    return rowPosition - seznamPos;
  }

  /**
   * An unmatched id keeps the previous sort order but still reloads from page 1.
   */
  private void changeSorting(int checkedId) {
    if (checkedId == R.id.rb1) {
      mApiCall.sortByPriceAsc();
    } else if (checkedId == R.id.rb2) {
      mApiCall.sortByPriceDesc();
    } else if (checkedId == R.id.rb3) {
      mApiCall.sortByTachometrAsc();
    }

    // Going back to page 1 sends loadData into its replace branch, so the list is rebuilt in the
    // new order instead of having rows appended.
    mApiCall.setPage(1);

    loadData();
  }

  /**
   * A saved filter (id above zero) gets the pinned icon and the "off" title; otherwise it gets the
   * unpinned icon and the "on" title. onOptionsItemSelected uses the same test to choose delete or
   * save.
   */
  @Override public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    inflater.inflate(R.menu.results, menu);

    MenuItem favItem = menu.findItem(R.id.menu_save_filter);
    if (mSearchItem != null && mSearchItem.getId() > 0) {
      favItem.setIcon(R.drawable.actionbar_ic_pin);
      favItem.setTitle(R.string.ab_menu_save_filter_off);
    } else {
      favItem.setIcon(R.drawable.actionbar_ic_pin_off);
      favItem.setTitle(R.string.ab_menu_save_filter_on);
    }

    MenuItem editItem = menu.findItem(R.id.menu_edit_filter);
    // The edit item uses a custom action view, so its click is handled by the listener below, not
    // by onOptionsItemSelected.
    View view = MenuItemCompat.getActionView(editItem);
    TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
    ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
    txtTitle.setText(getString(R.string.ab_menu_edit_filter));
    imgIcon.setImageResource(R.drawable.actionbar_ic_edit);

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View view) {
        Bundle extras = new Bundle();
        extras.putBoolean(KEEP_FILTER, true);
        getProjectActivity().replaceFragment(SearchFilterFragment.class, extras);
      }
    });

    //hide "edit filters" if there are no filters available
    boolean hasFilters = SL.get(mContext, SearchService.class).geCurrentFilters().size() > 0;
    editItem.setVisible(hasFilters);
  }

  @Override public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == R.id.menu_save_filter) {
      // An existing saved filter is deleted through SearchService. Otherwise the naming dialog
      // opens with this fragment as its target, and this fragment implements the dialog's
      // ICreateFavFilter callback.
      if (mSearchItem != null && mSearchItem.getId() > 0) {
        SL.get(mContext, SearchService.class).deleteCurrentFilter(mSearchItem.getId());
      } else {
        CreateFilterDialog.show(getProjectActivity()).setTargetFragment(this, 0);
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The clickable part of the list footer. Its visibility is switched on and off; the footer view
   * itself stays in the list.
   */
  private View mFooter;

  /**
   * The footer layout is inflated without a parent because addFooterView attaches it to the list.
   */
  private void setupFooter() {
    mListView.setFooterDividersEnabled(true);
    View footerView = getActivity().getLayoutInflater()
                                   .inflate(R.layout.view_search_result_footer, null);
    mFooter = footerView.findViewById(R.id.footer);
    mListView.addFooterView(footerView);
    mFooter.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        loadMoreData();
      }
    });
  }

  private void setFooterVisibility(boolean visible) {
    if (visible) {
      mFooter.setVisibility(View.VISIBLE);
    } else {
      mFooter.setVisibility(View.GONE);
    }
  }

  /**
   * Every load goes through mApiCall, so the page and sort are decided by whoever called it last:
   * onViewCreated, changeSorting, loadMoreData or refresh.
   */
  private void loadData() {
    showProgress(mAdapter.getCount() > 0);
    mApi.callApi(mApiCall, new ApiService.CallApiListener<SearchGetListResponse>() {
      @Override public void onApiCallResponse(SearchGetListResponse response) {
        // The response can arrive after the fragment has left its activity, when its views and
        // resources can no longer be used.
        if (isAdded()) {

          vEmptyView.setVisibility(View.GONE);
          mListView.setVisibility(View.VISIBLE);
          mRadioGroup.setVisibility(View.VISIBLE);
          hideProgress();

          DebugLog.d(String.format("SearchResultsFragment.loadData with page %d (with %d results)", mApiCall.getPage(), response.getAdverts().size()));
          // Page 1 (first load, a re-sort or a refresh at page 1) replaces the whole list and
          // refreshes the name, result count, image and info in SearchService. Later pages append.
          if (mApiCall.getPage() == 1) {
            mPage = 1;

            // Copied into an ArrayList because mixSeznamAdverts takes an ArrayList.
            ArrayList<SearchGetListResponse.Advert> advertList = new ArrayList<>(response.getAdverts());
            mAdapter.setData(mixSeznamAdverts(advertList));

            SearchService service = SL.get(SearchService.class);
            service.setName(response.getName());
            service.setResultsSize(response.getResultSize());
            service.setImage(response.getImage());
            service.setInfo(response.getInfo());

            // Only a non-empty result is stored as the last search and enables the options menu.
            if (response.getAdverts() != null && response.getAdverts().size() > 0) {
              service.saveLastSearch((mSearchItem != null) ? mSearchItem : service.getSearchItem());
              if (!hasOptionsMenu()) {
                setHasOptionsMenu(true);
              }
            }

            if (mSearchItem != null && mSearchItem.isLastSearch()) {
              mSearchItem.setName(response.getName());
            }

            mListView.setAdapter(mAdapter);
          } else if (mPage != mApiCall.getPage()) {
            mPage = mApiCall.getPage();
            ArrayList<SearchGetListResponse.Advert> advertList = response.getAdverts();
            mAdapter.addData(mixSeznamAdverts(advertList));
          }

          // Compares against the total stored from the page-1 response. For example, 40 shown of
          // 40 hides the footer.
          if (mAdapter.getCount() < SL.get(SearchService.class).getResultsSize()) {
            setFooterVisibility(true);
          } else {
            setFooterVisibility(false);
          }

          // The scroll restore runs once, after rows exist, and is then cleared so later loads
          // keep the user's place.
          if (mPosition != -1) {
            mListView.setSelection(mPosition);
            mPosition = -1;
          }

          DebugLog.d("SearchResultsFragment.loadData adapter size " + mAdapter.getCount());

          SznStats.INSTANCE.logEvent(SautoStatEvents.createShowAdverts());
        }
      }

      @Override public void onApiCallRequestError(int statusCode, String message) {
        if (isAdded()) {
          // A 404 is treated as an empty search. On page 1 the SearchService metadata is zeroed
          // and the search is still saved as the last search, and showError adds no bubble action.
          if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {

            if (mApiCall.getPage() == 1) {
              SearchService service = SL.get(SearchService.class);
              service.setName("");
              service.setResultsSize(0L);
              service.setImage("");
              service.setInfo("");

              service.saveLastSearch(service.getSearchItem());
            }
            if (!hasOptionsMenu()) {
              setHasOptionsMenu(true);
            }

            showError(getString(R.string.error_serch_empty), statusCode);
          } else {
            showError(getString(R.string.error_unknown), statusCode);
          }
        }
      }

      @Override public void onApiCallConnectionError(final ApiService.Error error) {
        super.onApiCallConnectionError(error);
        if (isAdded()) {
          showError(getResources().getString(R.string.error_network_offline), -1);
        }
      }
    });
  }

  /**
   * Replaces the list and sort bar with the error view. Every status except 404, including -1 for
   * connection errors, gets the clickable bubble action.
   */
  @Override public void showError(String desc, int statusCode) {
    Log.d("SearchResultFragment", String.format("Call (%s) %d %s", isAdded(), statusCode, desc));
    vEmptyView.setVisibility(View.VISIBLE);
    vEmptyView.setMessage(desc);

    if (statusCode != HttpURLConnection.HTTP_NOT_FOUND) {
      vEmptyView.setOnClickableBubbleAction();
    }
    mListView.setVisibility(View.GONE);
    mRadioGroup.setVisibility(View.GONE);
    hideProgress();
  }

  /**
   * Moves the shared request forward one page before loading. For example, a footer tap while on
   * page 2 requests page 3, which loadData appends.
   */
  private void loadMoreData() {
    mApiCall.setPage(mApiCall.getPage() + 1);
    loadData();
  }

  /**
   * Reloads with the request's current page and sort.
   */
  @Override public void refresh() {
    loadData();
  }

  /**
   * message_removed_filter starts the remote removal. message_saved_filter carries the saved
   * SearchItem: the menu is rebuilt to show the pin, then the filter is registered remotely for a
   * push id, which is stored under the item's id.
   */
  @Override public boolean handleMessage(Message message) {
    if (message.what == R.id.message_removed_filter && isAdded()) {
      removeFilter();

      Crouton.clearCroutonsForActivity(getProjectActivity());
      Crouton.makeText(getActivity(), mContext.getString(R.string.favorite_removed), Style.CONFIRM).show();
    }
    if (message.what == R.id.message_saved_filter && isAdded()) {
      mSearchItem = (HomePageSearchesResponse.SearchItem) message.obj;
      getActivity().supportInvalidateOptionsMenu();

      Crouton.clearCroutonsForActivity(getProjectActivity());
      Crouton.makeText(getActivity(), mContext.getString(R.string.favorite_saved), Style.CONFIRM).show();

      mApi.callApi(new FavFilterCreateRequest(mSearchItem.getAttr(), SL.get(mContext, AppSettingsService.class)
                                                                       .getDeviceHash(), mSearchItem.getName()), new ApiService.CallApiListener<FilterCreateResponse>() {
        @Override public void onApiCallResponse(FilterCreateResponse response) {
          DebugLog.d("Getting pushId for saved filter " + response.getResult());
          mSearchItem.setPushId(response.getResult());
          mApi.callApi(new SavePushIdRequest(response.getResult(), mSearchItem.getId()), new ApiService.CallApiListener<Response>() {
            @Override public void onApiCallResponse(Response response) {
            }
          });
        }
      });
    }
    return super.handleMessage(message);
  }

  /**
   * Uses mSearchItem, or else the current SearchService item, for the push id. After a response or
   * either kind of error, mSearchItem's id is set to 0 and the menu is rebuilt, so the pin shows
   * as unsaved.
   */
  private void removeFilter() {
    HomePageSearchesResponse.SearchItem searchItem = mSearchItem != null ?mSearchItem: SL.get(mContext, SearchService.class).getSearchItem();
    mApi.callApi(new FavFilterRemoveRequest(SL.get(mContext, AppSettingsService.class)
        .getDeviceHash(), searchItem.getPushId()), new ApiService.CallApiListener<Response>() {
      @Override public void onApiCallResponse(Response response) {
        if (isAdded()) {
          mSearchItem.setId(0);
          getActivity().supportInvalidateOptionsMenu();
        }
      }

      @Override public void onApiCallConnectionError(final ApiService.Error error) {
        super.onApiCallConnectionError(error);
        if (isAdded()) {
          mSearchItem.setId(0);
          getActivity().supportInvalidateOptionsMenu();
        }
      }

      @Override public void onApiCallRequestError(final int statusCode, final String message) {
        super.onApiCallRequestError(statusCode, message);
        if (isAdded()) {
          mSearchItem.setId(0);
          getActivity().supportInvalidateOptionsMenu();
        }
      }
    });
  }

  /**
   * Back clears pending croutons and all SearchService search state, then finishes the whole
   * activity. Returning true marks the press as handled.
   */
  @Override public boolean onBackPressed(boolean isBackButton) {
    Crouton.clearCroutonsForActivity(getProjectActivity());

    SL.get(mContext, SearchService.class).clearAll();

    getProjectActivity().finish();

    return true;
  }

  /**
   * Writes only while attached, because the list is needed to read the first visible row. onCreate
   * reads both values back.
   */
  @Override public void onSaveInstanceState(final Bundle outState) {
    if (isAdded()) {
      outState.putInt(SAVED_POSITION, mListView.getFirstVisiblePosition());
      outState.putInt(SAVED_PAGE, mApiCall.getPage());
    }

    super.onSaveInstanceState(outState);
  }

  /**
   * Each step needs the previous result. SaveFilterRequest returns the stored SearchItem with its
   * id, FavFilterCreateRequest then yields a push id, and SavePushIdRequest stores that push id
   * under the item's id.
   */
  @Override public void onPositiveButtonClicked(boolean checked) {
    HomePageSearchesResponse.SearchItem searchItem = mSearchItem != null ? mSearchItem : SL.get(mContext, SearchService.class).getSearchItem();
    mApi.callApi(new SaveFilterRequest(searchItem), new ApiService.CallApiListener<DbResponse>() {
      @Override public void onApiCallResponse(DbResponse response) {
        if (response.getResult() instanceof HomePageSearchesResponse.SearchItem) {
          // Assigned before the isAdded check, so the follow-up requests use the saved item even
          // if the fragment has detached.
          mSearchItem = (HomePageSearchesResponse.SearchItem) response.getResult();

          new BaseAsyncTask() {
            @Override public void doInBackground() {
              SznStats.INSTANCE.logEvent(SautoStatEvents.createSaveFilter(Utils.getFiltersStringForFlurry(mSearchItem.getAttr())));
            }
          }.start();

          if (isAdded()) {
            getActivity().supportInvalidateOptionsMenu();

            Crouton.clearCroutonsForActivity(getProjectActivity());
            Crouton.makeText(getActivity(), mContext.getString(R.string.favorite_saved), Style.CONFIRM).show();
          }

          mApi.callApi(new FavFilterCreateRequest(mSearchItem.getAttr(), SL.get(mContext, AppSettingsService.class)
                                                                           .getDeviceHash(), mSearchItem.getName()), new ApiService.CallApiListener<FilterCreateResponse>() {
            @Override public void onApiCallResponse(FilterCreateResponse createResponse) {
              DebugLog.d("Getting pushId for saved filter " + createResponse.getResult());
              mSearchItem.setPushId(createResponse.getResult());
              mApi.callApi(new SavePushIdRequest(createResponse.getResult(), mSearchItem.getId()), new ApiService.CallApiListener<Response>() {
                @Override public void onApiCallResponse(Response pushIdResponse) {
                }
              });
            }
          });
        }
      }
    });
  }

  /**
   * Returns the given list unchanged; both load branches pass their results through it.
   */
  private ArrayList<SearchGetListResponse.Advert> mixSeznamAdverts(ArrayList<SearchGetListResponse.Advert> adverts) {
    return adverts;
  }


  private ResultViewAdapter<SearchGetListResponse.Advert> mAdapter;

  /**
   * Reuses one row layout for both kinds of advert and switches between advert_container and
   * seznam_container.
   */
  public class ResultViewAdapter<T> extends ViewAdapter<T> {
    public ResultViewAdapter(final Context context, final List<T> list, final int layoutResourceId) {
      super(context, list, layoutResourceId);
    }

    @Override public void bindView(final T objectFromList, final int position, final View view) {

      SearchGetListResponse.Advert advert = (SearchGetListResponse.Advert) objectFromList;
      // Regular adverts show advert_container and use ViewAdapter's default binding.
      if (!advert.isSeznamAdvert()) {
        view.findViewById(R.id.advert_container).setVisibility(View.VISIBLE);
        view.findViewById(R.id.seznam_container).setVisibility((View.GONE));
        super.bindView(objectFromList, position, view);

      } else {
        SeznamAdvertViewHolder holder;

        // The holder is cached in the row's tag so the two containers are looked up only once per
        // recycled row.
        if (view.getTag() != null) {
          holder = (SeznamAdvertViewHolder) view.getTag();
        } else {
          holder = new SeznamAdvertViewHolder();
          holder.rest = view.findViewById(R.id.advert_container);
          holder.group = (ViewGroup) view.findViewById(R.id.seznam_container);
          view.setTag(holder);
        }

        holder.group.setVisibility(View.VISIBLE);
        holder.rest.setVisibility(View.GONE);
        if (holder.group.getTag() != null) {
          holder.group.getTag()
                      .equals(advert);
        }


      }
    }

    /**
     * Exposes the adapter's backing list so the row click handler can filter it.
     */
    public List<T> getList() {
      return mList;
    }

    public class SeznamAdvertViewHolder {
      ViewGroup group;
      View rest;
    }
  }

}
