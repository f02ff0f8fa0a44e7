/*
 * Runs the device-management screen end to end under Robolectric for one fan on one account. Each
 * test seeds CloudStandIn, logs in, opens the fan's card, then its detail screen, then the
 * management screen, and acts there through Compose semantics nodes instead of views. Dialogs come
 * from ShadowDialog's list of every dialog shown so far, and the field seen marks how many of them
 * are already used up. openManagement, upgrade and nextDialog each move seen forward, so a dialog
 * is only looked for after one of them has run. Outcomes are checked three ways: through toasts,
 * through texts on the screens still open behind, and through the state the cloud keeps.
 */
package cynonix.com.smartconnect

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cynonix.com.smartconnect.compose.activity.DeviceManagerActivity
import cynonix.com.smartconnect.home.MainActivity
import cynonix.com.smartconnect.login.LoginManager
import cynonix.com.smartconnect.net.ApiState
import org.eclipse.paho.android.service.MqttService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.cloud.CloudStandIn
import standin.mqtt.MqttBrokerStandIn

@RunWith(RobolectricTestRunner::class)
class DeviceManagementTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own cloud and broker;
     * startCloud hands them to AppStart before the test and stopCloud releases them after it.
     */
    private val cloud = CloudStandIn()
    private val broker = MqttBrokerStandIn()
    /**
     * A getter rather than a stored value, so each read asks ApplicationProvider for the
     * application of the test now running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<SmartConnectApplication>()
    /**
     * main and detail are set by openManagement and kept, so a test can still check both screens
     * after the management screen opens over them.
     */
    private lateinit var main: Activity
    private lateinit var detail: Activity

    @Before fun startCloud() {
        AppStart.startCloud(cloud, broker)
    }

    @After fun stopCloud() {
        AppStart.stopCloud(cloud, broker)
    }

    /**
     * Waits until the name is visible, then searches only the rows the RecyclerView currently
     * holds for one whose item_textView matches exactly; first throws if no such row exists.
     */
    private fun Activity.card(name: String): View {
        await { AppStart.visibleTexts(this).contains(name) }
        val list = findViewById<RecyclerView>(R.id.rv_smart_home)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.item_textView).text == name }
    }

    /** Logs in with the fan, opens its detail screen and from its menu the management screen, once that has the firmware data. */
    private fun openManagement(setUp: (CloudStandIn.Device) -> Unit = {}): DeviceManagerActivity {
        cloud.addAccount("13800138000", "Secret123")
        // The setUp callback gets the device before login, so a test can change its fields or
        // pending firmware before the app first loads it.
        setUp(cloud.addDevice("13800138000", "dev-1", "Hall fan", "CK_0", standby = "1"))
        main = logInToMain(cloud)
        main.card("Hall fan").performClick()
        detail = AppStart.start(main.nextStarted())
        detail.click(R.id.btnMenu)
        val manager = AppStart.start(detail.nextStarted()) as DeviceManagerActivity
        // Later steps need the firmware data, so the screen is only handed back once the OTA load
        // has reached ApiState.Success.
        await { manager.viewModel.rLoadOTADataResp.value is ApiState.Success }
        await { true }
        // Counts the dialogs shown while the screens opened, so none of them is later taken for
        // the answer to an action.
        seen = ShadowDialog.getShownDialogs().size
        return manager
    }

    /**
     * find walks the view tree depth first and returns the first view that is a RootForTest, which
     * is the Compose host; the !! fails the test if the tree holds no Compose content. Merged
     * semantics put a button's text on its clickable node, which answerDialog and upgrade rely on.
     */
    private fun nodes(root: View): List<SemanticsNode> {
        fun find(view: View): RootForTest? = view as? RootForTest
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(root)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    /** How many dialogs had been shown when the test last looked. */
    private var seen = 0

    /** The dialog that opens next. */
    private fun nextDialog(): Dialog {
        // Looks only past the seen count for a dialog that is still showing, waiting up to 30 s;
        // the next line takes the newest such dialog and moves seen past all of them, so the same
        // dialog is never returned twice.
        await(30_000) { ShadowDialog.getShownDialogs().drop(seen).any { it.isShowing } }
        return ShadowDialog.getShownDialogs().drop(seen).last { it.isShowing }.also { seen = ShadowDialog.getShownDialogs().size }
    }

    /**
     * A node can carry several AnnotatedStrings, so the lists are flattened into one list of plain
     * strings.
     */
    private fun Dialog.texts() = nodes(window!!.decorView).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    /** Types into the dialog that opens its field and taps its confirm button. */
    private fun answerDialog(input: String? = null) {
        val dialog = nextDialog()
        // With input, the first node that supports SetText is treated as the field and filled in.
        // With null, the field is left as it is, which is how the unbind confirmation is answered.
        input?.let { nodes(dialog.window!!.decorView).first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!(AnnotatedString(it)) }
        await { true }
        // The confirm button is the node whose text matches Me_fromthe_album_ok, and it is pressed
        // through its OnClick action. Waiting for the dialog to close lets the next step see the
        // outcome.
        nodes(dialog.window!!.decorView).first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == app.getString(R.string.Me_fromthe_album_ok) } == true }
            .config[SemanticsActions.OnClick].action!!()
        await { !dialog.isShowing }
    }

    /**
     * Opens the rename dialog from its row text and answers it with the given name.
     */
    private fun DeviceManagerActivity.rename(name: String) {
        AppStart.clickText(this, getString(R.string.DEVICEDETAILS_ChangeDeviceName))
        answerDialog(name)
    }

    /**
     * Opens the share dialog from its row text and answers it with the account.
     */
    private fun DeviceManagerActivity.share(account: String) {
        AppStart.clickText(this, getString(R.string.DEVICEDETAILS_ShareDevices))
        answerDialog(account)
    }

    /** Opens the firmware update from the management screen and taps its ready button. */
    private fun DeviceManagerActivity.upgrade(): Activity {
        AppStart.clickText(this, getString(R.string.Setting_Firmware_Update))
        val update = AppStart.start(nextStarted())
        // Resets the count after the update screen has started, so the next dialog found is one
        // that screen shows.
        seen = ShadowDialog.getShownDialogs().size
        // single requires exactly one button node whose only text is the update label; none or
        // several fail the test.
        nodes(update.window.decorView).single { it.config.getOrNull(SemanticsProperties.Role) == Role.Button
                && it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } == listOf(app.getString(R.string.DEVICEDETAILS_Updata_VERSION_TEXT)) }
            .config[SemanticsActions.OnClick].action!!()
        return update
    }

    @Test
    fun aRenamedDeviceShowsItsNewNameOnTheDetailScreenAndAtHome() {
        val manager = openManagement()

        manager.rename("Kitchen")
        await { latestToast() == app.getString(R.string.DEVICEDETAILS_NewDeviceNameSuccess) }
        // Both the detail screen and the home list must show the new name, not only the management
        // screen.
        await { AppStart.visibleTexts(detail).contains("Kitchen") && AppStart.visibleTexts(main).contains("Kitchen") }
    }

    @Test
    fun aSharedDeviceIsListedByTheOtherAccount() {
        // The second account has to exist before sharing, or the share would be refused.
        cloud.addAccount("13900139000", "Other456")
        val manager = openManagement()

        manager.share("13900139000")
        await { latestToast() == app.getString(R.string.DEVICEDETAILS_SuccessfullyDevice) }
        // The other account, on its own phone.
        AppStart.closeAll()
        LoginManager.clearLoginInfo(app)
        AppStart.serveBindings(MqttService::class.java)
        logInToMain(cloud, "13900139000", "Other456").card("Hall fan")
    }

    @Test
    fun anUnbindTheCloudConfirmsGoesBackToTheMainScreenWithoutTheDevice() {
        val manager = openManagement()

        AppStart.clickText(manager, manager.getString(R.string.DEVICEDETAILS_Unbind))
        answerDialog()
        // Confirming the unbind has to do three things: start MainActivity, finish the manager and
        // remove dev-1 from the cloud.
        assertEquals(MainActivity::class.java.name, manager.nextStarted().component!!.className)
        assertTrue(manager.isFinishing)
        assertEquals(null, cloud.device("dev-1"))
    }

    @Test
    fun theNetworkInfoShowsTheWifiSignalFirmwareAndMac() {
        // The cloud reports rssi as "-62", and the info screen is expected to show it as "-62dBm"
        // next to the WIFI_GOOD label.
        val manager = openManagement { it.fields += mapOf("ssid" to "Home net", "rssi" to "-62", "mac" to "A4:CF:12:9B:00:07", "mcuSwVersion" to "1.0.3") }

        AppStart.clickText(manager, manager.getString(R.string.WIFI_DEVICE_INFO))
        val info = AppStart.start(manager.nextStarted())
        await { AppStart.visibleTexts(info).containsAll(listOf("Home net", "-62dBm", info.getString(R.string.WIFI_GOOD), "1.0.3", "A4:CF:12:9B:00:07")) }
    }

    @Test
    fun aFirmwareUpdateRunsToTheEnd() {
        val manager = openManagement { it.fields["mcuSwVersion"] = "1.0.3"; it.newFirmware = "1.1.0" }

        manager.upgrade()
        assertTrue(nextDialog().texts().contains(app.getString(R.string.DEVICEDETAILS_SUCESS_VERSION)))
        assertEquals("1.1.0", cloud.device("dev-1")!!.fields["mcuSwVersion"])
        // More than one checkOTAResult request means the update result was asked for repeatedly
        // until it settled.
        assertTrue(cloud.requests.count { it == "iotmanager/device/checkOTAResult" } > 1)
    }

    @Test
    fun sharingNeedsAValidAccountThatExists() {
        val manager = openManagement()

        // "139" is refused on the phone before any request, so the toast is checked at once. The
        // well-formed but unknown account reaches the cloud, so its message is awaited.
        manager.share("139")
        assertEquals(app.getString(R.string.Register_Emailformat_error_phone), latestToast())
        manager.share("13700137000")
        await { latestToast() == "This account does not exist" }
        assertTrue(cloud.device("dev-1")!!.sharedWith.isEmpty())
    }

    @Test
    fun aRenameRefusesEmptySpecialAndTooLongNames() {
        val manager = openManagement()

        // The empty name and the name with "<" and ">" are refused locally and checked at once.
        // The 65-character name is refused by the cloud's message. Through all three, the stored
        // name stays "Hall fan".
        manager.rename("")
        assertEquals(app.getString(R.string.DEVICEDETAILS_NewDeviceName), latestToast())
        manager.rename("Fan <2>")
        assertEquals(app.getString(R.string.BindDevice_EntedDeviceSpecial), latestToast())
        manager.rename("F".repeat(65))
        await { latestToast() == "The device name is too long" }
        assertEquals("Hall fan", cloud.device("dev-1")!!.fields["name"])
    }

    @Test
    fun anUnbindTheCloudRefusesKeepsTheScreen() {
        val manager = openManagement()
        // The cloud no longer knows the device by this id.
        cloud.device("dev-1")!!.fields["deviceId"] = "gone"

        AppStart.clickText(manager, manager.getString(R.string.DEVICEDETAILS_Unbind))
        answerDialog()
        await { latestToast() == "No such device" }
        assertFalse(manager.isFinishing)
    }

    @Test
    fun aFailedUpgradeShowsTheFailureDialog() {
        val manager = openManagement { it.newFirmware = "1.1.0"; it.upgradeFails = true }

        manager.upgrade()
        assertTrue(nextDialog().texts().contains(app.getString(R.string.DEVICEDETAILS_FAIL_VERSION)))
        // After the failure the device still holds newFirmware "1.1.0", so the update is still
        // pending.
        assertEquals("1.1.0", cloud.device("dev-1")!!.newFirmware)
    }
}
