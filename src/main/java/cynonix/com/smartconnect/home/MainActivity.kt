/*
 * Runs the app's main screen: a bottom tab bar built from a nav menu the server supplies, plus
 * startup work that authorizes the device, runs MQTT while the screen is visible and passes device
 * updates on. setupViews builds the tabs from the menu cached in SharedPreferencesUtil, then asks
 * for a fresh menu and rebuilds only if the reply arrives within 300 ms. observeData requests
 * authorization when stored credentials are missing and saves the returned credentials under fixed
 * keys that startMqttFromSavedCredentials reads back. It also sends MQTT payloads and polled
 * device lists to SharedDeviceViewModel. onResume starts MQTT and reports status 1, and onStop
 * reports status 0 and stops receiving.
 */
package cynonix.com.smartconnect.home

import cynonix.com.smartconnect.base.BaseActivity
import android.os.Bundle
import android.util.Log
import android.content.Context
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.common.SharedDeviceViewModel
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.fragment.SettingFragment
import cynonix.com.smartconnect.databinding.ActivityMainBinding
import cynonix.com.smartconnect.home.fragment.ForumFragment
import cynonix.com.smartconnect.home.fragment.IHomeFragment
import cynonix.com.smartconnect.home.fragment.StoreFragment
import cynonix.com.smartconnect.home.util.SimpleBottomNavHelper
import cynonix.com.smartconnect.mqtt.IHUtil
import cynonix.com.smartconnect.mqtt.MqttReceiveViewModel
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.ActiveReportUpBody
import cynonix.com.smartconnect.net.bean.AuthUserBody
import cynonix.com.smartconnect.net.bean.DeviceSceneReq
import cynonix.com.smartconnect.net.bean.GetNavMenuBody
import cynonix.com.smartconnect.net.bean.MqttMessageBean
import cynonix.com.smartconnect.net.bean.PushMessageTokenBody
import cynonix.com.smartconnect.util.CountryUtils
import cynonix.com.smartconnect.util.DeviceInfoManager
import cynonix.com.smartconnect.util.GsonUtils
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ThemeManager
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils

@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity<ActivityMainBinding, MainViewModel>() {
    /**
     * Time of the last back press that did not exit, in epoch milliseconds. Starting at 0 makes
     * the first press's difference far larger than 2000, so the first press always only shows the
     * hint.
     */
    private var backPressedTime: Long = 0
    /**
     * Scoped to the activity through viewModels(), so one instance holds the MQTT connection and
     * message flow for this screen across the lifecycle callbacks below.
     */
    val mqttViewModel: MqttReceiveViewModel by viewModels()

    // Shared device ViewModel
    val sharedDeviceViewModel: SharedDeviceViewModel by viewModels()

    // Bottom tab helper
    private val bottomTabHelper: SimpleBottomNavHelper by lazy {
        // Lazy because it needs the binding's view ids. It must not be touched before the binding
        // exists, and its first use is in initBottomTab, called from setupViews.
        SimpleBottomNavHelper(
            this,
            binding.fragmentContainer.id,
            binding.bottomNavigationView.id
        )
    }

    /**
     * Returns a color resource id, not a resolved color value.
     */
    override fun getnavigationBarColor(): Int {
        return R.color.system_bottom_navigationView_bg_color
    }

    override fun onBackPressed() {
        // Exit only on a second back press within 2 seconds
        if (System.currentTimeMillis() - backPressedTime < 2000) {
            super.onBackPressed()
            finish()
        } else {
            // Re-arms the exit window. After a press at 10,000 ms, a press at 11,500 ms (1,500
            // apart) exits, while a press at 12,500 ms (2,500 apart) only shows the hint again and
            // restarts the window.
            backPressedTime = System.currentTimeMillis()
            // Show hint toast
            ToastUtils.showErroriOSStyleToast(
                this, R.string.press_back_again_to_exit
            )
        }
    }

    override fun createViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    private fun initDarkMode() {
        // Read the saved theme mode setting
        val savedDarkMode = SharedPreferencesUtil.getInstance(this).get("theme_mode", false)
        // Records the system's current dark state separately from the saved preference, so both
        // are available to theme code.
        ThemeManager.saveThemeModeNight(ThemeManager.isSystemDarkMode())

        AppTheme.followSystem = savedDarkMode
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the theme values are in place before the base class's
        // onCreate work runs.
        initDarkMode()
        super.onCreate(savedInstanceState)
    }

    /**
     * Set just before the nav menu request and reset to 0 after a rebuild. A later Success then
     * computes elapsed against 0, which is far over 300, so the tabs are rebuilt at most once per
     * request stamp.
     */
    var requestStartTime = 0L
    override fun setupViews() {
        // Let content extend to the system bar edges
        setDecorFitsSystemWindows()
        // Initialize tabs
        initBottomTab()

        getLanguageAndRegion(this)
        CountryUtils.testLocale()
        // The cached menu already built the tabs in initBottomTab above, so this observer only
        // refreshes the cache and sometimes rebuilds.
        viewModel.rGetNavMenuRespData.observe(this) { state ->
            System.out.println("=============IhomeFragemnt:rGetNavMenuRespData")
            when (state) {
                is ApiState.Loading -> {
                }

                is ApiState.Success -> {
                    val endTime = System.currentTimeMillis()
                    // Example: a request stamped at 1,000 ms with a reply at 1,250 ms gives 250,
                    // which triggers a rebuild. A reply at 1,800 ms gives 800, so the list is only
                    // cached for the next time initBottomTab runs.
                    val elapsed =
                        endTime - requestStartTime  // elapsed milliseconds
                    val data = state.data.data
                    // Saved before the elapsed check so that initBottomTab, which reads this key,
                    // sees the just-received list.
                    SharedPreferencesUtil.getInstance(this@MainActivity)
                        .saveNavMenuList("nav_menu_list", data)
                    System.out.println("=============IhomeFragemnt:elapsed\u65f6\u95f4\uff1a$elapsed")
                    // A fast response (300 ms or less) is taken as cached; rebuild the tabs then
                    if (elapsed <= 300) {
                        System.out.println("=============IhomeFragemnt:\u5237\u65b0\u5e95\u90e8\u83dc\u5355")
                        requestStartTime = 0L
                        initBottomTab()
                    }
                }
                ApiState.Initing -> {
                }

                is ApiState.Error -> {
                }
            }
        }
        lifecycleScope.launch {
            // The start time is stamped inside the coroutine, right before the call, so the
            // measured interval covers only the request.
            requestStartTime =  System.currentTimeMillis()
            viewModel.getNavMenuList(
                GetNavMenuBody(
                    timestamp = TimeUtils.getCurrentTimestamp().toString()
                )
            )
        }
    }


    override fun onStart() {
        super.onStart()
        // Restarted each time the activity becomes visible, with a request built fresh so its
        // timestamp is current.
        viewModel.startAutoRefresh(
            DeviceSceneReq(
                TimeUtils.getCurrentTimestamp().toString(),
                null
            )
        )
    }

    /**
     * Returns the first locale's language and country, filling in a country when none is set.
     * Examples: zh-Hans gives (zh, CN), zh-Hant gives (zh, TW), plain zh gives (zh, CN), fr with
     * no country gives (fr, US), and en-GB is returned unchanged.
     */
    fun getLanguageAndRegion(context: Context): Pair<String, String> {
        val configuration = context.resources.configuration
        // Takes the user's first preferred locale from the configuration's locale list.
        val locale = configuration.locales[0] // API 24+

        val language = locale.language
        var country = locale.country

        // Fill in a country when the locale has none
        if (country.isEmpty()) {
            country = when {
                locale.script == "Hans" -> "CN" // Simplified Chinese
                locale.script == "Hant" -> "TW" // Traditional Chinese
                language == "zh" -> "CN"
                else -> "US" // default
            }
        }

        return Pair(language, country)
    }

    /**
     * Logs screen size, density, bar heights and sample dp, px and sp conversions from ScreenUtils
     * at debug level under TAG.
     */
    private fun printAllScreenInfo() {
        Log.d(TAG, "========== \u5c4f\u5e55\u4fe1\u606f ==========")
        Log.d(TAG, "\u5c4f\u5e55\u5bbd\u5ea6(\u50cf\u7d20): ${ScreenUtils.getScreenWidth(this)}")
        Log.d(TAG, "\u5c4f\u5e55\u9ad8\u5ea6(\u50cf\u7d20): ${ScreenUtils.getScreenHeight(this)}")
        Log.d(TAG, "\u5c4f\u5e55DPI: ${ScreenUtils.getScreenDpi(this)}")
        Log.d(TAG, "\u5c4f\u5e55\u5bc6\u5ea6(\u6bd4\u4f8b): ${ScreenUtils.getScreenDensity(this)}")
        Log.d(TAG, "\u5c4f\u5e55\u7269\u7406\u5bbd\u5ea6(\u82f1\u5bf8): ${ScreenUtils.getScreenPhysicalWidth(this)}")
        Log.d(TAG, "\u5c4f\u5e55\u7269\u7406\u9ad8\u5ea6(\u82f1\u5bf8): ${ScreenUtils.getScreenPhysicalHeight(this)}")
        Log.d(TAG, "\u5c4f\u5e55\u5bf9\u89d2\u7ebf\u5c3a\u5bf8(\u82f1\u5bf8): ${ScreenUtils.getScreenDiagonal(this)}")
        Log.d(TAG, "\u72b6\u6001\u680f\u9ad8\u5ea6(\u50cf\u7d20): ${ScreenUtils.getStatusBarHeight(this)}")
        Log.d(TAG, "\u5bfc\u822a\u680f\u9ad8\u5ea6(\u50cf\u7d20): ${ScreenUtils.getNavigationBarHeight(this)}")
        Log.d(TAG, "\u53ef\u7528\u9ad8\u5ea6(\u50cf\u7d20): ${ScreenUtils.getAvailableHeight(this)}")

        Log.d(TAG, "========== \u5355\u4f4d\u8f6c\u6362\u793a\u4f8b ==========")
        Log.d(TAG, "16.0 dp = ${ScreenUtils.dp2px(this, 16f)} px")
        Log.d(TAG, "48.0 px = ${ScreenUtils.px2dp(this, 48f)} dp")
        Log.d(TAG, "14.0 sp = ${ScreenUtils.sp2px(this, 14f)} px")
    }

    override fun onSaveInstanceState(outState: Bundle) {

        // Stores the index from getCurrentTabIndex under "current_tab" before super runs, so it is
        // in the bundle the base class saves.
        outState.putInt("current_tab", getCurrentTabIndex())
        super.onSaveInstanceState(outState)
    }

    /**
     * Builds the bottom tabs from the saved nav menu.
     */
    private fun initBottomTab() {
        // Home is always first and Profile always last. Between them, only saved items with isShow
        // == 1 and key "store" or "aiask" add tabs, in the saved list's order. Example: saved
        // [aiask shown, store hidden] gives Home, Forum, Profile, and an empty list gives Home and
        // Profile only.
        val tabs = mutableListOf<SimpleBottomNavHelper.TabConfig>()

        val saved = SharedPreferencesUtil.getInstance(this@MainActivity)
            .getNavMenuList("nav_menu_list")

        // Print the saved menu items
        saved.forEach { menu ->
            System.out.println("\u83dc\u5355\u9879: ${menu.name},name:${menu.name} key: ${menu.menuKey},isShow:${menu.isShow}, url: ${menu.url}")
        }

        tabs.add(
            SimpleBottomNavHelper.TabConfig(
                menuItemId = R.id.nav_home,
                fragmentClass = IHomeFragment::class.java,
                title = getString(R.string.TabBar_iHome),
                iconResId = R.mipmap.home_gray
            )
        )

        for (item in saved) {
            if (item.isShow == 1){
                // Keys other than "store" and "aiask" are ignored without adding a tab.
                when (item.menuKey){
                    "store" ->
                        tabs.add(
                            SimpleBottomNavHelper.TabConfig(
                                menuItemId = R.id.nav_store,
                                fragmentClass = StoreFragment::class.java,
                                title = getString(R.string.TabBar_Store),
                                iconResId = R.mipmap.store_gray
                            )
                        )
                    "aiask" ->
                        tabs.add(
                            SimpleBottomNavHelper.TabConfig(
                                menuItemId = R.id.nav_forum,
                                fragmentClass = ForumFragment::class.java,
                                title = getString(R.string.TabBar_Forum),
                                iconResId = R.mipmap.forum_gray
                            )
                        )
                }
            }
        }

        tabs.add(
            SimpleBottomNavHelper.TabConfig(
                menuItemId = R.id.nav_profile,
                fragmentClass = SettingFragment::class.java,
                title = getString(R.string.TabBar_Profile),
                iconResId = R.mipmap.profile_gray
            )
        )

        // Called again on every rebuild with the whole new list, so the helper gets a complete set
        // of tabs each time.
        bottomTabHelper.init(
            tabConfigs = tabs,
            defaultIndex = tabIndex
        )
    }

    override fun observeData() {
        // Registers MainViewModel to receive this activity's lifecycle events, so it must be a
        // LifecycleObserver.
        lifecycle.addObserver(viewModel)

        lifecycleScope.launch {
            // This collector lives as long as lifecycleScope, until the activity is destroyed, so
            // auth results are handled even while the activity is stopped.
            viewModel.rAuthUserResp.collect { state ->
                when (state) {
                    is ApiState.Success -> {
                        val data = state.data?.data
                        if (data != null) {
                            // These key names must match the ones read in
                            // startMqttFromSavedCredentials, which starts MQTT from them.
                            SharedPreferencesUtil.getInstance(this@MainActivity)
                                .put("clientId", data.clientId)
                                .put("endpoint", data.broker)
                                .put("rootCa", data.rootCa)
                                .put("certificate", data.deviceCa)
                                .put("privateKey", data.devicePri)
                                .put("subTopic", data.subTopic)
                                .put("port", data.port)
                                .put("username", data.physicsId)  // the physics id serves as the MQTT username
                                .put("salt", data.salt)
                            // When not yet resumed, MQTT is not started here; onResume starts it
                            // from the values just saved.
                            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                startMqttFromSavedCredentials()
                            }
                        }
                    }

                    is ApiState.Initing -> {}

                    is ApiState.Loading -> {
                    }

                    is ApiState.Error -> {
                        ToastUtils.showErroriOSStyleToast(
                            this@MainActivity, state.message.toString()
                        )
                    }
                }
            }
        }


        lifecycleScope.launch {
            // Both values fall back to an empty string when nothing is stored, and a blank value
            // counts as missing.
            val (clientId, rootCa) = listOf(
                SharedPreferencesUtil.getInstance(this@MainActivity).get("clientId", ""),
                SharedPreferencesUtil.getInstance(this@MainActivity).get("rootCa", "")
            )
            // Request authorization if any stored value is blank
            for (param in listOf(clientId, rootCa)) {
                // Example: clientId saved with rootCa empty sends one request, both present sends
                // none, and both empty still sends only one because of the break.
                if (param.isBlank()) {
                    viewModel.userAuth(
                        AuthUserBody(
                            timestamp = System.currentTimeMillis().toString(),
                            deviceType = 9,
                            productKey = "YOUR_PROJECT_ID")
                    )
                    break  // authorize only once
                }
            }
        }


        lifecycleScope.launch {
            mqttViewModel.receivedMessages.collect { message ->
                message.payload?.let {
                    // The payload bytes are decoded as UTF-8; messages with a null payload are
                    // skipped by let.
                    val json = String(it)
                    // Only the parsed message's params reach the shared model. A payload that
                    // fails to parse into a bean is printed as null and dropped.
                    val bean = GsonUtils.fromJson(json, MqttMessageBean::class.java)
                    if (bean != null) {
                        sharedDeviceViewModel.updateDeviceData(bean.params)
                    } else {
                        System.out.println("=======================:" + "null")
                    }
                }
            }
        }

        // Device data list results
        viewModel.rListDeviceDataResult.observe(this) { data ->
            if (data.data != null) {
                // The whole list replaces the shared list first. Each item is then also pushed
                // through updateDeviceData, the same path MQTT messages use, so both sources
                // update per-device state the same way.
                sharedDeviceViewModel.updateDeviceDataList(data.data!!)
            }
            data.data?.forEach { deviceData ->
                sharedDeviceViewModel.updateDeviceData(deviceData)
            }
        }


        val context = this@MainActivity

        // Read once here, when observeData runs, with an empty string when no token has been
        // stored.
        val savedToken = SharedPreferencesUtil.getInstance(context).get("fcm_token", "")
        val apiService = ApiServiceHelper.createService(ApiService::class.java)
        // The whole token upload is skipped on devices without Google Play services.
        if (SmartConnectApplication.getInstance().isGooglePlayServicesAvailable()) { // only with Google Play services
            // Device model and id
            val deviceModel = DeviceInfoManager.getInstance(context).getDeviceModel()
            val uuid = DeviceInfoManager.getInstance(context).getDeviceId()
            lifecycleScope.launch {
                try {
                    val body = PushMessageTokenBody(
                        deviceId = uuid,
                        deviceModel = deviceModel,
                        token = savedToken
                    )
                    val response = apiService.pushMessageToken(body)
                    // Only code 200 counts as success; any other code is just logged.
                    if (response.code == 200) {
                        // Token sent to the server
                        Log.e("FCM", "FCM token sent to server successfully")
                    } else {
                        Log.e("FCM", "Error sending FCM token to server")
                    }
                } catch (e: Exception) {
                    // Network or parsing exceptions are logged here instead of escaping the
                    // coroutine.
                    Log.w("FCM1111", e.message.toString())
                }
            }
        }

        // Fetch user info once on start
        lifecycleScope.launch {
            viewModel.getUserInfoUpdate()
        }
    }

    /**
     * Index of the currently shown tab.
     */
    private fun getCurrentTabIndex(): Int {
        // Maps the shown fragment's type to a fixed index from 0 to 3; a null or unrecognized
        // fragment maps to 0.
        val currentFragment = bottomTabHelper.currentFragment
        return when (currentFragment) {
            is IHomeFragment -> 0
            is StoreFragment -> 1
            is ForumFragment -> 2
            is SettingFragment -> 3
            else -> 0
        }
    }

    override fun onResume() {
        super.onResume()
        println("=======================(main)onResume")

        // Runs on every resume and reads whatever credentials are saved at that moment, so a
        // resume after an auth response picks up the new values.
        startMqttFromSavedCredentials()
        lifecycleScope.launch() {
            // Paired with the status 0 report in onStop, so the server sees 1 while visible and
            // 0 once stopped.
            mqttViewModel.activeReportUp(
                activeBody = ActiveReportUpBody(
                    timestamp = TimeUtils.getCurrentTimestamp().toString(),
                    status = 1
                )
            )
        }
    }

    /**
     * Missing keys read as an empty string. The actual start depends on the completeness check
     * below.
     */
    private fun startMqttFromSavedCredentials() {
        lifecycleScope.launch() {
            // Credentials are reread on every call, so values saved by the auth response take
            // effect as soon as this runs after it.
            val clientId = SharedPreferencesUtil.getInstance(this@MainActivity)
                .get("clientId", "")
            val endpoint = SharedPreferencesUtil.getInstance(this@MainActivity)
                .get("endpoint", "")
            val rootCa = SharedPreferencesUtil.getInstance(this@MainActivity)
                .get("rootCa", "")
            val certificate = SharedPreferencesUtil.getInstance(this@MainActivity)
                .get("certificate", "")
            val privateKey = SharedPreferencesUtil.getInstance(this@MainActivity)
                .get("privateKey", "")
            val subTopic = SharedPreferencesUtil.getInstance(this@MainActivity)
                .get("subTopic", "")
            val port = SharedPreferencesUtil.getInstance(this@MainActivity)
                .get("port", "")
            val username = SharedPreferencesUtil.getInstance(this@MainActivity)
                .get("username", "")
            val salt = SharedPreferencesUtil.getInstance(this@MainActivity)
                .get("salt", "")

            // The password is derived again from username and salt on every call instead of being
            // stored.
            val password= IHUtil.passwordEncrypt(username,salt)

            // Start MQTT only when all required values are present
            if (with(GsonUtils) {
                    // Only clientId, endpoint, certificate, privateKey and subTopic are checked;
                    // rootCa, port, username and salt are passed on without a check. allNotEmpty
                    // comes from GsonUtils and is brought into scope by with. If any checked value
                    // is empty, nothing starts until the next resume or auth success.
                    listOf(
                        clientId,
                        endpoint,
                        certificate,
                        privateKey,
                        subTopic
                    ).allNotEmpty()
                }
            ) {
                mqttViewModel.startReceiving(
                    clientId,
                    endpoint,
                    certificate,
                    privateKey,
                    subTopic,
                    port,
                    username,
                    password!!,
                    salt,
                    rootCa

                )
            }
        }
    }

    /**
     * Both coroutines are launched before super.onStop. lifecycleScope is cancelled only on
     * destroy, so they still run after the activity stops.
     */
    override fun onStop() {
        println("=======================(main)onStop")
        // Report the app as inactive once it is no longer visible
        lifecycleScope.launch() {
            mqttViewModel.activeReportUp(
                activeBody = ActiveReportUpBody(
                    timestamp = TimeUtils.getCurrentTimestamp().toString(),
                    status = 0
                )
            )
        }

        lifecycleScope.launch {
            // Stop receiving messages
            try {
                // Exceptions from stopping are printed and swallowed so that leaving the screen
                // does not crash the app.
                mqttViewModel.stopReceiving()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        println("=======================(main)onDestroy")
    }

    companion object {
        /**
         * Used only by printAllScreenInfo; the other logs in this class use their own tags.
         */
        private const val TAG = "ScreenInfo"
    }
}
