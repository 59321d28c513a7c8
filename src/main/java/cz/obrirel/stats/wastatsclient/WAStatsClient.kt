/*
 * Adapts the SznStatsClient interface to a WAStatsClientImpl, forwarding lifecycle callbacks,
 * event logging and location updates to it unchanged. The companion factory builds the
 * implementation's collaborators (a Connectivity monitor, a WARequestDispatcher and a
 * WARequestBuilder), so this class holds only that one delegate. onResume maps to start and
 * onPause to stop on the implementation.
 */
package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.location.Location
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStatsClient
import cz.obrirel.stats.connectivity.Connectivity

/**
 * Entry point for the WA events tracking.
 */
class WAStatsClient(context: Context, config: WAConfig) : SznStatsClient {
    private val clientImpl: WAStatsClientImpl

    companion object {
        private fun createImpl(context: Context, config: WAConfig): WAStatsClientImpl {
            // Connectivity and the dispatcher get the application context, while the
            // implementation receives the caller's context and takes its application context
            // itself.
            val connectivity = Connectivity(context.applicationContext)
            val requestDispatcher = WARequestDispatcher(context.applicationContext,
                config)
            val requestBuilder = WARequestBuilder()
            return WAStatsClientImpl(context, config, connectivity, requestDispatcher,
                requestBuilder)
        }
    }

    init {
        clientImpl = createImpl(context, config)
    }

    override fun onResume() {
        clientImpl.start()
    }

    override fun onPause() {
        clientImpl.stop()
    }

    override fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
        clientImpl.logEvent(event, forceSend)
    }

    override fun logEventStart(event: SznBaseEvent) {
        clientImpl.logEventStart(event)
    }

    override fun logEventEnd(event: SznBaseEvent) {
        clientImpl.logEventEnd(event)
    }

    override fun onLocationChanged(location: Location?) {
        clientImpl.onLocationChanged(location)
    }
}
