/*
 * Tests the Flutter device page, with the test itself acting as the Dart side. It reaches the page
 * through the binary messenger of the engine cached as "flutter_engine". Calls the app sends to
 * Dart are read from the unanswered calls, and calls into the app go out on the flutter_post
 * channel. State the app streams to the page is read from the events on device_data. openDryer
 * starts listening on device_data before the page opens, so no event sent while it opens is
 * missed.
 */
package cynonix.com.smartconnect

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cynonix.com.smartconnect.compose.activity.DeviceManagerActivity
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.BinaryMessenger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.cloud.CloudStandIn
import standin.mqtt.MqttBrokerStandIn
import java.time.Duration

/** The Flutter device page, with the test playing the Dart side through the engine's messenger. */
@RunWith(RobolectricTestRunner::class)
class FlutterPageTest {
    private val cloud = CloudStandIn()
    private val broker = MqttBrokerStandIn()

    /**
     * Carries method calls in both directions: setInitialState from the app, and controls such as
     * togglePower from the page.
     */
    private val post = "com.afloia.smartconnect/flutter_post"
    /**
     * Event channel on which the app streams device state to the page; shown reads it.
     */
    private val deviceData = "com.afloia.smartconnect/device_data"

    @Before fun startCloud() {
        AppStart.startCloud(cloud, broker)
    }

    @After fun stopCloud() {
        AppStart.stopCloud(cloud, broker)
    }

    /**
     * Looked up on every use, since the app creates and caches the engine only when the page
     * opens; the !! fails the test if the engine is not there.
     */
    private val dart: BinaryMessenger
        get() = FlutterEngineCache.getInstance().get("flutter_engine")!!.dartExecutor.binaryMessenger

    /** The events that reached the page for the device, as maps. */
    private fun shown(): List<Map<*, *>> = dart.getEvents(deviceData).mapNotNull { it.value as? Map<*, *> }

    /** Logs in with a "Dryer" of this kind and opens it from the device grid, the page listening; waits for MQTT. */
    private fun openDryer(identifier: String = "VG_8"): Activity {
        cloud.addAccount("13800138000", "Secret123")
        cloud.addDevice("13800138000", "dev-1", "Dryer", identifier, standby = "0")
        val main = logInToMain(cloud)
        // The login must have stored an endpoint before the test goes on to listen and open the
        // page.
        await { main.getSharedPreferences("app_shared_prefs", 0).getString("endpoint", null) != null }
        // Listening starts before the card is tapped, so events sent while the page opens are
        // recorded.
        dart.listen(deviceData, null, null)
        await { AppStart.visibleTexts(main).contains("Dryer") }
        val list = main.findViewById<RecyclerView>(R.id.rv_smart_home)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_textView).text == "Dryer" }.performClick()
        val page = AppStart.start(main.nextStarted())
        // The page is only returned once the broker has logged a subscription, so MQTT reports
        // sent after this can reach it.
        await { broker.log.any { it.startsWith("subscribed ") } }
        return page
    }

    /** A person waits on the page while the control's 4 s quiet time passes. */
    private fun waitOutTheQuietTime() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

    @Test
    fun openingSendsStateLocaleAndThemeAndStreamsTheDevice() {
        openDryer("AC_10")

        // Each call is reduced to the last segment of its channel plus the method name, for
        // example "flutter_post setInitialState".
        val sent = dart.getUnansweredCalls().map { it.channel.substringAfterLast('/') + " " + it.call.method }
        assertTrue(sent.toString(), sent.containsAll(listOf("flutter_post setInitialState", "i18n onLocaleChanged", "theme onThemeChanged")))
        // Exactly one call on flutter_post goes unanswered, and its arguments name dev-1.
        assertEquals("dev-1", (dart.getUnansweredCalls(post).single().call.arguments as Map<*, *>)["deviceId"])
        // The poll of loadDeviceData brings a change made on the cloud.
        cloud.device("dev-1")!!.fields["mode"] = "dry"
        await { shown().any { it["mode"] == "dry" } }
        // An MQTT report brings what the device reports.
        cloud.report(CloudStandIn.Device("13800138000", HashMap(cloud.device("dev-1")!!.fields).apply { put("fan_speed_enum", "high") }))
        await { shown().any { it["fan_speed_enum"] == "high" } }
    }

    @Test
    fun controlsFromThePagePostToTheCloudAndTheNewStateComesBack() {
        openDryer()

        // togglePower with orderInt 1 turns the fan on, which the cloud stores as standby "1".
        assertEquals(BinaryMessenger.Reply.Status.SUCCESS, dart.callApp(post, "togglePower", mapOf("orderInt" to 1)).status)
        dart.callApp(post, "humidergoDeviceOtherControl", mapOf("type" to "fan_speed_enum", "order" to "high"))
        dart.callApp(post, "KiloDeviceTimerPickControl", mapOf("type" to "countdown_set", "order" to "2h"))

        val device = cloud.device("dev-1")!!
        // The cloud keeps every value as a string, while the event awaited below carries standby
        // as the number 1.
        await { device.fields["standby"] == "1" && device.fields["fan_speed_enum"] == "high" && device.fields["countdown_set"] == "2h" }
        waitOutTheQuietTime()
        // This check comes only after the quiet time, and passes once one event holds all three
        // values together.
        await { shown().any { it["standby"] == 1 && it["fan_speed_enum"] == "high" && it["countdown_set"] == "2h" } }
    }

    @Test
    fun popClosesThePageAndEquipmentManagementOpensForTheDevice() {
        val page = openDryer()

        // Asking for equipment management opens DeviceManagerActivity with deviceId dev-1 as an
        // extra, and pop then finishes the page.
        assertEquals(BinaryMessenger.Reply.Status.SUCCESS, dart.callApp(post, "navigateToEquipmentManagement", null).status)
        val management = page.nextStarted()
        assertEquals(DeviceManagerActivity::class.java.name, management.component!!.className)
        assertEquals("dev-1", management.getStringExtra("deviceId"))
        dart.callApp(post, "pop", null)
        assertTrue(page.isFinishing)
    }

    @Test
    fun thePageReportsActiveOnResumeAndInactiveOnStop() {
        val page = openDryer()
        // Opening leads to two active reports, both 1.
        await { cloud.activeReports == listOf(1, 1) }

        AppStart.leaveAndReturn(page)

        // Leaving and returning at once sends both reports together: they may arrive in either order.
        await { cloud.activeReports.size == 4 }
        // Only the two reports after the first two are checked, sorted so that either order
        // passes.
        assertEquals(listOf(0, 1), cloud.activeReports.drop(2).sorted())
    }

    @Test
    fun anUnknownMethodIsAnsweredAsNotImplemented() {
        openDryer()

        // A method name that the app does not handle gets NOT_IMPLEMENTED, not an error.
        assertEquals(BinaryMessenger.Reply.Status.NOT_IMPLEMENTED, dart.callApp(post, "flyToTheMoon", null).status)
    }

    @Test
    fun anMqttReportOfAnotherDeviceIsNotForwarded() {
        val other = cloud.addDevice("13800138000", "dev-2", "Hall fan", "CK_0")
        openDryer()

        // dev-2 is reported before dev-1's change. Once the sleep mode shows, no event may carry
        // dev-2.
        cloud.report(other)
        cloud.report(CloudStandIn.Device("13800138000", HashMap(cloud.device("dev-1")!!.fields).apply { put("mode", "sleep") }))

        await { shown().any { it["mode"] == "sleep" } }
        assertTrue(shown().none { it["deviceId"] == "dev-2" })
    }

    @Test
    fun anEmptyDeviceIdClosesThePage() {
        val page = openDryer()

        // A report for the account with an empty deviceId and no other fields closes the page.
        cloud.report(CloudStandIn.Device("13800138000", mutableMapOf("deviceId" to "")))

        await { page.isFinishing }
    }
}
