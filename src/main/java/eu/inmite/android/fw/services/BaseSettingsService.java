/*
 * Keeps app settings in the private preferences file named by SHARED_CONFIG, under keys prefixed
 * with cfg_. The constructor stores the context before calling initPrefs, so subclass overrides
 * can read mContext. All getters and setters reach the store through getPrefs, which subclasses
 * override to swap in a different backing store.
 */
package eu.inmite.android.fw.services;

import android.content.Context;
import android.content.SharedPreferences;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.interfaces.IService;

import java.util.UUID;

/**
 * Service manages basic settings stored in local SharedPreferences
 *
 */
public class BaseSettingsService implements IService {

	public final static String SHARED_CONFIG = "config";
	public final static String SHARED_CONFIG_PREFIX = "cfg_";

	private SharedPreferences prefs;
    protected Context mContext;

	public BaseSettingsService(Context pContext) {
        mContext = pContext;
		initPrefs();
	}

    /** Initializes the SharedPreferences object.
     *  Default implementation initializes a default SharedPreferences.
     */
    protected void initPrefs() {
        try {
            prefs = mContext.getSharedPreferences(SHARED_CONFIG,
                        Context.MODE_PRIVATE);
        } catch (Exception e) {
            // On failure prefs stays null, and getPrefs throws on first use.
            DebugLog.wtf("Init SharedPreferences failed", e);
        }
    }

    protected SharedPreferences getPrefs() {
        if (prefs == null) {
            throw new IllegalStateException("SharedPreferences was not initialized before first use.");
        }
        return prefs;
    }

    /**
	 * @return current app language
	 */
	public String getAppLanguage () {
		return getPrefs().getString(SHARED_CONFIG_PREFIX + "language", null);
	}

	/**
	 * Change language setting
	 * @param pLang
	 */
	public void setAppLanguage (String pLang) {
		// commit writes synchronously, and its success result is ignored.
		getPrefs().edit().putString(SHARED_CONFIG_PREFIX + "language", pLang).commit();
	}

	public String getInstallationUUID () {
	    String uuid = getPrefs().getString(SHARED_CONFIG_PREFIX + "installation_uuid", null);
	    // The UUID is created once and persisted. Later calls return the stored value until
	    // clearAll removes it, after which a new UUID is generated.
	    if (uuid == null) {
	        uuid = UUID.randomUUID().toString();
	        getPrefs().edit().putString(SHARED_CONFIG_PREFIX + "installation_uuid", uuid).commit();
	    }
	    return uuid;
	}

	/**
	 * Clear all preferences
	 */
	public void clearAll () {
	    getPrefs().edit().clear().commit();
	}

}
