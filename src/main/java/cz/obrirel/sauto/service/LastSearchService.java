/*
 * Keeps one "last search" in encrypted shared preferences. setSearchItem splits a search item into
 * one preference per field plus a stored flag, and getSearchItem builds a new item from those
 * preferences. Every accessor goes through getPrefs, which throws if initPrefs failed in the
 * constructor, so all reads and writes fail once setup has failed. After a store, a message is
 * sent through GlobalHandlerService so that listeners learn a new last search was saved.
 */
package cz.obrirel.sauto.service;

import android.content.Context;

import com.github.kovmarci86.android.secure.preferences.SecureSharedPreferences;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.response.HomePageSearchesResponse;
import cz.obrirel.sauto.util.JsonUtils;

import edu.gmu.tec.scout.utilities.Encryption;

import eu.inmite.android.fw.App;
import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.interfaces.IService;
import eu.inmite.android.fw.services.BaseSecuredSettingsService;
import eu.inmite.android.fw.services.GlobalHandlerService;

import org.json.JSONException;

public class LastSearchService implements IService {

    /**
     * Prepended to every key this class writes; for example, the filter is stored under
     * "cfg_filter".
     */
    public static final String SHARED_CONFIG_PREFIX = "cfg_";

    private static final String SHARED_CONFIG = "";

    private static final String PASS = "ENCRYPTION_PASSWORD_PLACEHOLDER";

    private Context mContext;

    /**
     * Null until initPrefs succeeds, and it stays null if initPrefs throws.
     */
    private SecureSharedPreferences prefs;

    public LastSearchService(Context context) {
        mContext = context;
        initPrefs();
    }

    /**
     * Any exception from opening or wrapping the preferences is logged and swallowed. That leaves
     * prefs null, so later calls fail in getPrefs rather than here.
     */
    protected void initPrefs() {
        try {
            this.prefs = new SecureSharedPreferences(mContext.getSharedPreferences(SHARED_CONFIG, Context.MODE_PRIVATE), new Encryption(getPassword()));
        } catch (Exception ex) {
            DebugLog.wtf("Init SecureSharedPreferences failed", ex);
        }
    }

    /**
     * The key joins the constant, the app's package name and the BaseSecuredSettingsService class
     * name, so it differs between packages. Changing any part changes the key used for values
     * already stored.
     */
    protected String getPassword() {
        return PASS + App.getInstance().getApplicationContext().getPackageName() + BaseSecuredSettingsService.class.getName();
    }

    protected SecureSharedPreferences getPrefs() {
        if (this.prefs == null)
            throw new IllegalStateException("SecureSharedPreferences was not initialized before first use.");

        return prefs;
    }

    /**
     * Removes every key in this preferences file, including the stored flag, so isNotEmpty returns
     * false afterwards.
     */
    public void clearAll() {
        getPrefs().edit().clear().commit();
    }

    public void setFilter(String filter) {
        getPrefs().edit().putString(SHARED_CONFIG_PREFIX + "filter", filter).save();
    }

    public String getFilter() {
        return getPrefs().getString(SHARED_CONFIG_PREFIX + "filter", null);
    }

    public void setName(String name) {
        try {
        getPrefs().edit().putString(SHARED_CONFIG_PREFIX + "name", name).save();
        } catch (ArithmeticException e) {
            //ignore
        }
    }

    /**
     * Ignores the name stored by setName and always returns the string resource, so every item
     * from getSearchItem carries that fixed label.
     */
    public String getName() {
        return mContext.getString(R.string.last_search);
    }

    public void setInfo(String info) {
        getPrefs().edit().putString(SHARED_CONFIG_PREFIX + "info", info).save();
    }

    public String getInfo() {
        return getPrefs().getString(SHARED_CONFIG_PREFIX + "info", null);
    }

    public void setImageUrl(String url) {
        getPrefs().edit().putString(SHARED_CONFIG_PREFIX + "imageUrl", url).save();
    }

    public String getImageUrl() {
        return getPrefs().getString(SHARED_CONFIG_PREFIX + "imageUrl", null);
    }

    public void setResultSize(long resultSize) {
        getPrefs().edit().putLong(SHARED_CONFIG_PREFIX + "resultSize", resultSize).save();
    }

    /**
     * Returns 0 when nothing has been stored.
     */
    public long getResultSize() {
        return getPrefs().getLong(SHARED_CONFIG_PREFIX + "resultSize", 0);
    }

    /**
     * True only once setEmptyState(true) has run, which setSearchItem does. A fresh or cleared
     * store yields the default false.
     */
    public boolean isNotEmpty() {
        return getPrefs().getBoolean(SHARED_CONFIG_PREFIX + "empty", false);
    }

    public void setEmptyState(boolean isEmpty) {
        try {
            getPrefs().edit().putBoolean(SHARED_CONFIG_PREFIX + "empty", isEmpty).save();
        } catch (ArithmeticException e) {
            //ignore
        }
    }

    /**
     * Builds a new item on each call from the stored fields and marks it as the last search. If
     * the stored filter JSON fails to parse, the error is logged and the item is returned without
     * attributes.
     */
    public HomePageSearchesResponse.SearchItem getSearchItem() {
        HomePageSearchesResponse.SearchItem searchItem = new HomePageSearchesResponse.SearchItem();
        searchItem.setName(getName());
        searchItem.setImage(getImageUrl());
        searchItem.setResultSize(getResultSize());
        searchItem.setLastSearch(true);
        searchItem.setInfo(getInfo());

        try {
            searchItem.setAttr(JsonUtils.getFiltersFromJson(getFilter()));
        } catch (JSONException e) {
            DebugLog.e("LastSearchService.getSearchItem - failed", e);
        }
        return searchItem;
    }

    /**
     * Writes each field in its own edit, then sets the stored flag, then posts
     * message_saved_last_search. On a first store, isNotEmpty therefore turns true only after the
     * fields are written. SearchService.saveLastSearch calls this on a background thread.
     */
    public void setSearchItem(HomePageSearchesResponse.SearchItem searchItem) {
        setName(searchItem.getName());
        setResultSize(searchItem.getResultSize());
        setImageUrl(searchItem.getImage());
        setInfo(searchItem.getInfo());
        setFilter(searchItem.getFiltersJson());
        setEmptyState(true);
        SL.get(mContext, GlobalHandlerService.class).sendEmptyMessage(R.id.message_saved_last_search);
    }

}
