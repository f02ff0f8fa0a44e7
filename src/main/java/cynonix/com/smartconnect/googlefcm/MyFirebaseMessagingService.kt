/*
 * Handles Firebase Cloud Messaging callbacks for the app. Each incoming message is reduced to a
 * title and a body, written to the local notification store, and then posted on the messages
 * channel; tapping it opens the app's launch activity. A refreshed token is written to preferences
 * under fcm_token and then uploaded with this device's id and model.
 */
package cynonix.com.smartconnect.googlefcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.bean.PushMessageTokenBody
import cynonix.com.smartconnect.room.NotificationEntity
import cynonix.com.smartconnect.room.NotificationRepository
import cynonix.com.smartconnect.util.DeviceInfoManager
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.TimeUtils

/**
 * Push messages: each one is stored through [NotificationRepository] and shown as a system
 * notification; a new token is saved and sent to the cloud as MainActivity does.
 * Firebase calls both methods on its own worker thread, so they block until done.
 */
@AndroidEntryPoint(FirebaseMessagingService::class)
class MyFirebaseMessagingService : Hilt_MyFirebaseMessagingService() {

    /**
     * Hilt injects this when the service is created, before any callback runs.
     */
    @Inject
    lateinit var notificationRepository: NotificationRepository

    override fun onMessageReceived(message: RemoteMessage) {
        // A message without a title is shown and stored under the app's name.
        val title = message.notification?.title ?: message.data["title"] ?: getString(R.string.app_name)
        // Notification fields win over data keys; with neither, the body is empty but is still
        // stored and shown.
        val body = message.notification?.body ?: message.data["body"] ?: ""
        // One clock reading feeds both the formatted timestamp and createdAt, so the two fields
        // describe the same moment.
        val now = System.currentTimeMillis()
        runBlocking {
            notificationRepository.insertNotification(
                NotificationEntity(
                    title = title,
                    message = body,
                    timestamp = TimeUtils.timestampToDate(now),
                    createdAt = now
                )
            )
        }
        // Posted only after the insert returns, so the stored list already holds the message when
        // the notification appears.
        showNotification(title, body)
    }

    override fun onNewToken(token: String) {
        // Stored before the upload, so the token is kept locally even when the request fails.
        SharedPreferencesUtil.getInstance(this).put("fcm_token", token)
        val devices = DeviceInfoManager.getInstance(this)
        runBlocking {
            try {
                val response = ApiServiceHelper.createService(ApiService::class.java).pushMessageToken(
                    PushMessageTokenBody(
                        deviceId = devices.getDeviceId(),
                        deviceModel = devices.getDeviceModel(),
                        token = token
                    )
                )
                Log.d("FCM", "FCM token sent to server: ${response.code}")
            } catch (e: Exception) {
                // Any failure is only logged, and nothing here retries the upload.
                Log.w("FCM", e.message.toString())
            }
        }
    }

    private fun showNotification(title: String, body: String) {
        val manager = getSystemService(NotificationManager::class.java)
        // Channels exist only from Android 8. Creating a channel whose id already exists does
        // nothing, so repeating this for each message still leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.MESSAGE_CENTER), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val open = PendingIntent.getActivity(
            this, 0, packageManager.getLaunchIntentForPackage(packageName), PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // The id is the low 32 bits of the current time in milliseconds. notify replaces a shown
        // notification only when the ids match, so messages normally stack.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }

    private companion object {
        const val CHANNEL_ID = "messages"
    }
}
