package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.util.Log
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.wastatsclient.db.WARequest
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Stores every request in [WARequestStorage] and sends the stored ones in batches: when forced,
 * when enough have piled up, on start and on stop. A batch that is not accepted stays stored, and
 * so does everything after it, for the next try.
 */
internal class WARequestDispatcher(context: Context, private val config: WAConfig) {
    companion object {
        private const val LOGTAG = "WAStats:Dispatcher"
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }

    private val storage = WARequestStorage(context)

    // One thread does all storage and network work, so requests are stored and sent in order.
    private val executor = Executors.newSingleThreadExecutor { Thread(it, LOGTAG).apply { isDaemon = true } }

    /**
     * callTimeout bounds each single attempt as a whole, covering connect, write and read.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(config.connectionTimeout.toLong(), TimeUnit.MILLISECONDS)
        .readTimeout(config.readTimeout.toLong(), TimeUnit.MILLISECONDS)
        .callTimeout(WAConfig.SEND_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .build()

    @Volatile
    private var connected = true

    fun setConnected(connected: Boolean) {
        // Computed before the assignment, so only a change from false to true triggers a send.
        val reconnected = connected && !this.connected
        this.connected = connected
        if (reconnected) sendStored()
    }

    /**
     * start and stop both only flush what is already stored.
     */
    fun start() = sendStored()

    fun stop() = sendStored()

    fun addRequest(request: WARequest, forceSend: Boolean) {
        execute {
            // The storage also asks for a send once enough requests are waiting.
            if (storage.addRequest(request) || forceSend) send()
        }
    }

    private fun sendStored() = execute { send() }

    /**
     * A failing task is logged and dropped, and later queued tasks still run.
     */
    private fun execute(task: () -> Unit) {
        executor.execute {
            try {
                task()
            } catch (e: Exception) {
                Log.e(LOGTAG, "$e")
            }
        }
    }

    private fun send() {
        // While disconnected, requests stay stored and wait for the next trigger.
        if (!connected) return
        while (true) {
            // At most SEND_ACTIONS_LIMIT requests are read per pass.
            val requests = storage.listRequests(WAConfig.SEND_ACTIONS_LIMIT)
            if (requests.isEmpty()) return

            // Consecutive requests with the same header share a batch while it stays within its size limit.
            val batches = mutableListOf<WABatch>()
            requests.forEach { request ->
                val last = batches.lastOrNull()
                if (last != null && last.header == request.header && last.canPutAction(request.action)) {
                    last.putAction(request.id, request.action)
                } else {
                    batches.add(WABatch(request.header).apply { putAction(request.id, request.action) })
                }
            }
            // The sid is read once per pass. An empty sid sends batches without a gsid.
            val sid = SznStats.sid
            for (batch in batches) {
                if (sid.isNotEmpty()) batch.setGsid(sid)
                // Stopping at the first refused batch keeps the later ones stored, so sending
                // order is kept.
                if (!post(batch)) return
                // Deleted only after acceptance. A crash between post and delete sends the batch
                // again.
                storage.deleteRequests(batch.requestIds)
            }
            // A full page means more may be waiting, so another pass runs.
            if (requests.size < WAConfig.SEND_ACTIONS_LIMIT) return
        }
    }

    /**
     * Returns true when the batch was accepted (or cannot ever be sent, as unserializable), so it
     * may be removed from the storage.
     */
    private fun post(batch: WABatch): Boolean {
        // A batch that cannot be serialized counts as sent and is deleted, so it cannot block the
        // queue.
        val json = batch.toJson() ?: return true
        if (config.debug) Log.d(LOGTAG, "Sending ${batch.actionCount} hits: $json")
        // In fake mode, batches are deleted without any network call.
        if (config.fake) return true

        val request = Request.Builder()
            .url(config.host.host)
            .post(json.toRequestBody(JSON))
            .apply { if (config.userAgent.isNotEmpty()) header("User-Agent", config.userAgent) }
            .apply { if (!config.keepAlive) header("Connection", "close") }
            .build()
        // At least one attempt, even when attempts is 0 or negative; attempts 3 gives up to 3
        // calls.
        repeat(maxOf(1, config.attempts)) {
            try {
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) return true
                    Log.w(LOGTAG, "Hits not accepted: HTTP ${response.code}")
                }
            } catch (e: Exception) {
                Log.w(LOGTAG, "Sending hits failed: $e")
            }
        }
        return false
    }
}
