/*
 * Room entity holding one request's header and action text per row.
 */
package cz.obrirel.stats.wastatsclient.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class WARequest (val header: String, val action: String) {
    /**
     * Zero means unset, so Room assigns an id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
