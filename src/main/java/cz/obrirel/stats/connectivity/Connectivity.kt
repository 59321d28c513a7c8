/*
 * Wraps a connectivity backend in a reference-counted service. The backend is created at
 * construction with this object's onConnectionChanged as its callback, and it is started and
 * stopped through the onStart and onStop overrides. Each change it reports is passed on to every
 * registered listener. Connection state is read from the backend on each request rather than
 * cached, and the operator string comes from the telephony service. Callers and the callback
 * thread share the listener list, so every access to it locks on the list.
 */
package cz.obrirel.stats.connectivity

import android.content.Context
import android.telephony.TelephonyManager
import cz.obrirel.stats.utils.RefCountedService

class Connectivity(context: Context) : RefCountedService() {

    fun interface IConnectionChangedListener {
        fun onConnectionChanged(connectionType: ConnectionType)
    }

    enum class ConnectionType {
        Wifi,
        Cellular,
        None
    }

    /**
     * A bound reference lets the backend call into this instance; listeners added later still get
     * events because the list is read at dispatch time.
     */
    private val connectivityImpl: ConnectivityImpl = ConnectivityImpl.obtainImplementation(context, this::onConnectionChanged)
    private val listeners = mutableListOf<IConnectionChangedListener>()
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    private val currentConnectionType: ConnectionType
        get() = connectivityImpl.connectionType

    val isConnected: Boolean
        get() = connectivityImpl.isConnected

    fun getConnectionInfo(): ConnectionInfo {
        val connectionType = currentConnectionType
        val operatorId = telephonyManager.networkOperator

        return ConnectionInfo(connectionType, operatorId)
    }

    override fun onStart() = connectivityImpl.start()

    override fun onStop() = connectivityImpl.stop()

    fun addListener(listener: IConnectionChangedListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: IConnectionChangedListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    private fun onConnectionChanged(connectionType: ConnectionType) {
        // Listeners run while the lock is held, so add and remove calls from other threads wait
        // until every listener has been notified.
        synchronized(listeners) {
            listeners.forEach { listener ->
                listener.onConnectionChanged(connectionType)
            }
        }
    }
}
