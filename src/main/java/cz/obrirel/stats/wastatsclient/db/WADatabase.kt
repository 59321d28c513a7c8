/*
 * Room database with a single table, WARequest, at schema version 1; getRequestDao gives its
 * queries.
 */
package cz.obrirel.stats.wastatsclient.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [WARequest::class], version = 1, exportSchema = false)
internal abstract class WADatabase : RoomDatabase() {
    abstract fun getRequestDao(): WARequestDao
}
