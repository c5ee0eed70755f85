/*
 * Receives push messages, drops repeats and posts them as a system notification. onMessageReceived
 * ignores data-only messages. It folds the title, the body and the optional "url" data entry into
 * one key and compares that key with the one stored in the "noti_prefs" preferences, storing the
 * new key before handing a PushNotification to showNotification. showNotification picks the
 * activity to open, builds the notification, attaches a downloaded picture through applyImageUrl
 * when there is an image URL, makes sure the channel exists and posts the notification if
 * permission is granted. Every notification uses NOTIFICATION_ID, so a new one replaces the one
 * still shown.
 */
package com.torratro.services

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import coil.Coil
import coil.request.ImageRequest
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.torratro.R
import com.torratro.domain.models.PushNotification
import com.torratro.presentation.SplashActivity
import com.torratro.presentation.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseMessagingServ"
        private const val CHANNEL_NAME: String = "Push Notification"
        private const val CHANNEL_ID: String = "push_notification_channel_id"
        private const val NOTIFICATION_ID: Int = 3000
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // A message without a notification payload is ignored entirely, even if it carries data.
        val notification = remoteMessage.notification ?: return

        val dataUri = remoteMessage.data.let {
            if (it.containsKey("url"))
                Uri.parse(it["url"])
            else
                null
        }

        val sharedPref = applicationContext.getSharedPreferences("noti_prefs", Context.MODE_PRIVATE)
        val lastMessage = sharedPref.getString("last_message", "")

        // Duplicates are detected by title, body and url together, with placeholder words for
        // missing parts.
        val fullMsg = if (notification.title != null) {
            "${notification.title}*${notification.body ?: "BODY"}*${dataUri?.toString() ?: "URI"}"
        } else {
            "TITLE*${
                notification.body ?: "BODY"
            }*${dataUri?.toString() ?: "URI"}"
        }

        // Only the most recent key is kept, so a message repeated after a different one is shown
        // again; for example, title "Sale" with no body or url gives "Sale*BODY*URI".
        if (lastMessage == fullMsg) {
            Log.d(TAG, "lastMessage == fullMsg? = true")
            return
        }

        // Now save this message
        applicationContext.getSharedPreferences("noti_prefs", Context.MODE_PRIVATE).edit()
            .putString("last_message", fullMsg).apply()

        // A missing title or body becomes an empty string here, not the placeholder word used in
        // the key.
        showNotification(
            PushNotification(
                (notification.title ?: ""),
                (notification.body ?: ""),
                dataUri,
                notification.imageUrl
            )
        )
    }

    private fun showNotification(pushNotification: PushNotification) {
        try {
            // With a url, HomeActivity is opened with the url as the intent data; otherwise the
            // app starts through SplashActivity.
            val intent = if (pushNotification.data != null) {
                Intent(
                    applicationContext, HomeActivity::class.java
                ).apply {
                    data = pushNotification.data
                }
            } else {
                Intent(
                    applicationContext, SplashActivity::class.java
                )
            }

            // NEW_TASK is required to start an activity from a service context; CLEAR_TOP closes
            // activities above an existing instance of the target.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP

            // All notifications share request code 1, and UPDATE_CURRENT refreshes a matching
            // existing pending intent with this intent's extras.
            val pendingIntent = PendingIntent.getActivity(
                applicationContext,
                1,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            val builder = getNotificationBuilder()
                .setContentTitle(pushNotification.title)
                .setContentText(pushNotification.body)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)

            if (pushNotification.imageUrl != null) {
                // The image is downloaded before posting, so posting waits for it; if no bitmap
                // comes back, the builder stays text-only.
                applyImageUrl(builder, pushNotification.imageUrl.toString())
            }

            val notificationManager = NotificationManagerCompat.from(applicationContext)

            // createNotificationChannel acts only from Android O on. Calling it for each post is
            // harmless because creating a channel whose ID already exists does not reset its
            // settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                createNotificationChannel(notificationManager, true)
            }

            // Without the permission the message is dropped, but its key is already stored, so an
            // identical resend is skipped as a duplicate.
            if (ActivityCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            notificationManager.notify(
                NOTIFICATION_ID, builder.build()
            )
        } catch (e: Exception) {
        }
    }

    private fun createNotificationChannel(
        notificationManager: NotificationManagerCompat, isSound: Boolean
    ) {
        // Every call in this class passes true, so the channel gets default importance.
        val importance =
            if (isSound) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_MIN

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME, importance
            )

            // Public visibility shows the full notification content on the lock screen.
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationChannel.enableLights(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun getNotificationBuilder(): NotificationCompat.Builder {
        // Auto-cancel removes the notification when it is tapped; the sound set below applies
        // before Android O, where channels take over sound.
        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setAutoCancel(true)

        val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        return builder.setSound(defaultSoundUri)
    }

    /**
     * runBlocking holds the calling thread until the image load finishes, while the load itself
     * runs on Dispatchers.IO.
     */
    private fun applyImageUrl(builder: NotificationCompat.Builder, imageUrl: String) = runBlocking {
        val loader = applicationContext?.let { Coil.imageLoader(it) }
        val request = ImageRequest.Builder(applicationContext)
            .data(imageUrl)
            .build()

        val bitmap = withContext(Dispatchers.IO) {
            // A drawable that is not a BitmapDrawable makes this cast throw, and the catch in
            // showNotification absorbs it, so no notification is posted.
            val result = loader?.execute(request)
            (result?.drawable as BitmapDrawable?)?.bitmap
        }

        // The builder is changed in place, with the bitmap set as both the large icon and the
        // expanded picture, so the caller can ignore the returned value.
        val eventBuilder = if (bitmap != null) {
            builder
                .setLargeIcon(bitmap)
                .setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                )
        } else {
            null
        }

        return@runBlocking eventBuilder
    }
}
