/*
 * Checks whether this app's notifications are enabled overall and whether one given channel can
 * show them.
 */
package com.xd.wifi.relieved.util

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationsUtils {

    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** The channel exists and is not switched off. */
    @JvmStatic
    fun checkNotificationsChannelEnabled(context: Context, channelId: String): Boolean {
        val channel = NotificationManagerCompat.from(context).getNotificationChannel(channelId)
        // A null channel comes from an unknown id or from a system without channels; only
        // IMPORTANCE_NONE counts as off.
        return channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}
