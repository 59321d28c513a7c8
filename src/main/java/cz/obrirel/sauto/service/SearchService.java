/*
 * Holds the search the user is editing: a map from filter Key to an insertion-ordered set of
 * Values, plus image, name, info and result count. Filter methods go through getFilterValuesByKey,
 * which creates an empty set for an unknown key, so even reads and removals add keys to the map.
 * getSearchItem packs the current state into a SearchItem. That item is saved through DBService
 * or, via saveLastSearch, through LastSearchService on a background thread.
 */
package cz.obrirel.sauto.service;

import android.content.Context;
import android.os.AsyncTask;

import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.response.HomePageSearchesResponse;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.helper.AsyncTaskExecutionHelper;
import eu.inmite.android.fw.interfaces.IService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SearchService implements IService {
    /**
     * Keys appear lazily through getFilterValuesByKey and may map to empty sets. Only
     * clearCurrentFilter, clearAll and setCurrentSearch drop keys.
     */
    Map<Key, Set<Value>> mCurrenSearch = new HashMap<>();
    private final Context mContext;
    String image;
    String name;
    String info;
    long resultsSize;

    public SearchService(Context context) {
        mContext = context;
    }

    public long getResultsSize() {
        return resultsSize;
    }

    public void setResultsSize(long resultsSize) {
        this.resultsSize = resultsSize;
    }

    /**
     * Adding a value that is already in the set leaves it unchanged, and the set keeps
     * first-insertion order.
     */
    public void setCurrentFilerValue(Key key, Value value) {
        Set<Value> values = getFilterValuesByKey(key);
        if (!values.contains(value)) {
            values.add(value);
        }
    }

    public void clearCurrentFilerValue(Key key, Value value) {
        Set<Value> values = getFilterValuesByKey(key);
        if (values.contains(value)) {
            values.remove(value);
        }
    }

    /**
     * Unlike clearCurrentFilter, this keeps the key in the map with an empty set, so
     * getManufacturers still lists it.
     */
    public void clearCurrentFilterValues(Key key) {
        Set<Value> values = getFilterValuesByKey(key);
        values.clear();
    }

    public void clearCurrentFilter(Key key) {
        mCurrenSearch.remove(key);
    }

    public Set<Value> getFilterValuesByKey(Key key) {
        if (!mCurrenSearch.containsKey(key)) {
            mCurrenSearch.put(key, new LinkedHashSet<Value>());
        }
        return mCurrenSearch.get(key);
    }

    /**
     * Returns the held map itself, not a copy, so changes made by the caller alter the current
     * search.
     */
    public Map<Key, Set<Value>> geCurrentFilters() {
        return mCurrenSearch;
    }

    /**
     * Replaces the key's values by copying the given ones into the existing set; the given set
     * itself is not kept.
     */
    public void setManufacturer(Key key, Set<Value> values) {
        Set<Value> newValues = getFilterValuesByKey(key);
        newValues.clear();
        newValues.addAll(values);
    }

    /**
     * Picks keys whose filter key is "manufacturer_id", including keys whose value set is empty.
     */
    public Set<Key> getManufacturers() {
        Set<Key> keys = new HashSet<>();
        Set<Key> searchKeys = mCurrenSearch.keySet();
        for (Key key : searchKeys) {
            if ("manufacturer_id".equals(key.getFilterKey())) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * Adopts the caller's map object, so later lazy inserts from getFilterValuesByKey go into that
     * same map.
     */
    public void setCurrentSearch(Map<Key, Set<Value>> search) {
        mCurrenSearch = search;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Clears only the filter map; image, name, info and result count keep their values.
     */
    public void clearAll() {
        if (mCurrenSearch.size() > 0) {
            mCurrenSearch.clear();
        }
    }

    /**
     * Takes a snapshot of the current state through getSearchItem and passes it to DBService.
     */
    public void saveCurrentFilter() {
        SL.get(mContext, DBService.class).saveFilterToHome(getSearchItem());
    }

    public void saveFilter(HomePageSearchesResponse.SearchItem searchItem) {
        SL.get(mContext, DBService.class).saveFilterToHome(searchItem);
    }

    public HomePageSearchesResponse.SearchItem getSearchItem() {
        HomePageSearchesResponse.SearchItem searchItem = new HomePageSearchesResponse.SearchItem();
        searchItem.setImage(getImage());
        searchItem.setName(getName());
        searchItem.setResultSize(getResultsSize());
        searchItem.setInfo(getInfo());
        searchItem.setAttr(geCurrentFilters());
        return searchItem;
    }

    public void deleteCurrentFilter(long id) {
        SL.get(mContext, DBService.class).removeFilterFromHome(id);
    }

    /**
     * Runs LastSearchService.setSearchItem on a worker thread, so its preference writes and
     * message post happen off the calling thread.
     */
    public void saveLastSearch(final HomePageSearchesResponse.SearchItem item) {
        AsyncTaskExecutionHelper.executeParallel(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SL.get(mContext, LastSearchService.class).setSearchItem(item);
                return null;
            }
        });
    }
}
