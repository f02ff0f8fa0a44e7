// A plain stand-in for Firebase Cloud Messaging's delivery on the device. Play services would
// broadcast each push to the app's Firebase receiver, which hands it to the library's
// FcmBroadcastProcessor; that starts the service registered for com.google.firebase.MESSAGING_EVENT.
// This does the same from the processor on, always at high priority (a service start; Firebase binds
// the service for other pushes and for new tokens), then plays Android's part: it creates the service
// Robolectric was asked to start and starts it, and waits until the service has handled the push.
package standin.google

import android.app.Application
import android.app.Service
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.FirebaseMessagingService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.UUID

object FirebaseMessagingStandIn {

    /** Delivers a notification message, with [title] left out when null, as a high-priority push. */
    fun deliver(title: String?, body: String, data: Map<String, String> = emptyMap()) {
        // The sender is a fixed value here, where a push from Firebase Cloud Messaging carries the
        // sending project's sender ID in "from".
        val push = Intent("com.google.android.c2dm.intent.RECEIVE")
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            .putExtra("from", "1234567890")
            .putExtra("google.message_id", "0:" + UUID.randomUUID())
            .putExtra("google.sent_time", System.currentTimeMillis())
            .putExtra("google.delivered_priority", "high")
            .putExtra("gcm.n.e", "1")
            .putExtra("gcm.notification.body", body)
        if (title != null) push.putExtra("gcm.notification.title", title)
        data.forEach { (key, value) -> push.putExtra(key, value) }
        handOver(push)
    }

    /** Tells the app its registration token changed, as Firebase does after a token refresh. */
    fun newToken(token: String) {
        handOver(Intent("com.google.firebase.messaging.NEW_TOKEN").addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("token", token))
    }

    private fun handOver(intent: Intent) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val queued = FcmBroadcastProcessor(app).process(intent)
        waitFor { queued.isComplete }
        // Other services the app started meanwhile (Paho's MQTT service) are passed over.
        val start = generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { FirebaseMessagingService::class.java.isAssignableFrom(Class.forName(it.component!!.className)) }
            ?: error("no messaging service was started: ${queued.result}")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(start.component!!.className) as Class<out Service>
        val controller = Robolectric.buildService(type, start).create().startCommand(0, 1)
        try {
            waitFor { shadowOf(controller.get()).isStoppedBySelf }
        } finally {
            controller.destroy()
        }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the messaging service" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
