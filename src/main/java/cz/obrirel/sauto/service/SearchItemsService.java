/*
 * Assembles the home-page list of searches from three sources: the last search from
 * LastSearchService, pinned searches read from a database cursor, and searches passed in through
 * setLoadedSearches. setSearchItems rebuilds the pinned list on a background thread and refreshes
 * the last search there too. It then posts message_search_items_changed on the main thread.
 * getSearchItemsList merges the three sources into a fresh list with the last search first.
 */
package cz.obrirel.sauto.service;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.response.HomePageSearchesResponse;
import cz.obrirel.sauto.util.JsonUtils;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.helper.AsyncTaskExecutionHelper;
import eu.inmite.android.fw.interfaces.IService;
import eu.inmite.android.fw.services.GlobalHandlerService;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchItemsService implements IService {

    /**
     * Holds the most recently rebuilt last-search item. refreshLastSearch replaces it only when an
     * item is stored, and nothing here clears it, so it can outlive a cleared LastSearchService.
     */
    private HomePageSearchesResponse.SearchItem mLastSearchItem;
    /**
     * setLoadedSearches replaces this with the caller's own list object, so later changes to that
     * list show up in getSearchItemsList.
     */
    private ArrayList<HomePageSearchesResponse.SearchItem> loadedSearches = new ArrayList<>();
    /**
     * Volatile and always replaced whole, never modified in place, so a reader sees either the old
     * or the new complete list.
     */
    private volatile ArrayList<HomePageSearchesResponse.SearchItem> pinedSearches = new ArrayList<>();

    Context mContext;

    public SearchItemsService(Context context) {
        mContext = context;
    }

    /**
     * The cursor is read later on a worker thread, so it must stay open until the task finishes.
     * If it closes first, the reads throw and the outer catch logs the error. A null or already
     * closed cursor is ignored, and no change message is sent.
     */
    public void setSearchItems(final Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        AsyncTaskExecutionHelper.executeParallel(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Fills a new list on this background thread and publishes it whole when done,
                    // so getSearchItemsList on another thread never reads a list being changed.
                    ArrayList<HomePageSearchesResponse.SearchItem> items = new ArrayList<>();

                    // getColumnIndex returns -1 for a missing column, and the cursor reads that
                    // follow then throw. The outer catch logs this, leaving pinedSearches holding
                    // the items of the last completed rebuild.
                    int columnIdIndex = cursor.getColumnIndex("_id");
                    int columnImageIndex = cursor.getColumnIndex("image");
                    int columnResultSizeIndex = cursor.getColumnIndex("resultSize");
                    int columnNameIndex = cursor.getColumnIndex("name");
                    int columnInfoIndex = cursor.getColumnIndex("info");
                    int columnAttrIndex = cursor.getColumnIndex("filters");
                    int columnPushIdIndex = cursor.getColumnIndex("pushId");

                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        HomePageSearchesResponse.SearchItem searchItem = new HomePageSearchesResponse.SearchItem();
                        searchItem.setImage(cursor.getString(columnImageIndex));
                        searchItem.setResultSize(cursor.getLong(columnResultSizeIndex));
                        searchItem.setName(cursor.getString(columnNameIndex));
                        searchItem.setInfo(cursor.getString(columnInfoIndex));
                        // pushId is read as an int, unlike the _id and resultSize columns, which
                        // are read as longs.
                        searchItem.setPushId(cursor.getInt(columnPushIdIndex));

                        // A row whose filters JSON fails to parse is still added, without
                        // attributes.
                        try {
                            searchItem.setAttr(JsonUtils.getFiltersFromJson(cursor.getString(columnAttrIndex)));
                        } catch (JSONException e) {
                            DebugLog.e("SearchItemsService.setSearchItems() - failed", e);
                        }

                        searchItem.setId(cursor.getLong(columnIdIndex));
                        searchItem.setFromDb(true);

                        items.add(searchItem);
                    }
                    // Published before refreshLastSearch, so a failure in that call still keeps
                    // the new pinned list.
                    pinedSearches = items;
                    refreshLastSearch();
                } catch (Exception e) {
                    DebugLog.e("SearchItemService.setSearchItems - failed", e);
                }

                return null;
            }

            // Runs even when doInBackground failed, because its exceptions are caught there.
            // Listeners are therefore told of a change that may not have happened.
            @Override
            protected void onPostExecute(Void result) {
                SL.get(mContext, GlobalHandlerService.class).sendEmptyMessage(R.id.message_search_items_changed);
            }

        });
    }

    public void setLoadedSearches(ArrayList<HomePageSearchesResponse.SearchItem> loadedSearches) {
        this.loadedSearches = loadedSearches;
    }

    /**
     * When LastSearchService has no stored item, the previous mLastSearchItem is kept rather than
     * set to null.
     */
    public void refreshLastSearch() {
        if (SL.get(mContext, LastSearchService.class).isNotEmpty()) {
            mLastSearchItem = SL.get(mContext, LastSearchService.class).getSearchItem();
        }
    }

    /**
     * Each call returns a new list but shares the items themselves. For example, with a last
     * search, 2 pinned and 3 loaded items, it returns 6: the last search at index 0, then the
     * pinned items, then the loaded ones.
     */
    public ArrayList<HomePageSearchesResponse.SearchItem> getSearchItemsList() {
        ArrayList<HomePageSearchesResponse.SearchItem> allItems = new ArrayList<>();
        if (mLastSearchItem != null) {
            allItems.add(mLastSearchItem);
        }
        allItems.addAll(pinedSearches);
        allItems.addAll(loadedSearches);
        return allItems;
    }

}
