package eu.inmite.android.fw.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import eu.inmite.android.fw.interfaces.IService;

public class NetworkService implements IService {

	private final Context mContext;

	public NetworkService(Context pContext) {
		mContext = pContext;
	}

	public boolean isConnectionAvailable () {
		ConnectivityManager cm =
				(ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// SUSPENDED also counts as available, so a briefly paused connection still reports true.
		if (netInfo != null &&
				(netInfo.getState() == NetworkInfo.State.CONNECTED ||
				netInfo.getState() == NetworkInfo.State.SUSPENDED)) {
			return true;
		}
		return false;
	}

	/**
	 *
	 * @return true if mobile data is currently used for connection
	 */
	public boolean isMobileDataUsed() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		//Only data is involved
		return info != null && (info.getType() == ConnectivityManager.TYPE_MOBILE ||
				info.getType() == ConnectivityManager.TYPE_MOBILE_DUN ||
				info.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI ||
				info.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) && !info.isRoaming();        }

	/**
	 *
	 * @return true if the user is connected via roaming
	 */
	public boolean isRoaming () {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		//Only data is involved
		return (info != null && info.isRoaming());
	}

	/**
	 *
	 * @return true if there is a wifi connection
	 */
	public boolean isWifiDataUsed () {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks the Wi-Fi network itself, not the active network, so it can be true while another
		// network is the active one.
		NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);            
		//Wifi is involved; no info means the device has no wifi
		return netInfo != null && netInfo.isConnected();
	}    
}
