/*
 * Turns tracked events, session lifecycle, connectivity changes and the first known location into
 * WARequest objects from WARequestBuilder and queues them on WARequestDispatcher. A session opens
 * in onStart and closes only 3 seconds after onStop, unless a later start cancels the pending stop
 * job, so a quick pause and resume keeps one session. The connectivity listener registered in init
 * keeps the dispatcher's connected flag current and, with logConnectivity set, queues a request on
 * each real change of connection type. The enableTracking flag gates most requests.
 */
package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.location.Location
import android.util.Log
import cz.obrirel.stats.ActionError
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.ActionImpress
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.connectivity.Connectivity
import cz.obrirel.stats.utils.Data
import cz.obrirel.stats.utils.RefCountedService
import cz.obrirel.stats.wastatsclient.db.WARequest
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementation of the logic of the [cz.obrirel.stats.SznStatsClient].
 */
internal class WAStatsClientImpl(
    context: Context,
    val config: WAConfig,
    private val connectivity: Connectivity,
    private var requestDispatcher: WARequestDispatcher,
    private var requestBuilder: WARequestBuilder
) : RefCountedService() {
    private val context: Context
    /**
     * Only the 3-second wait of the stop job runs on this single-thread dispatcher; the session
     * stop itself switches to the main dispatcher.
     */
    private var statsDispatcher: CoroutineDispatcher

    /**
     * The last session state
     */
    private var isSessionStarted = false

    /**
     * The last know connection state.
     */
    private var currentConnectionType: Connectivity.ConnectionType? = null

    /**
     * Job used to stop open the session after some time.
     */
    private var stopJob: Job? = null

    /**
     * Holds the last value passed in, null included; a location request is queued only when this
     * goes from null to non-null.
     */
    private var lastLocation: Location? = null

    companion object {
        /**
         * Keys of the custom data attached to the session-start request.
         */
        private const val KEY_FIRST_INSTALL = "first_install"
        private const val KEY_REFERRER = "install_referrer"
        private const val KEY_PARTNER_ID = "partner_id"
        private const val KEY_DISPLAY_RESOLUTION = "screen"
    }

    init {
        this.context = context.applicationContext
        statsDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        connectivity.addListener(object : Connectivity.IConnectionChangedListener {
            override fun onConnectionChanged(connectionType: Connectivity.ConnectionType) {
                // Runs on every callback, even when logConnectivity is off or the type is
                // unchanged; any type other than None counts as connected.
                requestDispatcher.setConnected(connectionType != Connectivity.ConnectionType.None)

                if (config.logConnectivity) {
                    // Repeated callbacks with the same type queue nothing; the first callback
                    // always differs from the initial null.
                    if (currentConnectionType != connectionType) {
                        if (config.debug) Log.d("WAStats:Client", "Connection changed: ${connectionType}")

                        currentConnectionType = connectionType

                        addConnectionChange()
                    }
                }
            }
        })
    }

    /**
     * Called when the service is started; opens the session if needed.
     */
    override fun onStart() {
        if (config.debug) Log.d("WAStats:Client", "start")
        // keep the session open by cancelling a pending session stop
        cancelStopJob()
        // Sets the dispatcher's connected flag from the current state before starting it, instead
        // of waiting for a listener callback.
        requestDispatcher.setConnected(connectivity.isConnected)
        requestDispatcher.start()
        connectivity.start()

        // Does nothing while isSessionStarted is still true, e.g. on a resume within 3 s of a
        // pause whose stop job was just cancelled.
        startSession()
    }

    /**
     * Called when the service is stopped. This will stop the session after 3s unless the
     * service is started again.
     */
    override fun onStop() {
        if (config.debug) Log.d("WAStats:Client", "stop")
        // Connectivity monitoring stops at once, while the session stays open until the stop job
        // fires.
        connectivity.stop()
        startStopJob()
    }

    /**
     * Track the event configured in the [SznBaseEvent].
     *
     * @param event event to track
     * @param forceSend if true, the event is sent immediately
     */
    fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
        if (config.debug) Log.d("WAStats:Client", "logEvent ${event}")
        if (!config.enableTracking) return
        // Only these three action types map to requests; any other SznBaseEvent gives null and is
        // dropped.
        val request: WARequest? = when (event) {
            is ActionImpress -> {
                requestBuilder.createImpress(config, event, connectivity.getConnectionInfo())
            }
            is ActionEvent -> {
                requestBuilder.createEvent(config, event, connectivity.getConnectionInfo())
            }
            is ActionError -> {
                requestBuilder.createError(config, event, connectivity.getConnectionInfo())
            }
            else -> null
        }

        if (request != null)
            requestDispatcher.addRequest(request, forceSend)
    }

    /**
     * Logs the start of an event.
     *
     * @param event event to track
     */
    fun logEventStart(event: SznBaseEvent) {
        if (config.debug) Log.d("WAStats:Client", "logEventStart")
        // Start and end markers take the same path as logEvent, never forcing a send.
        logEvent(event, false)
    }

    /**
     * Logs the end of an event.
     *
     * @param event event to track
     */
    fun logEventEnd(event: SznBaseEvent) {
        if (config.debug) Log.d("WAStats:Client", "logEventEnd")
        logEvent(event, false)
    }

    /**
     * Log the location change.
     */
    fun onLocationChanged(location: Location?) {
        // Example: null then A queues one forced request; A then B queues nothing; B then null
        // then C queues one again.
        if (config.enableTracking && lastLocation == null && location != null) {
            if (config.debug) Log.d("WAStats:Client", "logLocation ${location}")
            // The builder gets only the config, not the location's coordinates.
            val request = requestBuilder.createLocationChange(config)
            requestDispatcher.addRequest(request, true)
        }

        lastLocation = location
    }

    private fun startStopJob() {
        // A second onStop cancels the earlier countdown, so at most one stop is pending.
        stopJob?.cancel()
        stopJob = GlobalScope.launch(statsDispatcher) {
            if (config.debug) Log.d("WAStats:Client", "stop job start")

            // delay is cancellable, so cancelStopJob during these 3 s ends the job here without
            // stopping the session.
            delay(3000)

            withContext(Dispatchers.Main) {
                // The job's active state is rechecked on the main thread before the session is
                // ended.
                if (isActive) {
                    stopSession()
                } else {
                    if (config.debug) Log.d("WAStats:Client", "stop job canceled")
                }
            }
        }
    }

    private fun cancelStopJob() {
        // With no pending job this does nothing and logs nothing.
        if (stopJob != null) {
            if (config.debug) Log.d("WAStats:Client", "canceling stop job")

            stopJob?.cancel()
            stopJob = null
        }
    }

    private fun startSession() {
        if (!isSessionStarted) {
            if (config.debug) Log.d("WAStats:Client", "creating session start")

            isSessionStarted = true

            val customData = Data()

            // display resolution
            val dm = context.resources.displayMetrics
            // Stored as width x height in pixels, e.g. "1080x2340".
            customData[KEY_DISPLAY_RESOLUTION] = "${dm.widthPixels}x${dm.heightPixels}"
            // first run date of the application
            val firstInstallTime = SznStats.appFirstInstallTime
            // Install times of -1 or below are left out of the custom data.
            if (firstInstallTime > -1) {
                customData[KEY_FIRST_INSTALL] = requestBuilder.formatTimestamp(firstInstallTime)
            }
            //referrer
            val referrer = SznStats.installReferrer
            if (referrer.isNotEmpty()) {
                customData[KEY_REFERRER] = referrer
            }

            //partnerId
            val partnerId = SznStats.partnerId
            // The PARTNER_ID_EMPTY sentinel means no partner id, so the key is omitted.
            if (partnerId != SznStats.PARTNER_ID_EMPTY) {
                customData[KEY_PARTNER_ID] = partnerId.toString()
            }

            val request =
                requestBuilder.createStartSession(config, customData, connectivity.getConnectionInfo())
            // The request is always built and the session always marked started, but it is queued
            // only with enableTracking or sendAppVisibleEvent.
            if (config.enableTracking || config.sendAppVisibleEvent) requestDispatcher.addRequest(request, false)

        }
    }

    /**
     * Clears the session flag so the next onStart opens a new session, queues the end request,
     * then stops the dispatcher; the request is handed over before stop is called.
     */
    internal fun stopSession() {
        if (config.debug) Log.d("WAStats:Client", "stopping session")

        isSessionStarted = false

        val endSession = requestBuilder.createEndSession(config, connectivity.getConnectionInfo())
        // Unlike session start, sendAppVisibleEvent alone does not queue the end request.
        if (config.enableTracking) requestDispatcher.addRequest(endSession, false)
        requestDispatcher.stop()
    }

    private fun addConnectionChange() {
        if (config.debug) Log.d("WAStats:Client", "adding connection change")

        // Built from the connection info read now, after the listener has already updated the
        // dispatcher's connected flag.
        val request = requestBuilder.createConnectionChange(config, connectivity.getConnectionInfo())
        if (config.enableTracking) requestDispatcher.addRequest(request, false)
    }

}
