package cz.obrirel.stats

import android.location.Location

/**
 * A stats backend registered through SznStats.withClients; activity lifecycle and logged events are
 * forwarded to every client.
 */
interface SznStatsClient {
    /**
     * onStart and onStop have empty defaults; the other members must be implemented.
     */
    fun onStart() {}

    fun onStop() {}

    fun onResume()

    fun onPause()

    fun logEvent(event: SznBaseEvent, forceSend: Boolean)

    fun logEventStart(event: SznBaseEvent)

    fun logEventEnd(event: SznBaseEvent)

    fun onLocationChanged(location: Location?)
}
