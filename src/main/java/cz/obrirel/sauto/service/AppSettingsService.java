/*
 * Stores app-wide values in the secured preferences of BaseSecuredSettingsService: the GCM
 * registration id, a device hash, whether the id still has to be sent to the server, the stored
 * app version and a first-run flag.
 */
package cz.obrirel.sauto.service;

import android.content.Context;

import cz.obrirel.sauto.util.Utils;

import eu.inmite.android.fw.services.BaseSecuredSettingsService;

public class AppSettingsService extends BaseSecuredSettingsService {

  
	public AppSettingsService(final Context ctx){
      super(ctx);
	}
	
	public void setGcmRegId(String gcmRegId) {
		getPrefs().edit().putString("gcm_reg_id", gcmRegId).save();
	}

	public String getGcmRegId() {
		return getPrefs().getString("gcm_reg_id", "");
	}

	/**
	 * Until setAppVersion() is called, the stored version reads as Integer.MIN_VALUE, so this
	 * reports a change unless the current version equals that value.
	 */
	public boolean isAppVersionChanged() {
		return getAppVersion() != Utils.getAppVersion(mContext);
	}
	
	public void setDeviceHash(String deviceHash) {
		getPrefs().edit().putString("device_hash", deviceHash).save();
	}

	public String getDeviceHash() {
		return getPrefs().getString("device_hash", "");
	}
	
	public void setIsNeedSendGcmIdToServer(boolean b) {
		getPrefs().edit().putBoolean("need_send_gcm_reg_id", b).save();
	}
	
	public boolean isNeededSendGcmRegIdToServer() {
		return getPrefs().getBoolean("need_send_gcm_reg_id", true);
	}
	
	public void setAppVersion(int version) {
		getPrefs().edit().putInt("app_version", version).save();
	}
	
	public int getAppVersion() {
		return getPrefs().getInt("app_version", Integer.MIN_VALUE);
	}
	
	public void setFirstRun(boolean b) {
		getPrefs().edit().putBoolean("first_run", b).save();	
	}
	
	public boolean isFirstRun() {
		return getPrefs().getBoolean("first_run", true);
	}
	
}
