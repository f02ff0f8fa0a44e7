/*
 * Runs the add-device flow as a person would, from the home tab's add button through product,
 * name, instructions, nearby scan and Wi-Fi password to the finish screen. It then checks the
 * outcome on that screen, in the BlufiDeviceStandIn's record and in CloudStandIn. Before any
 * screen opens, each test starts the cloud and broker, registers one product, and puts the phone
 * on Bluetooth and the "Home" network; teardown also drops the BleConnectionManager link.
 * toWifiPage and provision start each screen from the intent the screen before it launched, so the
 * steps must run in their order.
 */
package cynonix.com.smartconnect

import android.app.Activity
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cynonix.com.smartconnect.device.manager.BleConnectionManager
import cynonix.com.smartconnect.device.view.AddBleDeviceConnectFinishActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import standin.ble.BlufiDeviceStandIn
import standin.cloud.CloudStandIn
import standin.mqtt.MqttBrokerStandIn

@RunWith(RobolectricTestRunner::class)
class AddDeviceTest {
    private val cloud = CloudStandIn()
    private val broker = MqttBrokerStandIn()
    private val app get() = ApplicationProvider.getApplicationContext<SmartConnectApplication>()

    @Before fun startCloud() {
        AppStart.startCloud(cloud, broker)
        // The add screen lists "Air purifier" because of this product. Its prefix "HM" lets a
        // nearby device show in the scan, and its auth key is what provisioning writes into the
        // device.
        cloud.addProduct("HM", "Air purifier", "AC_8", "auth-key-1")
        // The phone's Bluetooth is on, and it is on the home Wi-Fi.
        AppStart.bluetoothOn()
        // The Wi-Fi page reads the phone's current network from this connection info. "Home" is
        // also one of the networks device() knows, so only the password decides whether joining
        // works.
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Home")
        shadowOf(info).setBSSID("10:20:30:40:50:60")
        shadowOf(info).setNetworkId(1)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
    }

    @After fun stopCloud() {
        AppStart.stopCloud(cloud, broker)
        // The app keeps its Blufi link in a singleton, as it keeps its MQTT one.
        BleConnectionManager.disconnect()
    }

    /**
     * Every device made here has the id "a1b2c3d4e5f6" and prefix "HM", so the tests look it up in
     * the cloud as "HM-a1b2c3d4e5f6". The name passed here is not the one typed in toWifiPage.
     */
    private fun device(name: String = "HM-Purifier") =
        BlufiDeviceStandIn(name, "a1b2c3d4e5f6", "HM", mapOf("Home" to "wifi-pass", "Office" to "office-pass"), cloud).advertise()

    /**
     * Only rows currently laid out as the RecyclerView's children are searched, so the wait is for
     * the row to be bound.
     */
    private fun Activity.clickItem(listId: Int, text: String) {
        val list = findViewById<RecyclerView>(listId)
        await { (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.tvDeviceName).text == text } }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvDeviceName).text == text }.performClick()
    }

    /** From the home tab's "+" to the Wi-Fi page of the device found, with the name given. */
    private fun toWifiPage(deviceName: String): Activity {
        val main = logInToMain(cloud)
        main.click(R.id.add_device)
        val add = AppStart.start(main.nextStarted())
        add.clickItem(R.id.rvDeviceList, "Air purifier")
        val naming = AppStart.start(add.nextStarted())
        naming.type(R.id.etDeviceName, deviceName)
        naming.click(R.id.btnNext)
        val instructions = AppStart.start(naming.nextStarted())
        instructions.click(R.id.btnNext)
        val scan = AppStart.start(instructions.nextStarted())
        // A device found shows at once, while the scan goes on.
        await { scan.findViewById<RecyclerView>(R.id.rvDevices).childCount == 1 }
        // Next stays disabled while the scan runs. The device is taken by tapping its row, which
        // shows the product name, not the Bluetooth name.
        assertFalse(scan.findViewById<View>(R.id.btnNextScan).isEnabled)
        scan.clickItem(R.id.rvDevices, "Air purifier")
        return AppStart.start(scan.nextStarted())
    }

    /** Types the password, goes on, and returns the finish screen that the provisioning ends on. */
    private fun provision(wifi: Activity, password: String, stepMs: Long = 20): Activity {
        await { wifi.text(R.id.tv_wifi_ssid) == "Home" }
        wifi.type(R.id.et_wifi_password, password)
        wifi.click(R.id.btnNext)
        val connect = AppStart.start(wifi.nextStarted())
        // Success and failure both end with the connect screen starting another activity, so this
        // waits for any start. Callers tell the outcomes apart by the finish screen's message.
        await(timeoutMs = 60_000, stepMs = stepMs) { shadowOf(connect).peekNextStartedActivity() != null }
        return AppStart.start(connect.nextStarted())
    }

    private fun Activity.failed() = text(R.id.tv_message) == getString(R.string.BindDevice_fiallabel)

    @Test
    fun aDeviceFoundNearbyIsProvisionedBoundAndListedAtHome() {
        val device = device()
        val finish = provision(toWifiPage("Bedroom"), "wifi-pass")

        assertTrue(finish is AddBleDeviceConnectFinishActivity)
        assertEquals(finish.getString(R.string.BindDevice_bindingSuccessful), finish.text(R.id.tv_message))
        // The device holds the product's auth key from startCloud as its custom data, and the
        // cloud stores the name typed on the naming page.
        assertEquals("auth-key-1", device.customData.toString())
        assertEquals("Bedroom", cloud.device("HM-a1b2c3d4e5f6")!!.fields["name"])
        finish.click(R.id.btn_connect_complete)
        val home = AppStart.start(finish.nextStarted())
        await { AppStart.visibleTexts(home).contains("Bedroom") }
    }

    @Test
    fun aDeviceThatCannotJoinTheWifiEndsOnTheFailureScreen() {
        val device = device()
        val finish = provision(toWifiPage("Bedroom"), "wrong-pass")

        assertTrue(finish.failed())
        // The device's log records the failed join to "Home". With no network joined, nothing is
        // registered in the cloud.
        assertEquals("join Home: failed (1)", device.log.last { it.startsWith("join") })
        assertEquals(null, cloud.device("HM-a1b2c3d4e5f6"))
    }

    @Test
    fun aDeviceTheCloudWillNotBindEndsOnTheFailureScreen() {
        device()
        // Another account already owns this device id, so each add-device request the app makes is
        // refused.
        cloud.addAccount("13900139000", "Secret123")
        cloud.addDevice("13900139000", "HM-a1b2c3d4e5f6", "Theirs", "AC_8")
        // The app tries to bind for 90 s, two seconds apart: the clock runs a second at a go.
        val finish = provision(toWifiPage("Bedroom"), "wifi-pass", stepMs = 1000)

        assertTrue(finish.failed())
        // More than one request shows the app retried before giving up.
        assertTrue(cloud.requests.count { it == "iotmanager/device/addDevice" } > 1)
        assertEquals("13900139000", cloud.device("HM-a1b2c3d4e5f6")!!.owner)
    }

    @Test
    fun theNearbyListShowsOnlyDevicesOfAKnownProduct() {
        device()
        BlufiDeviceStandIn("XY-Lamp", "0102030405", "XY", emptyMap(), cloud, address = "24:0A:C4:00:00:09").advertise()
        val main = logInToMain(cloud)
        main.click(R.id.add_device)
        val add = AppStart.start(main.nextStarted())

        add.clickItem(R.id.rvAddDeviceList, "Air purifier")
        // clickItem waited for the known device; a single row means the "XY" device was left out.
        assertEquals(1, add.findViewById<RecyclerView>(R.id.rvAddDeviceList).childCount)
    }

    @Test
    fun aDeviceNameMustBeFilledShortAndPlain() {
        val main = logInToMain(cloud)
        main.click(R.id.add_device)
        val add = AppStart.start(main.nextStarted())
        add.clickItem(R.id.rvDeviceList, "Air purifier")
        val naming = AppStart.start(add.nextStarted())

        // An empty name and a 65-character one give the same toast. A character written as a
        // surrogate pair gives the special-character toast.
        for ((name, message) in listOf("" to R.string.BindDevice_SceneTextFile, "a".repeat(65) to R.string.BindDevice_SceneTextFile,
            "Bed\uD83D\uDE00" to R.string.BindDevice_EntedDeviceSpecial)) {
            naming.type(R.id.etDeviceName, name)
            naming.click(R.id.btnNext)
            assertEquals(naming.getString(message), latestToast())
        }
        assertEquals(null, shadowOf(naming).peekNextStartedActivity())
        naming.type(R.id.etDeviceName, "Bed room")
        // The field keeps nothing of "Bed room", so this name is refused as it is typed, before
        // Next is pressed.
        assertEquals("", naming.text(R.id.etDeviceName))
    }
}
