package cz.obrirel.sauto.fcm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.messaging.ktx.messaging

import cz.obrirel.sauto.R
import cz.obrirel.sauto.activity.MainActivity
import cz.obrirel.sauto.api.model.NotificationData

import eu.inmite.android.fw.DebugLog
import eu.inmite.android.fw.SL

class PushNotificationService : FirebaseMessagingService() {

    /**
     * A new token has to be sent to the server again, and the topic subscription is renewed
     * together with it.
     */
    override fun onNewToken(token: String) {
        SL.get(this, FcmService::class.java).registerToFcm()

        Firebase.messaging.subscribeToTopic("global")
    }

    /**
     * Handles receiving a message. Sends a notification with notification data from the message and
     * ensures there won't be any latency when launching the activity.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        DebugLog.d("Received push data: $data")

        if (data.isEmpty()) {
            return
        }

        // Returns from onMessageReceived, not just from apply, so nothing is shown when no id and
        // count pairs could be parsed.
        val dataList = getNotificationData(data).apply {
            if (isEmpty()) return
        }

        val alertText = data["szn_alert"]

        sendNotification(dataList, alertText)
    }

    /**
     * From received [bundle] parse notification data. Returns empty list if parsing fails.
     */
    private fun getNotificationData(bundle: Map<String, String>): List<NotificationData> {
        val idsRaw = bundle["szn_filter_ids"] ?: return emptyList()
        val ids = parseIntList(idsRaw)

        val countsRaw = bundle["szn_new_advert_counts"] ?: return emptyList()
        val counts = parseIntList(countsRaw)

        val idsIterator = ids.iterator()
        val countsIterator = counts.iterator()

        // Pairs ids and counts by position. Any extra entries in the longer list are dropped, so
        // three ids and two counts give two items.
        val result = ArrayList<NotificationData>(ids.size.coerceAtMost(counts.size))

        while (idsIterator.hasNext() && countsIterator.hasNext()) {
            result += NotificationData().apply {
                filterPushId = idsIterator.next()
                newAdvertCount = countsIterator.next()
            }
        }

        return result
    }

    /**
     * Create and show a push notification. [dataList] contains push data.
     */
    private fun sendNotification(dataList: List<NotificationData>, msg: String?) {
        val mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // The filter extra is added only for a single filter. With several filters, MainActivity
        // opens without a specific filter.
        if (dataList.size == 1) {
            Log.d("FcmIntentService", String.format("Filter has changed: %d", dataList[0].filterPushId))

            // open filter detail from home
            DebugLog.d("FcmIntentService.sendNotification - set for opening filter from home with id${dataList[0].filterPushId}")
            intent.putExtra("filter_push_id", dataList[0].filterPushId)
        }

        var notificationId = NOTIFICATION_ID
        // The id of the first filter becomes the notification id, so a later push for the same
        // first filter replaces its notification. Only a push with an empty list falls back to
        // NOTIFICATION_ID.
        if (dataList.isNotEmpty()) {
            Log.d("GcmIntentService", String.format("Multiple filters have changed: %d", dataList[0].filterPushId))

            val dataListCount = dataList.size
            DebugLog.d("GcmIntentService.sendNotification - dataList $dataList data list count $dataListCount")
            notificationId = dataList[0].filterPushId
        }

        // The notification id is the request code, so each shown notification keeps a
        // PendingIntent of its own and a later push does not rewrite its extras. FLAG_IMMUTABLE is
        // required when targeting Android 12 and later.
        val contentIntent = PendingIntent.getActivity(
            this,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val mBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(
                this,
                NotificationChannelType.CHANNEL_PUSH.getRegisteredChannelId(this)
            )
                .setSmallIcon(R.drawable.content_ic_vehicle_personal)
                .setContentTitle(getString(R.string.app_name))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
                .setContentIntent(contentIntent).setContentText(msg ?: "")

        mNotificationManager.notify(notificationId, mBuilder.build())
    }

    /**
     * Parses given [str] for int array. Expects semicolon as separator
     * Filters all non int values.
     */
    private fun parseIntList(str: String): List<Int> {
        // Entries that are not integers are dropped rather than failing, so one bad value only
        // removes its own position.
        return str
            .split(";")
            .mapNotNull { it.toIntOrNull() }
    }

    companion object {

        /** Id for notification.  */
        private const val NOTIFICATION_ID = 1
    }
}
