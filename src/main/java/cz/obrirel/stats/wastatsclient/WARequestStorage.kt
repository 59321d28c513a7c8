package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.util.Log
import androidx.room.Room
import cz.obrirel.stats.wastatsclient.db.WADatabase
import cz.obrirel.stats.wastatsclient.db.WARequest
import cz.obrirel.stats.wastatsclient.db.WARequestDao

/**
 * Storage of the WA requests. It uses [WADatabase] to store the requests.
 */
internal class WARequestStorage(context: Context) {
    private val dao: WARequestDao

    init {
        // Main-thread queries are allowed, so every method of this class may block the calling
        // thread on disk I/O.
        val db = Room.databaseBuilder(context, WADatabase::class.java, "SznStatsWADatabase")
            .allowMainThreadQueries()
            .build()
        this.dao = db.getRequestDao()
    }

    /**
     * Get the size of the store
     */
    fun getRequestCount(): Int = dao.getRequestCount()

    /**
     * Delete [size] number of requests from the storage.
     */
    fun deleteRequests(size: Int): Int {
        // A zero or negative size skips the DAO and reports 0 rows deleted.
        return if (size <= 0) 0 else dao.deleteRequests(size)
    }

    /**
     * List [count] of requests stored in this storage.
     */
    fun listRequests(count: Int): List<WARequest> {
        return dao.listRequests(count)
    }

    /**
     * Add a new [WARequest] object to the storage.
     *
     * @return true if it's OK to send requests, false if needs to wait with it
     */
    fun addRequest(request: WARequest): Boolean {
        dao.addRequest(request)
        var requestCount = dao.getRequestCount()
        // Once the store holds 10000 or more rows, every stored request is dropped, including the
        // one just added, so the count falls back to 0.
        if (requestCount >= WAConfig.CACHE_MAX_SIZE) {
            Log.d("WaRequest.add", "db size is bigger than CACHE_MAX_SIZE -> flushing DB.")
            dao.deleteAllRequests()
            requestCount = dao.getRequestCount()
        }
        // Sending is suggested only once 100 requests have piled up; right after a flush this is
        // false.
        return requestCount >= WAConfig.SEND_ACTIONS_LIMIT
    }

    /**
     * Delete all request specified in the [ids] list.
     */
    fun deleteRequests(ids: List<Long>) {
        dao.deleteRequests(ids)
    }
}
