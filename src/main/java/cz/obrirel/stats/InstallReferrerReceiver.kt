/*
 * Handles a broadcast and copies a non-null "referrer" string extra into SznStats.installReferrer.
 * That setter does nothing until the SznStats core exists, so a referrer that arrives earlier is
 * dropped. Any exception is logged and swallowed.
 */
package cz.obrirel.stats

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class InstallReferrerReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "InstallReferrerReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            if (intent.hasExtra("referrer")) {
                val referrer: String? = intent.getStringExtra("referrer")
                referrer?.let {
                    SznStats.installReferrer = it
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "Exception parsing referrer.", e)
        }
    }
}
