/*
 * Listens for SID response broadcasts and passes each usable one to the callback given at
 * construction. onReceive checks the action, drops responses sent from this app's own package,
 * then reads the SID string and its local update time from the extras; only a non-empty SID
 * produces a SID object for the callback.
 */
package cz.obrirel.stats.gsid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

internal class SIDResponseReceiver(private val callback: (SID) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_SID_RESPONSE == intent.action) {
            val pkgName = intent.getStringExtra(EXTRA_PACKAGE);
            Log.d(LOGTAG, "Response action from: $pkgName")

            // we shouldn't receive responses from ourself, ignore
            if (pkgName == context.packageName) {
                return;
            }

            // read the SID and its local update time from the extras
            val sidValue = intent.getStringExtra(EXTRA_SID);
            // A missing time extra reads as 0.
            val localTime = intent.getLongExtra(EXTRA_SID_LOCAL_UPDATE_TIME, 0);
            if (sidValue?.isNotEmpty() == true) {
                // A missing package extra becomes an empty string in the SID.
                callback(SID(sidValue, localTime, pkgName ?: ""))
            }
        }
    }

    companion object {
        const val LOGTAG = "SznStats:SIDResponse";
        const val ACTION_SID_RESPONSE = "cz.obrirel.stats.sid.ACTION_SID_RESPONSE_2"
        const val EXTRA_PACKAGE = "_extra_package"
        const val EXTRA_SID = "_extra_sid"
        const val EXTRA_SID_LOCAL_UPDATE_TIME = "_extra_sid_local_update_time"
    }
}
