/*
 * Sets up the app process: it marks the application as the Hilt dependency-injection root and, on
 * Android 8.0 and later, registers a high-importance channel for download notifications.
 */
package com.torratro

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class TorraTro : Hilt_TorraTro() {
    override fun onCreate() {
        super.onCreate()
        // NotificationChannel exists only from API 26, so the channel is created only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(notificationChannelID, "Download Notifications", NotificationManager.IMPORTANCE_HIGH)
            val notificationManager =
                getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }
    companion object {
        const val notificationChannelID = "RetinaChannel"
    }
}
