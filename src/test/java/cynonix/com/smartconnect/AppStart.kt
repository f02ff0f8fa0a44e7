package cynonix.com.smartconnect

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import cynonix.com.smartconnect.mqtt.custom.MqttConnectionManager
import org.eclipse.paho.android.service.MqttService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit
import standin.cloud.CloudStandIn
import standin.mqtt.MqttBrokerStandIn

/** Starts the app the way the launcher does and follows the activities it starts. */
object AppStart {

    /** Launches the manifest's launcher activity, then each activity started in turn; returns the last. */
    fun launch(): Activity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        onWifi(app)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            activity = start(intent)
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            intent = shadowOf(activity).nextStartedActivity
        }
        return activity!!
    }

    /** The stand-in device is on a validated Wi-Fi network. */
    fun onWifi(app: Application) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    private val started = mutableListOf<ActivityController<out Activity>>()

    private fun composeNodes(root: RootForTest) = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    /** Taps the Compose element that shows this text. */
    fun clickText(activity: Activity, text: String) {
        fun find(view: View): Boolean {
            if (view is RootForTest) {
                val node = composeNodes(view).firstOrNull { node ->
                    node.config.getOrNull(SemanticsActions.OnClick) != null &&
                        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
                }
                if (node != null) {
                    node.config[SemanticsActions.OnClick].action!!.invoke()
                    return true
                }
            }
            return view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) }
        }
        check(find(activity.window.decorView)) { "no element shows $text" }
    }

    fun start(intent: Intent): Activity {
        onWifi(ApplicationProvider.getApplicationContext())
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).also { started.add(it) }.setup().get()
    }

    private val services = mutableListOf<ServiceController<out Service>>()

    /**
     * Lets the app bind its own service [type] as Android would. Robolectric's bindService creates
     * no service: this creates one and hands its onBind binder to each bindService naming it.
     */
    fun serveBindings(type: Class<out Service>) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val component = ComponentName(app, type)
        val controller = Robolectric.buildService(type, Intent().setComponent(component)).create()
        services.add(controller)
        val binder = controller.get().onBind(Intent().setComponent(component))
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder)
    }

    /** The person leaves the screen for good: it finishes and is destroyed. */
    fun leave(activity: Activity) {
        activity.finish()
        started.first { it.get() === activity }.pause().stop().destroy()
    }

    /** The person leaves the screen for another app and comes back. */
    fun leaveAndReturn(activity: Activity) {
        started.first { it.get() === activity }.pause().stop().restart().start().resume()
    }

    /** Starts the cloud stand-in with its MQTT broker, Paho's service served as Android would bind it. */
    fun startCloud(cloud: CloudStandIn, broker: MqttBrokerStandIn) {
        cloud.start()
        cloud.broker = broker.start()
        serveBindings(MqttService::class.java)
    }

    /** The phone's Bluetooth is on, and the app may scan and connect. */
    fun bluetoothOn() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    /** Closes what the test started and the app's MQTT link (a process-wide singleton), then the stand-ins. */
    fun stopCloud(cloud: CloudStandIn, broker: MqttBrokerStandIn) {
        closeAll()
        MqttConnectionManager.getInstance().requestDisconnect()
        await { !MqttConnectionManager.getInstance().isConnected.value }
        // Paho answers a disconnect with a broadcast once its socket has closed. The answer is let in
        // here, where it finds the client it was for, not in the next test, where the app's manager
        // would tear down that test's new client with it.
        val end = System.currentTimeMillis() + 5_000
        while (broker.connectedClients() > 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        repeat(10) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20) }
        cloud.close()
        broker.close()
    }

    /** Closes what a test started, so no screen or service outlives it. */
    fun closeAll() {
        started.forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        services.forEach { runCatching { it.destroy() } }
        services.clear()
        // Runs what the closing left queued: Compose's main dispatcher (one for the whole run) waits
        // for a dispatch it has posted, and would stall every later test's Compose screens if the
        // looper's reset dropped it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The texts a person sees on the activity's screen: shown text views, hints of empty fields, Compose texts. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is RootForTest) composeNodes(view).forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
            }
            if (view is TextView) {
                val text = if (view is EditText && view.text.isEmpty()) view.hint else view.text
                if (!text.isNullOrBlank()) texts.add(text.toString())
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }
}
