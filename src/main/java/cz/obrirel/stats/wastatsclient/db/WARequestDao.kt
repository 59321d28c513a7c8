/*
 * Room queries over the WARequest table. Reading a batch with listRequests(n) and then calling
 * deleteRequests(n) selects by the same lowest-id order. So the second call deletes the rows the
 * first returned, provided nothing changed the table in between.
 */
package cz.obrirel.stats.wastatsclient.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Requests are handled oldest first, by their generated id.
 */
@Dao
internal interface WARequestDao {
    @Query("SELECT COUNT(*) FROM WARequest")
    fun getRequestCount(): Int

    @Query("SELECT * FROM WARequest ORDER BY id LIMIT :count")
    fun listRequests(count: Int): List<WARequest>

    @Insert
    fun addRequest(request: WARequest)

    /**
     * Returns the number of rows deleted; a size of 0 selects no ids and deletes nothing.
     */
    @Query("DELETE FROM WARequest WHERE id IN (SELECT id FROM WARequest ORDER BY id LIMIT :size)")
    fun deleteRequests(size: Int): Int

    @Query("DELETE FROM WARequest WHERE id IN (:ids)")
    fun deleteRequests(ids: List<Long>)

    @Query("DELETE FROM WARequest")
    fun deleteAllRequests()
}
