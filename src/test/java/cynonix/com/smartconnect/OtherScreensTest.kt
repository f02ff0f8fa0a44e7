/*
 * Opens screens by explicit intent instead of through the app's own navigation: a BLE console,
 * Blufi provisioning, a language demo, a seek-bar screen and two screens that open empty. Set-up
 * matches the add-device tests, with the cloud, broker, one "HM" product and Bluetooth on.
 * Teardown also resets the process locale and the app's language, which outlive a test. The
 * Bluetooth tests reach their devices through BlufiDeviceStandIn's advertising.
 */
package cynonix.com.smartconnect

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.warkiz.widget.IndicatorSeekBar
import cynonix.com.smartconnect.ble.BLEScanActivity
import cynonix.com.smartconnect.blufible.BlufiActivity
import cynonix.com.smartconnect.device.manager.BleConnectionManager
import cynonix.com.smartconnect.hilt.lauange.AppLanguage
import cynonix.com.smartconnect.hilt.lauange.activity.LuangeXmlActivity
import cynonix.com.smartconnect.home.view.BottomSheetBehaviorActivity
import cynonix.com.smartconnect.viewmodel.TestActivitySeek
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.ble.BlufiDeviceStandIn
import standin.cloud.CloudStandIn
import standin.mqtt.MqttBrokerStandIn

/** The screens nothing in the app starts, each started by its intent. */
@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {
    private val cloud = CloudStandIn()
    private val broker = MqttBrokerStandIn()
    private val app get() = ApplicationProvider.getApplicationContext<SmartConnectApplication>()

    @Before fun startCloud() {
        AppStart.startCloud(cloud, broker)
        cloud.addProduct("HM", "Air purifier", "AC_8", "auth-key-1")
        AppStart.bluetoothOn()
    }

    @After fun stopCloud() {
        AppStart.stopCloud(cloud, broker)
        BleConnectionManager.disconnect()
        // The language demo sets the process's locale and the app's language.
        Locale.setDefault(Locale.US)
        AppLanguage.changeLanguage("en")
    }

    /**
     * Uses a bare explicit intent with no extras.
     */
    private fun open(type: Class<out Activity>) = AppStart.start(Intent(app, type))

    @Test
    fun theBleConsoleTalksToADeviceFoundByTheScan() {
        BlufiDeviceStandIn("CKZL-a1b2c3d4e5f6", "a1b2c3d4e5f6", "HM", emptyMap(), cloud).advertise()
        val scan = open(BLEScanActivity::class.java)
        // The scan starts only on the button. Only one device advertises, so the list settles at
        // one row.
        scan.click(R.id.btnScan)
        val list = scan.findViewById<RecyclerView>(R.id.rvDevices)
        await { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val console = AppStart.start(scan.nextStarted())

        // Status, toast and received text are compared as the literal strings the console shows.
        // The command sent is expected back in the received data.
        await { console.text(R.id.txtConnectionStatus) == "已连接" }
        console.click(R.id.btnRequestMtu)
        await { latestToast() == "MTU大小已更新: 247" }
        console.type(R.id.etCommand, "hello device")
        console.click(R.id.btnSendCommand)
        await { console.text(R.id.txtReceivedData).contains("hello device") }
    }

    @Test
    fun theBlufiScreenProvisionsTheDeviceAndRegistersIt() {
        val device = BlufiDeviceStandIn("HM-a1b2c3d4e5f6", "a1b2c3d4e5f6", "HM", mapOf("Home" to "wifi-pass"), cloud).advertise()
        // Logging in comes first, since the device ends up registered under the signed-in account,
        // as the owner check shows.
        logInToMain(cloud)
        // The screen gets the network and password as extras, and the device as the adapter's
        // BluetoothDevice for its address.
        val blufi = AppStart.start(Intent(app, BlufiActivity::class.java).putExtra("ssid", "Home").putExtra("password", "wifi-pass")
            .putExtra(BlufiActivity.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address)))

        await { blufi.text(R.id.tvStatus) == "已连接: HM-a1b2c3d4e5f6" }
        blufi.click(R.id.btnStartProvision)
        await(stepMs = 200) { cloud.device("HM-a1b2c3d4e5f6") != null }
        // Checked once the cloud has the device: the status shows success and the IP the device
        // reported.
        assertEquals("✅ 配网成功!\nIP: 192.168.1.23", blufi.text(R.id.tvProvisionStatus))
        assertEquals("13800138000", cloud.device("HM-a1b2c3d4e5f6")!!.owner)

        // Leaving the screen closes the link to the device.
        AppStart.leave(blufi)
        // Every GATT opened to the device's address must be closed, not just the last.
        await { shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address)).bluetoothGatts.all { shadowOf(it).isClosed } }
    }

    @Test
    fun theLanguageDemoSwitchesBetweenEnglishAndChinese() {
        val english = open(LuangeXmlActivity::class.java)
        await { AppStart.visibleTexts(english).containsAll(listOf("Language", "Switch language automatically", "devices")) }
        // btn_auto switches to Chinese by starting a new activity; the Compose text on that one
        // switches back the same way.
        english.click(R.id.btn_auto)
        val chinese = AppStart.start(english.nextStarted())
        await { AppStart.visibleTexts(chinese).containsAll(listOf("语言", "自动切换语言", "设备")) }
        AppStart.clickText(chinese, "自动切换语言")
        val back = AppStart.start(chinese.nextStarted())
        await { AppStart.visibleTexts(back).contains("Switch language automatically") }
    }

    @Test
    fun theSeekBarTestScreenLogsWhereItWasDragged() {
        val screen = open(TestActivitySeek::class.java)
        val bar = screen.findViewById<IndicatorSeekBar>(R.id.volumeSeekBar0)
        // A press and release at the bar's right edge sets progress to 100, and the screen logs
        // that value.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.width.toFloat(), 0f, 0))

        assertEquals(100, bar.progress)
        assertTrue(ShadowLog.getLogsForTag("TestActivitySeek").last().msg.endsWith("track:100"))
    }

    @Test
    fun theComposeTestScreenOpensEmpty() {
        // Both empty screens must open without finishing and show no text at all.
        val screen = open(TestComposeActivity::class.java)
        assertFalse(screen.isFinishing)
        assertEquals(emptyList<String>(), AppStart.visibleTexts(screen))
    }

    @Test
    fun theBottomSheetTestScreenOpensEmpty() {
        val screen = open(BottomSheetBehaviorActivity::class.java)
        assertFalse(screen.isFinishing)
        assertEquals(emptyList<String>(), AppStart.visibleTexts(screen))
    }
}
