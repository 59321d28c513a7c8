/*
 * Tracks connectivity by listening for the CONNECTIVITY_ACTION broadcast and reading the active
 * NetworkInfo whenever a value is asked for. Between start and stop, a non-exported receiver is
 * registered. On each matching broadcast, it recomputes the connection type and passes it to the
 * callback given at construction. isConnected and connectionType are computed fresh on every read,
 * so they follow the system state even while no receiver is registered.
 */
package cz.obrirel.stats.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.core.content.ContextCompat

internal class ConnectivityImpl14(context: Context, connectionChangeCallback: (Connectivity.ConnectionType) -> Unit)
    : ConnectivityImpl(context, connectionChangeCallback)
{
    private val connectivityReceiver = ConnectivityReceiver()

    override val isConnected: Boolean
        get() = connectionType != Connectivity.ConnectionType.None

    override val connectionType: Connectivity.ConnectionType
        get() = resolveConnectionType(connectivityManager.activeNetworkInfo)

    override fun start() {
        ContextCompat.registerReceiver(context, connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun stop() {
        // unregisterReceiver throws if this receiver is not registered, so each stop must follow a
        // matching start.
        context.unregisterReceiver(connectivityReceiver)
    }

    private fun resolveConnectionType(info: NetworkInfo?): Connectivity.ConnectionType {
        // A null active network, or one that is not yet connected, gives None before the type is
        // looked at.
        return if (info == null || !info.isConnected) {
            Connectivity.ConnectionType.None
        } else {
            // Mobile variants map to Cellular; Bluetooth, Ethernet and Wi-Fi all count as Wifi;
            // any other connected type falls back to Cellular, so a connected network never yields
            // None.
            when (info.type) {
                ConnectivityManager.TYPE_MOBILE,
                ConnectivityManager.TYPE_MOBILE_DUN,
                ConnectivityManager.TYPE_MOBILE_HIPRI,
                ConnectivityManager.TYPE_MOBILE_MMS,
                ConnectivityManager.TYPE_MOBILE_SUPL -> Connectivity.ConnectionType.Cellular
                ConnectivityManager.TYPE_BLUETOOTH,
                ConnectivityManager.TYPE_ETHERNET,
                ConnectivityManager.TYPE_WIFI -> Connectivity.ConnectionType.Wifi
                else -> Connectivity.ConnectionType.Cellular
            }
        }
    }

    private inner class ConnectivityReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                connectionChangeCallback.invoke(connectionType)
            }
        }
    }
}
