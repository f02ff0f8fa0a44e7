package cynonix.com.smartconnect

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import cynonix.com.smartconnect.compose.activity.DeviceManagerActivity
import cynonix.com.smartconnect.home.view.DeviceProgressActivity
import cynonix.com.smartconnect.mqtt.custom.MqttConnectionManager
import org.eclipse.paho.android.service.MqttService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.cloud.CloudStandIn
import standin.mqtt.MqttBrokerStandIn

@RunWith(RobolectricTestRunner::class)
class DeviceControlTest {
    private val cloud = CloudStandIn()
    private val broker = MqttBrokerStandIn()

    @Before fun startCloud() {
        cloud.start()
        cloud.broker = broker.start()
        AppStart.serveBindings(MqttService::class.java)
    }

    @After fun stopCloud() {
        AppStart.closeAll()
        MqttConnectionManager.getInstance().requestDisconnect()
        await { !MqttConnectionManager.getInstance().isConnected.value }
        cloud.close()
        broker.close()
    }

    /** Logs in with one device of this identifier and opens its screen from the device grid. */
    private fun openDevice(name: String, identifier: String, setUp: (CloudStandIn.Device) -> Unit = {}): Activity {
        cloud.addAccount("13800138000", "Secret123")
        setUp(cloud.addDevice("13800138000", "dev-1", name, identifier, standby = "1"))
        val main = logInToMain(cloud)
        await { AppStart.visibleTexts(main).contains(name) }
        val list = main.findViewById<RecyclerView>(R.id.rv_smart_home)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_textView).text == name }.performClick()
        return AppStart.start(main.nextStarted())
    }

    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun theGenericDeviceSwitchesModeAndShowsWhatThePollBringsBack() {
        val screen = openDevice("Hall fan", "CK_0")

        screen.click(R.id.iv_scene_sleep)
        await { cloud.device("dev-1")!!.fields["mode"] == "quite" }
        cloud.device("dev-1")!!.fields["pm25"] = 88
        await { screen.text(R.id.tv_number) == "88" }
    }

    @Test
    fun thePurifiersLightAndSpeedReachTheCloudAndTheChartShowsTheHistory() {
        val screen = openDevice("Bedroom purifier", "AC_8")
        // The chart opens on the week: a point a day.
        await { screen.findViewById<LineChart>(R.id.lineChart)!!.data?.getDataSetByIndex(0)?.entryCount == 7 }

        screen.click(R.id.iv_scene_sleep)
        await { cloud.device("dev-1")!!.fields["speed"] == "sleep" }
        screen.click(R.id.switch_toggle1)
        await { cloud.device("dev-1")!!.fields["light_rgb"] == 1 }
    }

    @Test
    fun theFilterRowResetsTheFilterAfterConfirming() {
        val screen = openDevice("Bedroom purifier", "AC_8") { it.fields["hepa_life"] = 3 }
        await { screen.findViewById<View>(R.id.tv_progess).isShown }

        screen.click(R.id.tv_progess)
        val filter = AppStart.start(screen.nextStarted())
        assertTrue(filter is DeviceProgressActivity)
        assertTrue(AppStart.visibleTexts(filter).contains(filter.getString(R.string.Filter_Remaining, 3)))
        filter.click(R.id.tv_reset)
        dialogClick(R.id.dialog_confirm)
        await { cloud.device("dev-1")!!.fields["reset_hepa"] == 1 && filter.isFinishing }
    }

    @Test
    fun anOfflineDeviceCanBeUnboundAndLeavesTheList() {
        val screen = openDevice("Hall fan", "CK_0") { it.fields["status"] = 0 }
        await { ShadowDialog.getLatestDialog()?.isShowing == true }

        dialogClick(R.id.btn_unbind)
        dialogClick(R.id.dialog_confirm)
        await { cloud.device("dev-1") == null && screen.isFinishing }
    }

    @Test
    fun theMenuOpensDeviceManagementWithTheDevice() {
        val screen = openDevice("Hall fan", "CK_0")

        screen.click(R.id.btnMenu)
        val next = screen.nextStarted()
        assertEquals(DeviceManagerActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("Hall fan", "dev-1"), listOf(next.getStringExtra("deviceName"), next.getStringExtra("deviceId")))
    }

    @Test
    fun thePurifierTakesItsOwnMqttReportsAndColoursPm25ByBand() {
        val other = cloud.addDevice("13800138000", "dev-2", "Hall fan", "CK_0", standby = "1")
        val screen = openDevice("Bedroom purifier", "AC_8")
        await { screen.text(R.id.tv_number) == "35" && screen.text(R.id.tv_pm25_level) == screen.getString(R.string.DEVICE_ALERT_MORE_GOOD) }

        other.fields["pm25"] = 300
        cloud.report(other)
        cloud.device("dev-1")!!.fields["pm25"] = 120
        cloud.report(cloud.device("dev-1")!!)

        await { screen.text(R.id.tv_number) == "120" }
        assertEquals(screen.getString(R.string.DEVICE_ALERT_MORE_MODERATE), screen.text(R.id.tv_pm25_level))
    }
}
