/*
 * Keeps one SID, cached in memory and stored in private shared preferences, and refreshes it by
 * asking other apps and a server. On start it registers a receiver for SID response broadcasts and
 * launches a load coroutine on the main dispatcher. The load first sends the saved SID to
 * listeners. It then broadcasts a request to every matching receiver and collects replies for two
 * seconds. Finally it posts the newer of the local and shared SID to the server, then stores and
 * propagates the chosen result. The receiver callback fills sharedSIDs and the fold after the
 * delay reads it, both on the main thread.
 */
package cz.obrirel.stats.gsid

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import androidx.core.content.ContextCompat

import cz.obrirel.stats.utils.RefCountedService

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONException
import org.json.JSONObject

internal class SIDProvider(context: Application) : RefCountedService() {
    companion object {
        private const val LOGTAG = "SznStats:SIDProvider"

        private const val PREFERENCE_SID = "sidPreferences"

        private const val SID_REQUEST_URL = "https://h.stats.example/app/sid"

        private const val KEY_GSID = "sid"
        private const val KEY_GSID_SOURCE = "sidSource"
        private const val KEY_GSID_LOCAL_UPDATE_TIME = "sidCreateTst"

        /**
         * Any receiver registered for the response action, such as the one registered in onStart,
         * can read these extras; SIDRequestReceiver calls this to answer another app.
         */
        fun publishSid(context: Context, sid: SID) {
            val responseIntent = Intent(SIDResponseReceiver.ACTION_SID_RESPONSE).apply {
                putExtra(SIDResponseReceiver.EXTRA_SID, sid.sidCookie)
                putExtra(SIDResponseReceiver.EXTRA_SID_LOCAL_UPDATE_TIME, sid.localUpdateTime)
                putExtra(SIDResponseReceiver.EXTRA_PACKAGE, context.packageName)
            }
            context.sendBroadcast(responseIntent)
        }
    }

    internal val context = context.applicationContext

    private val preferences = context.getSharedPreferences(
        PREFERENCE_SID,
        Context.MODE_PRIVATE
    )

    /**
     * Its callback adds each SID received from other apps to sharedSIDs.
     */
    private val sidResponseReceiver = SIDResponseReceiver(::onSharedSIDObtained)

    /**
     * The first read loads from preferences, using empty strings and 0 when nothing was stored,
     * and caches the result in _sid. The setter writes only when the value differs from the cache,
     * and apply saves asynchronously.
     */
    var sid: SID
        get() {
            return _sid ?: let {
                val newSid = SID(
                    preferences.getString(KEY_GSID, "") ?: "",
                    preferences.getLong(KEY_GSID_LOCAL_UPDATE_TIME, 0),
                    preferences.getString(KEY_GSID_SOURCE, "") ?: ""
                )
                _sid = newSid

                return newSid
            }

        }
        set(value) {
            if (value != _sid) {
                _sid = value

                preferences.edit()
                    .putString(KEY_GSID, value.sidCookie)
                    .putLong(KEY_GSID_LOCAL_UPDATE_TIME, value.localUpdateTime)
                    .putString(KEY_GSID_SOURCE, value.originPackageId)
                    .apply()
            }
        }

    private var _sid: SID? = null
    /**
     * Cleared at the start of each shared request, then filled by onSharedSIDObtained while that
     * request waits.
     */
    private val sharedSIDs = mutableListOf<SID>()

    /**
     * Listeners are called in the order they were added.
     */
    private val sidListeners = mutableListOf<SIDListener>()

    fun addSidListener(listener: SIDListener) {
        sidListeners.add(listener)
    }

    fun removeSidListener(listener: SIDListener) {
        sidListeners.remove(listener)
    }

    private fun propagateLoadedSid(newSid: SID) {
        sidListeners.forEach { listener ->
            listener.onSidLoaded(newSid)
        }
    }

    private fun propagateNoSidAvailable() {
        sidListeners.forEach { listener ->
            listener.onSidNotAvailable()
        }
    }

    private fun propagateSidError(exception: Exception) {
        sidListeners.forEach { listener ->
            listener.onSidError(exception)
        }
    }

    /**
     * Non-null while a load coroutine runs; its finally block clears it so a later onStart can
     * start a new load.
     */
    private var sidLoadJob: Job? = null

    private fun onSharedSIDObtained(loadedSid: SID) {
        sharedSIDs.add(loadedSid)
    }

    /**
     * The receiver is registered before loadSid so that replies to the request broadcast sent
     * during the load are caught. It is exported so broadcasts from other apps reach it.
     */
    override fun onStart() {
        ContextCompat.registerReceiver(
            context,
            sidResponseReceiver,
            IntentFilter(SIDResponseReceiver.ACTION_SID_RESPONSE),
            ContextCompat.RECEIVER_EXPORTED
        )

        loadSid()
    }

    /**
     * Unregistering a receiver that is not registered throws; the exception is caught and logged
     * so stopping does not fail.
     */
    override fun onStop() {
        try {
            context.unregisterReceiver(sidResponseReceiver)
        } catch (e: Exception) {
            Log.w("SDIProvider", "Error unregistering sid receiver - $e")
        }
    }

    /**
     * Publishes the saved SID and starts its update, unless a load is already running.
     */
    private fun loadSid() {
        val loadJob = sidLoadJob
        if (loadJob == null || !loadJob.isActive) {
            // Main.immediate starts the coroutine at once when already on the main thread, and
            // keeps listener calls and sharedSIDs access on that thread.
            sidLoadJob = GlobalScope.launch(Dispatchers.Main.immediate) {
                try {
                    val sid = sid

                    if (sid.isNotEmpty()) {
                        Log.d(LOGTAG, "Have saved SID: $sid")

                        propagateLoadedSid(sid)
                    }

                    // An empty saved SID is passed as null, so the update treats it as absent.
                    requestSidUpdate(if (sid.isNotEmpty()) sid else null)
                } catch (e: Exception) {
                    propagateSidError(e)
                } finally {
                    sidLoadJob = null
                }
            }
        }
    }

    /**
     * Requests update for local SID.
     * SIDs shared by other apps are collected, the newer of local and shared SID is sent to the server.
     *
     * The server SID is preferred, then a differing shared SID; the chosen one is stored in [sid]
     * and propagated to listeners.
     */
    @Throws(Exception::class)
    private suspend fun requestSidUpdate(localSid: SID?) {
        Log.d(LOGTAG, "Requesting SID update: $sid")

        val sharedSid = requestSharedSid()
        // Example: local time 500 and shared 300 picks local. Equal times pick shared, because the
        // test is strict. A null local SID picks shared, which may itself be null.
        val actualSid = if (localSid != null && (sharedSid == null || localSid.localUpdateTime > sharedSid.localUpdateTime)) localSid else sharedSid
        // Null when the request fails, returns a non-200 code, or yields an empty sid.
        val serverSid = requestServerSid(actualSid)

        if (serverSid != null) {
            Log.d(LOGTAG, "Using server SID: $serverSid")

            sid = serverSid
            propagateLoadedSid(sid)
        } else if (sharedSid != null && sharedSid != localSid) {
            Log.d(LOGTAG, "Using shared SID: $sharedSid")

            sid = sharedSid
            propagateLoadedSid(sid)
        } else if (localSid == null) {
            propagateNoSidAvailable()
        }
    }

    private suspend fun requestServerSid(oldSid: SID? = null): SID? = withContext(Dispatchers.IO) {
        try {
            Log.d(LOGTAG, "Requesting server SID")

            // Strips the first "sid=" prefix that SIDs built here carry, so "sid=abc" becomes
            // "abc". A missing SID sends an empty field.
            val sidCookie = oldSid?.sidCookie?.replaceFirst("sid=", "") ?: ""
            Log.d(LOGTAG, "Old sid: $sidCookie")

            val client = OkHttpClient.Builder().build()

            return@withContext client
                .newCall(
                    Request
                        .Builder()
                        .url(SID_REQUEST_URL)
                        .post(
                            FormBody.Builder()
                                .add("gsid_cookie", sidCookie)
                                .build()
                        )
                        .build()
                )
                .execute()
                .use {
                    // Only HTTP 200 is parsed. A non-empty cookie becomes a SID prefixed with
                    // "sid=", stamped with the current time and this package as its source.
                    if (it.code == 200) run {
                        val body = it.body?.string() ?: throw IOException("No SID body!")
                        val newSidCookie = parseSid(body)
                        if (newSidCookie.isEmpty()) null
                        else SID(
                            "sid=$newSidCookie",
                            System.currentTimeMillis(),
                            context.packageName
                        )
                    } else null
                }
        } catch (e: Exception) {
            // Network errors, a missing body and JSON errors from parseSid all end here and yield
            // null, so requestSidUpdate can fall back to the shared SID.
            Log.e(LOGTAG, "$e")

            null
        }
    }

    @Throws(JSONException::class)
    internal fun parseSid(body: String): String {
        Log.d(LOGTAG, "New sid data: $body")

        // Throws JSONException if the body is not a JSON object or has no "sid" key.
        return JSONObject(body).getString("sid")
    }

    private suspend fun requestSharedSid(): SID? = withContext(Dispatchers.Main.immediate) {
        // Clearing, waiting and folding run on the main thread, the same thread that delivers
        // receiver callbacks.
        sharedSIDs.clear()

        val requestBroadcast = Intent(SIDRequestReceiver.ACTION_SID_REQUEST)
        sendImplicitBroadcast(requestBroadcast)

        // time given to other apps to answer the request
        delay(2000L)

        Log.d(LOGTAG, "Loaded shared SIDs: $sharedSIDs")

        // Keeps the SID with the largest localUpdateTime. A tie keeps the one received first,
        // because the comparison is strict. An empty list gives null.
        sharedSIDs.fold<SID, SID?>(null) { acc, sid ->
            when {
                acc == null -> sid
                acc.localUpdateTime < sid.localUpdateTime -> sid
                else -> acc
            }
        }
    }

    /**
     * Sends one explicit copy of the intent to each receiver found, addressed by package and class
     * name, so that manifest-declared receivers in other apps get it on Android versions that
     * limit implicit broadcasts.
     */
    private fun sendImplicitBroadcast(i: Intent) {
        context.packageManager.queryBroadcastReceivers(i, 0).forEach { info ->
            Log.d(LOGTAG, "Broadcast receiver found: ${info.activityInfo.applicationInfo.packageName}")

            context.sendBroadcast(
                Intent(i)
                    .apply {
                        component = ComponentName(
                            info.activityInfo.applicationInfo.packageName,
                            info.activityInfo.name
                        )
                    }
            )
        }
    }
}
