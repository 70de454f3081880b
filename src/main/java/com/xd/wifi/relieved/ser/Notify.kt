/*
 * Posts one ongoing, low-importance notification titled with the app label. Calling
 * showNotification again replaces it, because the id stays 1.
 */
package com.xd.wifi.relieved.ser

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.xd.wifi.relieved.R
import com.xd.wifi.relieved.ui.MainActivityFXL

/**
 * The app's resident notification, in channel "Notifa"; tapping it opens the main screen.
 */
object Notify {

    const val CHANNEL_ID = "Notifa"
    const val NOTIFICATION_ID = 1

    fun showNotification(context: Context) {
        val appName = context.applicationInfo.loadLabel(context.packageManager)
        // Channels exist only from Android 8.0; below it, NotificationCompat ignores the channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW)
            )
        }
        val intent = Intent(context, MainActivityFXL::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
        // FLAG_IMMUTABLE is required from Android 12.
        val contentIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Ongoing means the user cannot swipe it away.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(appName)
            .setContentText("点击打开$appName")
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .build()
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }
}
