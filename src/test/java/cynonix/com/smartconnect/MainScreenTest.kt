/*
 * Tests the home screen after login. It covers bottom tabs that follow the cloud's nav menu and
 * back-to-exit; MQTT setup and active reports; device cards listed, stored in Room, updated by
 * MQTT, switched by their power icon, and opened into the screen their identifier picks; the store
 * and forum web tabs; the Me tab; weather and ads; and sending the push token. Each test sets up
 * the cloud's accounts and devices before logging in, since the screen loads them on start. card
 * and powerIcon find a row by its name and read which mipmap its status icon was made from.
 */
package cynonix.com.smartconnect

import android.Manifest
import android.app.Activity
import androidx.room.Room
import cynonix.com.smartconnect.room.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import android.widget.ImageView
import standin.mqtt.MqttBrokerStandIn
import android.location.Location
import android.location.LocationManager
import cynonix.com.smartconnect.compose.activity.AboutActivity
import cynonix.com.smartconnect.compose.activity.SettingActivity
import org.robolectric.annotation.Config
import standin.google.ShadowGoogleApiAvailability
import android.os.Looper
import java.time.Duration
import android.view.View
import android.webkit.WebView
import android.webkit.WebChromeClient
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import cynonix.com.smartconnect.device.view.AddDeviceActivity
import cynonix.com.smartconnect.flutter.HummigoFlutterActivity
import cynonix.com.smartconnect.home.view.DeviceDetailActivity
import cynonix.com.smartconnect.home.view.DeviceDetailForJingHuaQiActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.cloud.CloudStandIn

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val cloud = CloudStandIn()
    private val app get() = ApplicationProvider.getApplicationContext<SmartConnectApplication>()

    private val broker = MqttBrokerStandIn()

    @Before fun startCloud() {
        AppStart.startCloud(cloud, broker)
    }

    @After fun stopCloud() {
        AppStart.stopCloud(cloud, broker)
    }

    /**
     * Robolectric records the resource a drawable was created from, so the test compares mipmap
     * ids instead of bitmaps.
     */
    private fun View.powerIcon() = shadowOf(findViewById<ImageView>(R.id.iv_item_status).drawable).createdFromResId

    /**
     * Tab titles in menu order, so a check covers both which tabs appear and their order.
     */
    private fun Activity.tabs(): List<String> {
        val menu = findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    private fun Activity.deviceCards(): RecyclerView = findViewById(R.id.rv_smart_home)

    private fun Activity.card(name: String): View {
        await { AppStart.visibleTexts(this).contains(name) }
        val list = deviceCards()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.item_textView).text == name }
    }

    @Test
    fun tabsFollowTheNavMenuAndBackTwiceExits() {
        cloud.shownMenus = setOf("aiask")
        val main = logInToMainWithTabs(cloud)

        val home = app.getString(R.string.TabBar_iHome)
        val forum = app.getString(R.string.TabBar_Forum)
        val me = app.getString(R.string.TabBar_Profile)
        await { main.tabs() == listOf(home, forum, me) }
        // A person looks at the screen for a while before pressing back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // The first back press must leave the screen open and the second must finish it.
        @Suppress("DEPRECATION") main.onBackPressed()
        assertTrue(!main.isFinishing)
        @Suppress("DEPRECATION") main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun setUpConnectsToTheBrokerReportsActiveAndLoadsTheProfile() {
        val main = logInToMain(cloud)
        val prefs = main.getSharedPreferences("app_shared_prefs", 0)
        await { prefs.getString("endpoint", null) == "127.0.0.1" }
        await { cloud.activeReports == listOf(1) }
        // The saved MQTT settings take effect at once, while the screen stays open.
        await { broker.log.any { it.startsWith("subscribed ") && it.endsWith(cloud.topic("13800138000")) } }

        AppStart.leaveAndReturn(main)

        // Leaving and returning adds a 0 and then a 1, and this test expects them in that order.
        await { cloud.activeReports == listOf(1, 0, 1) }
        await { AppStart.visibleTexts(main).any { it.contains("Ann") } }
    }

    @Test
    fun anMqttReportUpdatesTheRightCard() {
        cloud.addAccount("13800138000", "Secret123")
        cloud.addDevice("13800138000", "dev-1", "Hall fan", "CK_0", standby = "0")
        val other = cloud.addDevice("13800138000", "dev-2", "Bedroom fan", "CK_0", standby = "0")
        val main = logInToMain(cloud)
        await { main.getSharedPreferences("app_shared_prefs", 0).getString("endpoint", null) != null }
        // The screen is left and brought back once the endpoint is saved, and a subscription is
        // awaited after that.
        AppStart.leaveAndReturn(main)
        await { broker.log.any { it.startsWith("subscribed ") } }
        await { AppStart.visibleTexts(main).contains("Bedroom fan") }

        // Only dev-2 is switched on and reported. Its card must turn to icon_power_dark, while
        // Hall fan, still at standby "0", keeps icon_power_light.
        other.fields["standby"] = "1"
        cloud.report(other)

        await { main.card("Bedroom fan").powerIcon() == R.mipmap.icon_power_dark }
        assertEquals(R.mipmap.icon_power_light, main.card("Hall fan").powerIcon())
    }

    @Test
    fun homeListsTheAccountsDevices() {
        cloud.addAccount("13800138000", "Secret123")
        cloud.addDevice("13800138000", "dev-1", "Bedroom purifier", "AC_8")
        cloud.addDevice("13800138000", "dev-2", "Hall fan", "CK_0")
        // dev-3 belongs to another account, so it must appear neither on screen nor in the count
        // of 2.
        cloud.addDevice("someone-else", "dev-3", "Not mine", "CK_0")
        val main = logInToMain(cloud)

        await { AppStart.visibleTexts(main).containsAll(listOf("Bedroom purifier", "Hall fan")) }
        assertTrue("Not mine" !in AppStart.visibleTexts(main))
        await { app.deviceCount == 2 }
        // Opens the app's Room database by its file name and waits until the stored names match
        // the two listed devices.
        val stored = Room.databaseBuilder(app, AppDatabase::class.java, "app_database.db").build()
        await { runBlocking { stored.deviceDataDao().getAllDeviceDatas().first() }.map { it.name }.toSet() == setOf("Bedroom purifier", "Hall fan") }
    }

    @Test
    fun addingADeviceStartsFromThePlusAndFromTheEmptyList() {
        val main = logInToMain(cloud)
        // With no devices, the empty view is shown, and tapping it opens AddDeviceActivity just as
        // the plus button does.
        await { main.findViewById<View>(R.id.empty_view)?.isShown == true }

        main.click(R.id.add_device)
        assertEquals(AddDeviceActivity::class.java.name, main.nextStarted().component!!.className)
        main.click(R.id.empty_view)
        assertEquals(AddDeviceActivity::class.java.name, main.nextStarted().component!!.className)
    }

    @Test
    fun thePowerIconTurnsTheDeviceOnAndOff() {
        cloud.addAccount("13800138000", "Secret123")
        cloud.addDevice("13800138000", "dev-1", "Hall fan", "CK_0", standby = "0")
        val main = logInToMain(cloud)

        main.card("Hall fan").findViewById<View>(R.id.iv_item_status).performClick()
        await { cloud.device("dev-1")!!.fields["standby"] == "1" }
        // The list is polled: the next tap is made once a poll has brought the state back.
        val polls = cloud.requests.count { it == "iotmanager/device/listDevices" }
        await(stepMs = 200) { cloud.requests.count { it == "iotmanager/device/listDevices" } > polls + 1 }

        main.card("Hall fan").findViewById<View>(R.id.iv_item_status).performClick()
        await { cloud.device("dev-1")!!.fields["standby"] == "0" }
    }

    @Test
    fun aCardOpensTheScreenItsIdentifierSelects() {
        cloud.addAccount("13800138000", "Secret123")
        cloud.addDevice("13800138000", "dev-1", "Fan", "CK_0")
        cloud.addDevice("13800138000", "dev-2", "Purifier", "AC_8")
        cloud.addDevice("13800138000", "dev-3", "Dryer", "VG_8")
        cloud.addDevice("13800138000", "dev-4", "Odd", "XX_1")
        val main = logInToMain(cloud)

        // Cards are tapped in this order, each tap's started screen recorded. The unknown XX_1
        // identifier opens DeviceDetailActivity, the same screen as CK_0.
        val opened = listOf("Fan", "Purifier", "Dryer", "Odd").map { name ->
            main.card(name).performClick()
            main.nextStarted().component!!.className
        }

        assertEquals(listOf(DeviceDetailActivity::class.java.name, DeviceDetailForJingHuaQiActivity::class.java.name,
            HummigoFlutterActivity::class.java.name, DeviceDetailActivity::class.java.name), opened)
    }

    @Test
    fun theStoreTabLoadsItsPage() {
        val main = logInToMainWithTabs(cloud)
        await { app.getString(R.string.TabBar_Store) in main.tabs() }

        // Setting the selected item runs the same handling as tapping the store tab, whose page
        // URL must end in "/store".
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_store

        await {
            main.findViewById<WebView>(R.id.customWebView)?.let { shadowOf(it).lastLoadedUrl?.endsWith("/store") } == true
        }
    }

    @Test
    fun theForumAnswersAFileInputWithThePicker() {
        // The camera permission is granted before login, so the forum's file chooser is not held
        // up asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = logInToMainWithTabs(cloud)
        await { app.getString(R.string.TabBar_Forum) in main.tabs() }
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_forum
        await { main.findViewById<WebView>(R.id.customWebView) != null }
        val web = main.findViewById<WebView>(R.id.customWebView)
        var chosen: Array<Uri>? = null

        // The web chrome client's onShowFileChooser is called directly, with a callback that
        // stores the URIs it receives and params that ask for one image.
        shadowOf(web).webChromeClient!!.onShowFileChooser(web, { chosen = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        })
        // The app must answer with an ACTION_CHOOSER intent started for a result. Feeding
        // RESULT_OK with one URI back into it must reach the callback as exactly that URI.
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
        val picked = Uri.parse("content://media/external/images/media/7")
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))

        await { chosen != null }
        assertEquals(listOf(picked), chosen!!.toList())
    }

    @Test
    fun theForumTabLoadsItsPageWithLanguageAndToken() {
        val main = logInToMainWithTabs(cloud)
        val forum = app.getString(R.string.TabBar_Forum)
        await { forum in main.tabs() }

        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_forum

        // The !! fails the test if login stored no access token; the forum URL must carry that
        // same token.
        val token = main.getSharedPreferences("app_shared_prefs", 0).getString("access_token", null)!!
        await {
            val web = main.findViewById<WebView>(R.id.customWebView)
            web != null && shadowOf(web).lastLoadedUrl?.contains("token=$token") == true
        }
        val url = shadowOf(main.findViewById<WebView>(R.id.customWebView)).lastLoadedUrl
        // The language query must be present, with the {language} placeholder filled in.
        assertTrue(url, url.contains("/forum?language=") && !url.contains("{language}"))
    }

    @Test
    fun theMeTabShowsTheAccountAndOpensItsRows() {
        cloud.addAccount("13800138000", "Secret123", nickName = "Ann")
        cloud.addDevice("13800138000", "dev-1", "Hall fan", "CK_0")
        val main = logInToMain(cloud)
        await { app.deviceCount == 1 }

        main.openMeTab()

        // The profile shows the nickname and a device count built as "1 " plus the
        // DEVICEDETAILS_devices string.
        await { AppStart.visibleTexts(main).containsAll(listOf("Ann", "1 " + app.getString(R.string.DEVICEDETAILS_devices))) }
        AppStart.clickText(main, app.getString(R.string.Me_Setting))
        assertEquals(SettingActivity::class.java.name, main.nextStarted().component!!.className)
        AppStart.clickText(main, app.getString(R.string.Me_About))
        assertEquals(AboutActivity::class.java.name, main.nextStarted().component!!.className)
    }

    @Test
    fun homeShowsTheWeatherWhereThePhoneIsAndTheAds() {
        // A GPS location is fed in before login, so the screen has a position for its weather
        // request.
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2; longitude = 121.5; time = System.currentTimeMillis()
        })
        val main = logInToMain(cloud)

        await { AppStart.visibleTexts(main).contains("21 ℃") }
        assertTrue(cloud.requests.contains("webmanager/weather/info"))
        val prefs = main.getSharedPreferences("app_shared_prefs", 0)
        // The saved ad list must name ad2.png, and the file itself must have been downloaded to
        // filesDir with a non-zero length.
        await { prefs.getString("ad_list", null)?.contains("ad2.png") == true }
        assertTrue(java.io.File(main.filesDir, "ad2.png").length() > 0)
    }

    @Test
    fun aFailedAuthUserLeavesTheRestWorking() {
        // With no broker, authUser is still requested and the devices still load, while clientId
        // stays unset. The "" default means a missing key passes as well.
        cloud.broker = null
        cloud.addAccount("13800138000", "Secret123")
        cloud.addDevice("13800138000", "dev-1", "Hall fan", "CK_0")
        val main = logInToMain(cloud)

        await { AppStart.visibleTexts(main).contains("Hall fan") }
        assertTrue(cloud.requests.contains("iotmanager/configure/authUser"))
        assertEquals("", main.getSharedPreferences("app_shared_prefs", 0).getString("clientId", ""))
    }

    @Test
    @Config(shadows = [ShadowGoogleApiAvailability::class], instrumentedPackages = ["com.google.android.gms.common.GoogleApiAvailability"])
    fun thePushTokenIsSentWhenPlayServicesArePresent() {
        app.getSharedPreferences("app_shared_prefs", 0).edit().putString("fcm_token", "push-123").commit()
        // available is shared by all tests, so the finally block resets it even when the wait
        // fails.
        ShadowGoogleApiAvailability.available = true
        try {
            logInToMain(cloud)
            await { cloud.log.contains("push token for 13800138000: push-123") }
        } finally {
            ShadowGoogleApiAvailability.available = false
        }
    }
}
