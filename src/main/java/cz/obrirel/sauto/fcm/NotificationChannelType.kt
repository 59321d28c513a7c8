/*
 * Declares the app's notification channels as enum constants, each with an id, a name resource and
 * an importance. Asking a constant for its id also creates its channel in the system
 * NotificationManager. Callers can therefore pass the returned id to a notification builder
 * knowing the channel exists. The companion function does this for every constant and runs at
 * application start.
 */
package cz.obrirel.sauto.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat

import cz.obrirel.sauto.R

enum class NotificationChannelType(
    private val channelId: String,
    @StringRes private val channelName: Int,
    private val channelImportance: Int
)
{
    CHANNEL_PUSH("1_push_notification", R.string.notification_channel_new_adverts,
        NotificationManager.IMPORTANCE_DEFAULT);

    /**
     * Each created channel shows its content on the lock screen and shows no launcher badge. The
     * function is open so that a constant body could change these properties.
     */
    protected open fun setNotificationChannelProperties(channel : NotificationChannel) {
        channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        channel.setShowBadge(false)
    }

    protected fun createNotificationChannel(channelId : String, channelName : String, channelImportance : Int) : NotificationChannel {
        val notificationChannel = NotificationChannel(channelId, channelName, channelImportance)
        this.setNotificationChannelProperties(notificationChannel)
        return notificationChannel
    }

    /**
     * The channel is rebuilt and registered on every call. Android keeps the user's settings for
     * an id that already exists, so repeated calls are harmless.
     */
    fun getRegisteredChannelId(context : Context) : String {
        val channel = this.createNotificationChannel(channelId, context.getString(channelName), channelImportance)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        return this.channelId
    }

    companion object {
        fun registerNotificationChannels(context: Context) {
            for (channel in values()) {
                channel.getRegisteredChannelId(context)
            }
        }
    }
}
