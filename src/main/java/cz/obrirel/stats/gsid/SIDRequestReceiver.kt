/*
 * Answers SID request broadcasts: when the action matches and SznStats holds a non-empty SID, it
 * broadcasts that SID back through SIDProvider.publishSid.
 */
package cz.obrirel.stats.gsid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import cz.obrirel.stats.SznStats

class SIDRequestReceiver : BroadcastReceiver() {
    companion object {
        private const val LOGTAG = "SznStats:SIDRequest"

        const val ACTION_SID_REQUEST = "cz.obrirel.stats.sid.ACTION_SID_REQUEST_2"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_SID_REQUEST == intent.action) {
            Log.d(LOGTAG, "Sid request from ${context.packageName}")

            try {
                val sid = SznStats.sid

                // An empty SID gets no reply, so the asking app simply collects nothing from this
                // one.
                if (sid.isNotEmpty()) {
                    Log.d(LOGTAG, String.format("REQUEST accepted: response is %s", sid))

                    SIDProvider.publishSid(context, sid)
                }
            } catch (e: Exception) {
                Log.e("SznStarts:SIDRequest", e.toString())
            }
        }
    }
}
