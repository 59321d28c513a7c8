/*
 * Base for connectivity backends. Subclasses answer state queries using the shared
 * ConnectivityManager and report changes through the callback between start and stop.
 * obtainImplementation returns ConnectivityImpl14 for every call.
 */
package cz.obrirel.stats.connectivity

import android.content.Context
import android.net.ConnectivityManager

internal abstract class ConnectivityImpl(val context: Context, val connectionChangeCallback: (Connectivity.ConnectionType) -> Unit) {
    companion object {
        fun obtainImplementation(context: Context, connectionChangeCallback: (Connectivity.ConnectionType) -> Unit): ConnectivityImpl {
            return ConnectivityImpl14(context, connectionChangeCallback)
        }
    }

    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    abstract val isConnected: Boolean
    abstract val connectionType: Connectivity.ConnectionType

    abstract fun start()
    abstract fun stop()
}
