/*
 * Checks the device detail screens against CloudStandIn. tapDevice signs in with device dev-1
 * added and opens what its grid tile starts. Tests then act on a control and wait for the field to
 * appear in the cloud's record, or change the record and wait for the screen to show it, either by
 * polling or through an MQTT report. The dialog helpers and wheel read Robolectric's latest
 * dialog, so they reach only the one shown last.
 */
package cynonix.com.smartconnect

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.contrarywind.view.WheelView
import com.github.mikephil.charting.charts.LineChart
import cynonix.com.smartconnect.compose.activity.DeviceManagerActivity
import cynonix.com.smartconnect.customview.SimpleSwitchView
import cynonix.com.smartconnect.home.view.DeviceDetailForJingVg8Activity
import cynonix.com.smartconnect.home.view.DeviceProgressActivity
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
    private val app get() = ApplicationProvider.getApplicationContext<SmartConnectApplication>()

    @Before fun startCloud() {
        AppStart.startCloud(cloud, broker)
    }

    @After fun stopCloud() {
        AppStart.stopCloud(cloud, broker)
    }

    /** Logs in with one device of this identifier and taps it in the device grid; returns what that starts. */
    private fun tapDevice(name: String, identifier: String, setUp: (CloudStandIn.Device) -> Unit = {}): Intent {
        cloud.addAccount("13800138000", "Secret123")
        // setUp runs after the device is added and before logging in, so any field it sets is
        // there when the screen first loads. Every device here is added with standby "1".
        setUp(cloud.addDevice("13800138000", "dev-1", name, identifier, standby = "1"))
        val main = logInToMain(cloud)
        await { AppStart.visibleTexts(main).contains(name) }
        val list = main.findViewById<RecyclerView>(R.id.rv_smart_home)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_textView).text == name }.performClick()
        // Returns the intent unstarted, so a test can forward its extras to another screen, as the
        // VG_8 test does.
        return main.nextStarted()
    }

    private fun openDevice(name: String, identifier: String, setUp: (CloudStandIn.Device) -> Unit = {}) =
        AppStart.start(tapDevice(name, identifier, setUp))

    /**
     * Acts on the most recently shown dialog only; an earlier one still open is not reached.
     */
    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** The open options picker: its wheel, and a confirm that picks [index]. */
    private val wheel get() = ShadowDialog.getLatestDialog().window!!.decorView.let { root ->
        generateSequence(listOf(root)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() } }
            .takeWhile { it.isNotEmpty() }.flatten().filterIsInstance<WheelView>().first()
    }
    /**
     * The confirm control is found by position: the third child of the first child group of the
     * wheel's parent. This depends on the picker's layout order.
     */
    private fun pick(index: Int) {
        wheel.value = index
        ((wheel.parent as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(2).performClick()
    }

    @Test
    fun theGenericDeviceSwitchesModeAndShowsWhatThePollBringsBack() {
        val screen = openDevice("Hall fan", "CK_0")

        screen.click(R.id.iv_scene_sleep)
        await { cloud.device("dev-1")!!.fields["mode"] == "quite" }
        // The value is changed in the cloud only, with no MQTT report, so the screen must find it
        // by polling.
        cloud.device("dev-1")!!.fields["pm25"] = 88
        await { screen.text(R.id.tv_number) == "88" }
    }

    @Test
    fun thePurifiersLightAndSpeedReachTheCloudAndTheChartShowsTheHistory() {
        val screen = openDevice("Bedroom purifier", "AC_8") { it.fields["pm25"] = 400 }
        // The chart opens on the week: a point a day, on an axis that reaches the highest reading.
        val chart = screen.findViewById<LineChart>(R.id.lineChart)!!
        await { chart.data?.getDataSetByIndex(0)?.entryCount == 7 }
        assertEquals(400f, chart.axisLeft.axisMaximum)

        screen.click(R.id.iv_scene_sleep)
        // On the purifier, the same sleep button writes the speed field, not mode.
        await { cloud.device("dev-1")!!.fields["speed"] == "sleep" }
        screen.click(R.id.switch_toggle1)
        await { cloud.device("dev-1")!!.fields["light_rgb"] == 1 }
    }

    @Test
    fun theFilterRowResetsTheFilterAfterConfirming() {
        // The remaining life of 3 must reach the filter screen, formatted with Filter_Remaining.
        val screen = openDevice("Bedroom purifier", "AC_8") { it.fields["hepa_life"] = 3 }
        await { screen.findViewById<View>(R.id.tv_progess).isShown }

        screen.click(R.id.tv_progess)
        val filter = AppStart.start(screen.nextStarted())
        assertTrue(filter is DeviceProgressActivity)
        assertTrue(AppStart.visibleTexts(filter).contains(filter.getString(R.string.Filter_Remaining, 3)))
        filter.click(R.id.tv_reset)
        dialogClick(R.id.dialog_confirm)
        // The reset is sent only after the dialog's confirm, and the filter screen then finishes.
        await { cloud.device("dev-1")!!.fields["reset_hepa"] == 1 && filter.isFinishing }
    }

    @Test
    fun anOfflineDeviceCanBeUnboundAndLeavesTheList() {
        // status 0 marks the device offline. The screen opens a dialog on its own, and that dialog
        // offers unbinding.
        val screen = openDevice("Hall fan", "CK_0") { it.fields["status"] = 0 }
        await { ShadowDialog.getLatestDialog()?.isShowing == true }

        dialogClick(R.id.btn_unbind)
        dialogClick(R.id.dialog_confirm)
        // Unbinding removes the device from the cloud and closes the detail screen.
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
        // A second device of the same account, added before the screen opens. The purifier screen
        // must ignore its reports.
        val other = cloud.addDevice("13800138000", "dev-2", "Hall fan", "CK_0", standby = "1")
        val screen = openDevice("Bedroom purifier", "AC_8")
        // With no pm25 seeded, the screen first shows 35, in the good band.
        await { screen.text(R.id.tv_number) == "35" && screen.text(R.id.tv_pm25_level) == screen.getString(R.string.DEVICE_ALERT_MORE_GOOD) }

        // The other device's 300 is reported first, then dev-1's 120; only 120 may show.
        other.fields["pm25"] = 300
        cloud.report(other)
        cloud.device("dev-1")!!.fields["pm25"] = 120
        cloud.report(cloud.device("dev-1")!!)

        await { screen.text(R.id.tv_number) == "120" }
        assertEquals(screen.getString(R.string.DEVICE_ALERT_MORE_MODERATE), screen.text(R.id.tv_pm25_level))
    }

    @Test
    fun thePurifiersOffTimerSendsTheClosingLabelAsZeroHours() {
        // The saved "4H" is the wheel's third option, so the picker opens at index 2. Option 0 is
        // sent as "0H".
        val screen = openDevice("Bedroom purifier", "AC_8") { it.fields["close"] = "4H" }
        await { screen.text(R.id.tv_hour2) == "4H" }

        screen.click(R.id.ll_time2)
        assertEquals(2, wheel.value)
        pick(0)
        await { cloud.device("dev-1")!!.fields["close"] == "0H" }
        assertEquals(screen.getString(R.string.DEVICEDETAILS_CloseTimer), screen.text(R.id.tv_hour2))
    }

    @Test
    fun aControlTheCloudRefusesShowsItsMessage() {
        val screen = openDevice("Bedroom purifier", "AC_8")
        await { screen.findViewById<View>(R.id.iv_scene_sleep).isShown }
        // Offline is set in the cloud only after the screen has loaded, so the control is still
        // offered and the cloud refuses it. Speed stays unset.
        cloud.device("dev-1")!!.fields["status"] = 0

        screen.click(R.id.iv_scene_sleep)
        await { latestToast() == "Device is offline" }
        assertEquals(null, cloud.device("dev-1")!!.fields["speed"])
    }

    @Test
    fun theVg8ScreenStartedWithTheDeviceSendsChildLockAndCountdownAndTakesReports() {
        val fromGrid = tapDevice("Dehumidifier", "VG_8") { it.fields["humidity_indoor"] = 50 }
        // Only the extras of the grid's intent are kept. They go on an intent for the VG8
        // activity, which is started directly.
        val screen = AppStart.start(Intent(app, DeviceDetailForJingVg8Activity::class.java).putExtras(fromGrid))
        await { screen.text(R.id.tv_humi_value) == "50" }

        screen.findViewById<SimpleSwitchView>(R.id.simpleSwitch2).toggle()
        await { cloud.device("dev-1")!!.fields["child_lock"] == 1 }
        // The time row sits inside timeSettingView; option 5 is sent as countdown_set "5H".
        screen.findViewById<View>(R.id.timeSettingView).findViewById<View>(R.id.ll_set_time).performClick()
        pick(5)
        await { cloud.device("dev-1")!!.fields["countdown_set"] == "5H" }

        cloud.device("dev-1")!!.fields["humidity_indoor"] = 63
        cloud.report(cloud.device("dev-1")!!)
        await { screen.text(R.id.tv_humi_value) == "63" }
    }
}
