/*
 * Stores the same settings as BaseSettingsService, the language and a lazily created installation
 * UUID, in the same preferences file but wrapped in SecureSharedPreferences. The super constructor
 * calls the overridden initPrefs, which builds the wrapper with an Encryption keyed by
 * getPassword, and every accessor goes through getPrefs. Writes use apply, so they are queued
 * rather than finished before the method returns.
 */
package eu.inmite.android.fw.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.kovmarci86.android.secure.preferences.SecureSharedPreferences;

import edu.gmu.tec.scout.utilities.Encryption;

import eu.inmite.android.fw.App;
import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.interfaces.IService;

import java.util.UUID;

/**
 * Service manages basic settings stored in encrypted local SharedPreferences
 *
 */
public class BaseSecuredSettingsService extends BaseSettingsService implements IService {

    private final static String PASS = "DefaultEncryptKeyPassword2013";
    /**
     * This field has no initializer, so the value that initPrefs sets during the super constructor
     * is kept once construction finishes.
     */
    private SecureSharedPreferences prefs;

    public BaseSecuredSettingsService(Context context) {
        super(context);
    }

    protected String getPassword() {
        // The key is the fixed constant followed by the application package name and this class's
        // name, so it differs from one app to another.
        return PASS + App.getInstance().getApplicationContext().getPackageName() + BaseSecuredSettingsService.class.getName();
    }

    @Override
    protected void initPrefs() {
        try {
            prefs = new SecureSharedPreferences(mContext.getSharedPreferences(SHARED_CONFIG,
                    Context.MODE_PRIVATE), new Encryption(getPassword()));
        } catch (Exception e) {
            // On failure prefs stays null, and the first getPrefs call throws
            // IllegalStateException.
            DebugLog.wtf("Init SecureSharedPreferences failed", e);
        }
    }

    @Override
    protected SecureSharedPreferences getPrefs() {
        if (prefs == null) {
            throw new IllegalStateException("SecureSharedPreferences was not initialized before first use.");
        }
        return prefs;
    }

    @Override
    public String getAppLanguage () {
        return getPrefs().getString(SHARED_CONFIG_PREFIX + "language", null);
    }

    @Override
    public void setAppLanguage (String pLang) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(SHARED_CONFIG_PREFIX + "language", pLang).apply();
    }

    @Override
    public String getInstallationUUID () {
        String uuid = getPrefs().getString(SHARED_CONFIG_PREFIX + "installation_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            final SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(SHARED_CONFIG_PREFIX + "installation_uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * Clear all preferences
     */
    @Override
    public void clearAll () {
        getPrefs().edit().clear().apply();
    }
}
