/*
 * Hosts a Flutter screen for the single device passed in the launch intent. It links native data
 * and commands to Dart over three method channels and one event channel. Updates arrive from two
 * sources: the HummigoViewModel refresh, through LiveData, and MQTT messages collected from
 * MqttReceiveViewModel. Both are filtered to the current deviceId, converted by toFlutterMap and
 * pushed through the shared eventSink. Commands go the other way, from flutter_post calls through
 * handleSetProperty into control bodies sent by the ViewModel. Each command calls updateStatus,
 * which holds back inbound updates for four seconds; onResume starts the MQTT connection and
 * onStop stops it, each with an active report.
 */
package cynonix.com.smartconnect.flutter

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import cynonix.com.smartconnect.BuildConfig
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.compose.activity.DeviceManagerActivity
import cynonix.com.smartconnect.hilt.lauange.LanguageUtils
import cynonix.com.smartconnect.mqtt.IHUtil
import cynonix.com.smartconnect.mqtt.MqttReceiveViewModel
import cynonix.com.smartconnect.net.bean.ActiveReportUpBody
import cynonix.com.smartconnect.net.bean.AnionControlParams
import cynonix.com.smartconnect.net.bean.DeviceControlBody
import cynonix.com.smartconnect.net.bean.DeviceData
import cynonix.com.smartconnect.net.bean.DeviceDetailBody
import cynonix.com.smartconnect.net.bean.DryModeControlParams
import cynonix.com.smartconnect.net.bean.MqttMessageBean
import cynonix.com.smartconnect.net.bean.StandByOffBody
import cynonix.com.smartconnect.net.bean.StandByOnBody
import cynonix.com.smartconnect.net.bean.UvControlParams
import cynonix.com.smartconnect.net.bean.VG8CountDownSetControlParams
import cynonix.com.smartconnect.net.bean.VG8ModeControlParams
import cynonix.com.smartconnect.net.bean.VG8SpeedControlParams
import cynonix.com.smartconnect.net.bean.VGChildLockControlParams
import cynonix.com.smartconnect.net.bean.VGDeHumidifySetValueControlParams
import cynonix.com.smartconnect.util.GsonUtils
import cynonix.com.smartconnect.util.LogUtil
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ThemeManager
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.viewmodel.HummigoViewModel

/**
 * The intent must carry a DeviceData under the "device" key, and BuildConfig.BRAND_KEY must be
 * "VG" or "AC" for the Flutter side to be wired up at all.
 */
class HummigoFlutterActivity : FlutterFragmentActivity() {
    companion object {
        private const val TAG = "Hummigo"
    }

    /**
     * Clears isShouldUpdateUI and sets it again after 4000 ms, so ViewModel and MQTT updates are
     * dropped while a command is pending. A new command cancels the earlier job, so the window
     * restarts from the latest call. For example, commands at t=0 s and t=3 s let updates through
     * again only at t=7 s.
     */
    private fun updateStatus(){
        isShouldUpdateUI.set(false)
        updateJob?.cancel()
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            delay(4000)
            isShouldUpdateUI.set(true)
        }
    }
    /**
     * Lets the app draw under the status bar with a transparent background, but keeps content
     * clear of the bottom system bar, which takes the main_setting_page_gray colour.
     */
    fun setEdgeToEdgeTopOnly() {
        // 让控制器知道我们要自己管理 insets
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = getColor(R.color.main_setting_page_gray)

        // 适配刘海/打孔
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        val root: View = window.decorView.findViewById(android.R.id.content)
        // Top padding is forced to 0 so content runs under the status bar, while bottom padding
        // equals the system bar inset. For example, a 48 px navigation bar gives 48 px of bottom
        // padding. Left and right padding are kept as they were, and the insets are returned
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 顶部不留 padding，只给底部让出系统栏高度
            v.setPadding(v.paddingLeft, 0, v.paddingRight, bars.bottom)
            insets
        }
    }
    /**
     * Set by the device_data stream's onListen and cleared by onCancel. While it is null,
     * sendEventToFlutter silently drops updates.
     */
    private var eventSink: EventChannel.EventSink? = null


    /**
     * These three are assigned only in configureFlutterEngine, after the brand check. Any use
     * before that point, or after the early return there, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var methodChannel: MethodChannel
    private lateinit var themeChannel: MethodChannel
    private lateinit var i18nChannel: MethodChannel
    private lateinit var viewModel: HummigoViewModel

    /**
     * Activity-scoped and created lazily on first access. It owns the MQTT connection that
     * onResume starts and onStop stops.
     */
    private val mqttViewmodel: MqttReceiveViewModel by viewModels()
    /**
     * First filled from LanguageUtils in attachBaseContext, then overwritten in
     * configureFlutterEngine from the "Select_Language_Code" preference (default "zh"), and sent
     * to Dart over the i18n channel.
     */
    var setLanguage = "en"

    private var isDark = false

    /**
     * Its deviceId filters every inbound update and is the target of every outbound command.
     */
    lateinit var device: DeviceData

    /**
     * Mirrors the "theme_mode" preference. It is copied into every map that toFlutterMap builds,
     * so Dart sees it with each device update.
     */
    var follow_system_theme = false


    /**
     * Written by the updateStatus coroutine and read by both update paths. It starts true so the
     * first updates pass through.
     */
    val isShouldUpdateUI = AtomicBoolean(true)

    private var updateJob: Job? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        val intent = intent
        // The Flutter embedding may call configureFlutterEngine during super.onCreate, and that
        // method reads device and viewModel, so both must be assigned before super.onCreate runs.
        // The activity requires a "device" extra; without one, the !! throws.
        device = intent.getParcelableExtra<DeviceData>("device")!!
        Log.d(TAG, "Initialized with device: $device")
        viewModel = ViewModelProvider(this)[HummigoViewModel::class.java]
        super.onCreate(savedInstanceState)

        makeFlutterEdgeToEdge()
        // Registers the ViewModel for this activity's lifecycle callbacks.
        lifecycle.addObserver(viewModel)

        // This goes through eventSink, so it is dropped if Dart has not subscribed yet. onListen
        // sends the same snapshot itself when the subscription arrives.
        sendEventToFlutter(toFlutterMap(device))
    }

    /**
     * 全局沉浸：边到边绘制，透明系统栏并隐藏导航栏
     */
    private fun setEdgeToEdgePersistent(isDark: Boolean) {
        // On Android 11 and up, hides the navigation bar and lets a swipe show the bars briefly.
        // On API 29 it only makes both bars transparent, disables contrast scrims and allows
        // drawing into short-edge cutouts. Below API 29 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+
            window.setDecorFitsSystemWindows(false)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            window.insetsController?.apply {
                // 隐藏底部导航栏
                hide(WindowInsets.Type.navigationBars())
                // 滑动时临时显示系统栏
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else if (Build.VERSION.SDK_INT >= 29) {
            // 刘海适配 + 淡化导航条
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.navigationBarColor = Color.TRANSPARENT
            window.statusBarColor = Color.TRANSPARENT
            window.isNavigationBarContrastEnforced = false
            window.isStatusBarContrastEnforced = false
        }
    }

    /**
     * Returning an id makes the Flutter embedding reuse the engine stored under "flutter_engine"
     * in FlutterEngineCache. Returning null lets it create a new engine for this activity.
     */
    override fun getCachedEngineId(): String? {
        // 使用已有的 FlutterEngine
        if (FlutterEngineCache.getInstance().contains("flutter_engine")) {
            return "flutter_engine"
        }
        return null;
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)


        val mainLooper = Looper.getMainLooper()

        // The recents-screen task colour is set to white 100 ms after engine setup, on the main
        // thread. The null label and icon leave the task's title and icon as they are.
        Handler(mainLooper).postDelayed({
            @Suppress("DEPRECATION")
            setTaskDescription(
                ActivityManager.TaskDescription(
                    /* label = */ null,          // 不改标题
                    /* icon = */ null,
                    /* color = */ ContextCompat.getColor(this, R.color.white)
                )
            )
        }, 100)



        // 页面路由参数
        val pageParam = when (BuildConfig.BRAND_KEY) {
            "VG" -> {
                "/productDetail_VG8" + "?deviceId=" + device.deviceId
            }

            "AC" -> {
                "/productDetail_AC10" + "?deviceId=" + device.deviceId
            }

            else -> {
                // Returning here skips the route, all channel and stream setup, observeViewModel
                // and startAutoRefresh, so the screen gets no data and answers no calls.
                Log.w("FlutterEngine", "Unknown BRAND_KEY: ${BuildConfig.BRAND_KEY}")
                return
            }
        }

        // 给引擎设置初始路由
        flutterEngine.navigationChannel.setInitialRoute(pageParam)
        // setInitialRoute only takes effect if Dart has not started yet, while pushRoute also
        // navigates an engine that is already running, such as a cached one. For example, brand
        // "VG" with deviceId "abc" gives "/productDetail_VG8?deviceId=abc".
        flutterEngine.navigationChannel.pushRoute(pageParam)
        Log.e(TAG, "getInitialRoute: $pageParam")

        // Set up method channel
        methodChannel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.afloia.smartconnect/flutter_post"
        )
        // Set up theme channel
        themeChannel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.afloia.smartconnect/theme"
        )
        // Set up i18n channel
        i18nChannel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.afloia.smartconnect/i18n"
        )

        // 初始化device
        methodChannel.invokeMethod("setInitialState", toFlutterMap(device))
        // 初始化主题/语言
        try {
            // Each preference read has its own try block, so a failure is logged and the field
            // keeps its current value instead of aborting engine setup.
            follow_system_theme =
                SharedPreferencesUtil.getInstance(applicationContext).get("theme_mode", false)
        }catch (e: Exception){
            LogUtil.e(TAG, "configureFlutterEngine follow_system_theme error: ${e.message}")
        }

        try{
            setLanguage =
                SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext)
                    .get("Select_Language_Code", "zh")
            // Dark mode is sent only when the user chose to follow the system and the system is
            // dark. For example, follow_system_theme=false gives false even on a dark system.
            isDark = (follow_system_theme && ThemeManager.isSystemInDarkMode())
        }catch (e: Exception){
            LogUtil.e(TAG, "configureFlutterEngine setLanguage error: ${e.message}")
        }
        try{
            // Both calls share one try block, so if the locale call throws, the theme call is
            // skipped.
            i18nChannel.invokeMethod("onLocaleChanged", setLanguage)
            themeChannel.invokeMethod("onThemeChanged", isDark)
        }catch (e: Exception){
            LogUtil.e(TAG, "configureFlutterEngine invokeMethod error: ${e.message}")
        }
        mapOf(
            "follow_system_theme" to follow_system_theme,
            "setLanguage" to setLanguage
        )
        // Set up event channel for device data updates
        EventChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.afloia.smartconnect/device_data"
        ).setStreamHandler(object : EventChannel.StreamHandler {
            // Sends the current intent device as soon as Dart subscribes, so the page has data
            // before the first refresh or MQTT message arrives.
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                eventSink = events
                eventSink?.success(toFlutterMap(device))
            }

            override fun onCancel(arguments: Any?) {
                eventSink = null
            }
        })

        // Set up method channel to handle Flutter method calls
        setupMethodChannel()
        // Set up theme channel
        setupThemeChannel()
        // Set up i18n channel
        setupI18nChannel()

        // Set up observer for ViewModel data
        observeViewModel()
        // Refresh results come back through rDeviceData, which observeViewModel has just started
        // observing. The timestamp is the current time as a string.
        viewModel.startAutoRefresh(DeviceDetailBody(
            TimeUtils.getCurrentTimestamp().toString(),
            null,
            device.deviceId
        ))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The night bits are masked out of uiMode. For example, UI_MODE_NIGHT_YES in those bits
        // gives isDarkMode=true, while NIGHT_NO or UNDEFINED gives false.
        val curItScene = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK

        val isDarkMode = curItScene == Configuration.UI_MODE_NIGHT_YES


        // The preference is read again on every configuration change, so a change made elsewhere
        // is picked up. With "theme_mode" off, Dart always receives false.
        isDark =
            if (SharedPreferencesUtil.getInstance(applicationContext).get("theme_mode", false)) {
                (isDarkMode == true)
            } else {
                false;
            }

        themeChannel.invokeMethod("onThemeChanged", isDark)
    }

    /**
     * Runs before onCreate. It wraps the base context in a copy of its configuration with
     * fontScale fixed at 1, so the system font-size setting does not scale this activity's
     * resources.
     */
    override fun attachBaseContext(newBase: Context) {
        try {
            // 获取保存的语言设置
            setLanguage =
                LanguageUtils.getSavedLanguage(newBase)
        } catch (e: Exception) {
            println("=== nativeFlutter:=====HummigoFlutterActivity==attachBaseContext==getSavedLanguage error:${e.message}")
        }


        val config = Configuration(newBase.resources.configuration).apply {
            fontScale = 1f // 关键：1.0 = 100% 系统默认，不缩放
        }
        // The configuration copy leaves newBase's own resources unchanged; only the wrapped
        // context carries fontScale 1.
        val wrappedContext = newBase.createConfigurationContext(config)
        super.attachBaseContext(wrappedContext)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Starts both inbound update paths. Each drops data for other devices and drops everything
     * while isShouldUpdateUI is false after a command.
     */
    private fun observeViewModel() {
        // Observe device data from ViewModel
        viewModel.rDeviceData.observe(this@HummigoFlutterActivity) { data ->
            if (isShouldUpdateUI.get()) {

                // A ViewModel result whose deviceId is null or empty closes the screen. A result
                // for a different device is ignored.
                if (data.data.deviceId != null && data.data.deviceId != "") {
                    if (data.data.deviceId == device.deviceId) {
                        if (isShouldUpdateUI.get()) {
                            if (data.data.deviceId == device.deviceId) {
                                sendEventToFlutter(toFlutterMap(data.data))
                            }
                        }
                    }
                } else {
                    finish()
                }
            }
        }


        this@HummigoFlutterActivity.lifecycleScope.launch {
            // Collected in lifecycleScope, so collection ends when the activity is destroyed. A
            // message without a payload is skipped.
            mqttViewmodel.receivedMessages.collect { message ->
                message.payload?.let { payload ->
                    val messageString = payload.toString(Charsets.UTF_8)
                    // The payload is decoded as UTF-8 JSON into MqttMessageBean. A null parse
                    // result is ignored.
                    val mqttData =
                        GsonUtils.fromJson(messageString, MqttMessageBean::class.java)
                    if (mqttData != null) {
                        // An empty deviceId in the message closes the screen whether or not
                        // updates are currently held back; any other id must match the current
                        // device to be forwarded.
                        if (mqttData.params.deviceId == "") {
                            finish()
                        } else {
                            if (mqttData.params.deviceId == device.deviceId) {
                                if (isShouldUpdateUI.get()) {

                                    sendEventToFlutter(toFlutterMap(mqttData.params))

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each time the activity resumes, it reads the stored MQTT connection settings and starts
     * receiving, then reports the app as active with status 1.
     */
    override fun onResume() {
        super.onResume()
        this@HummigoFlutterActivity.lifecycleScope.launch {

            val clientId =
                SharedPreferencesUtil.getInstance(this@HummigoFlutterActivity).get("clientId", "")
            val endpoint =
                SharedPreferencesUtil.getInstance(this@HummigoFlutterActivity).get("endpoint", "")
            val rootCa =
                SharedPreferencesUtil.getInstance(this@HummigoFlutterActivity).get("rootCa", "")
            val certificate =
                SharedPreferencesUtil.getInstance(this@HummigoFlutterActivity).get("certificate", "")
            val privateKey =
                SharedPreferencesUtil.getInstance(this@HummigoFlutterActivity).get("privateKey", "")
            val subTopic =
                SharedPreferencesUtil.getInstance(this@HummigoFlutterActivity).get("subTopic", "")
            val port =
                SharedPreferencesUtil.getInstance(this@HummigoFlutterActivity).get("port", "")
            val username =
                SharedPreferencesUtil.getInstance(this@HummigoFlutterActivity).get("username", "")
            val salt =
                SharedPreferencesUtil.getInstance(this@HummigoFlutterActivity).get("salt", "")
            // The password is derived from the stored username and salt. The !! below throws
            // inside this coroutine if passwordEncrypt returns null.
            val password = IHUtil.passwordEncrypt(
                username,
                salt
            )
            // Receiving starts only when the allNotEmpty check passes for these five values; port,
            // username, salt and rootCa are passed on without being checked.
            if (with(GsonUtils) { listOf(clientId, endpoint, certificate, privateKey, subTopic).allNotEmpty() }) {
                mqttViewmodel.startReceiving(
                    clientId = clientId,
                    endpoint = endpoint,
                    certificate = certificate,
                    privateKey = privateKey,
                    port = port,
                    topic = subTopic,
                    username = username,
                    password = password!!,
                    salt = salt,
                    rootCa = rootCa
                )
            }
        }
        this.lifecycleScope.launch {
            mqttViewmodel.activeReportUp(
                activeBody = ActiveReportUpBody(
                    timestamp = TimeUtils.getCurrentTimestamp().toString(),
                    status = 1
                )
            )
        }

    }


    /**
     * Stops MQTT receiving and reports status 0. Both coroutines are launched before super.onStop;
     * lifecycleScope is only cancelled at destroy, so they still run.
     */
    override fun onStop() {
        this@HummigoFlutterActivity.lifecycleScope.launch {
            try {
                mqttViewmodel.stopReceiving()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        this.lifecycleScope.launch {
            mqttViewmodel.activeReportUp(
                activeBody = ActiveReportUpBody(
                    timestamp = TimeUtils.getCurrentTimestamp().toString(),
                    status = 0
                )
            )
        }
        super.onStop()
    }


    /**
     * Only "getInitialThemeMode" has a branch; any other method name is answered with
     * notImplemented. The theme itself is pushed from native code through onThemeChanged.
     */
    private fun setupThemeChannel() {
        // Handle theme channel calls from Flutter
        themeChannel.setMethodCallHandler { call, result ->
            Log.d(TAG, "Theme channel method: ${call.method}")
            when (call.method) {
                "getInitialThemeMode" -> {
                }
                else -> {
                    result.notImplemented()
                }
            }
        }
    }

    /**
     * Only "getInitialLocale" has a branch; any other method name is answered with notImplemented.
     * The locale is pushed from native code through onLocaleChanged.
     */
    private fun setupI18nChannel() {
        // Handle i18n channel calls from Flutter
        i18nChannel.setMethodCallHandler { call, result ->
            Log.d(TAG, "I18n channel method: ${call.method}")
            when (call.method) {
                "getInitialLocale" -> {
                }

                else -> {

                    result.notImplemented()
                }
            }
        }
    }

    /**
     * Routes Dart calls on flutter_post. The three control methods all end in handleSetProperty,
     * "pop" closes the activity and "navigateToEquipmentManagement" opens the device manager;
     * anything else gets notImplemented.
     */
    private fun setupMethodChannel() {
        // Set up method channel to handle Flutter method calls
        methodChannel.setMethodCallHandler { call, result ->
            Log.d(TAG, "Received method call: ${call.method} with arguments: ${call.arguments}")
            when (call.method) {
                "togglePower" -> {
                    val orderInt = call.argument<Any>("orderInt")
                    val order = call.argument<String>("order")
                    // Power toggles are sent as the "standby" property, using the "orderInt"
                    // argument as the value.
                    handleSetProperty("standby", orderInt, result)
                }

                "humidergoDeviceOtherControl" -> {
                    val type = call.argument<String>("type")
                    val value = call.argument<Any>("order")
                    // The "type" argument picks the property and "order" carries its value, whose
                    // runtime type must match the cast in handleSetProperty.
                    handleSetProperty(type, value, result)
                }

                "KiloDeviceTimerPickControl" -> {
                    val type = call.argument<String>("type")
                    val value = call.argument<Any>("order")
                    handleSetProperty(type, value, result)
                }

                "pop" -> {
                    finish()
                    result.success(null)
                }

                "navigateToEquipmentManagement" -> {
                    // The device manager receives the current device's name and id as extras; this
                    // activity stays on the back stack.
                    val intent = Intent(this, DeviceManagerActivity::class.java)
                    intent.putExtra("deviceName", device.name)
                    intent.putExtra(
                        "deviceId",
                        device.deviceId
                    )
                    startActivity(intent)
                    result.success(null)
                }

                else -> {
                    result.notImplemented()
                }
            }
        }
    }

    /**
     * Calls updateStatus first, so the 4 s hold on inbound updates starts even if the property
     * turns out to be unknown or the cast fails.
     */
    private fun handleSetProperty(
        property: String?,
        value: Any?,
        result: MethodChannel.Result
    ) {
        updateStatus()
        Log.d(TAG, "Setting property: $property to value: $value")
        try {
            // Each property casts the value to the type its setter needs: Int for numeric flags,
            // String for mode, fan speed and countdown. A wrong type or a null value throws inside
            // the try, and the call fails with SET_PROPERTY_ERROR.
            when (property) {
                "standby" -> {
                    // The check compares against the Int 1. Any other value, including null, 1.0
                    // or the string "1", takes the power-off branch.
                    if (value == 1) {
                        viewModel.devicePowerOn(
                            StandByOnBody(
                                TimeUtils.getCurrentTimestamp().toString(),
                                null,
                                device.deviceId
                            )
                        )
                    } else {
                        viewModel.devicePowerOff(
                            StandByOffBody(
                                TimeUtils.getCurrentTimestamp().toString(),
                                null,
                                device.deviceId
                            )
                        )
                    }
                }

                "dehumidify_set_value" -> setTargetHumidity(value as Int)
                "dry_mode" -> setDryMode(value as Int)
                "uv" -> setUv(value as Int)

                "mode" -> setMode(value as String)

                "anion" -> setAnion(value as Int)
                "fan_speed_enum" ->
                    setFanSpeed(value as String)

                "countdown_set" ->
                    setCountdown(value as String)

                "child_lock" -> setChildLock(value as Int)
                else -> Log.w(TAG, "Unknown property: $property")
            }
            // Success only means the command was handed to the ViewModel. An unknown property is
            // logged and still reported as a success.
            result.success(null)
        } catch (e: Exception) {
            result.error("SET_PROPERTY_ERROR", "Failed to set property: $property", e.message)
        }
    }

    // Control methods
    private fun setMode(value: String) {
        // Every setter below follows the same pattern: a DeviceControlBody with the current
        // timestamp string, the current deviceId and a single typed params object, sent through
        // viewModel.controlDevice.
        val control = DeviceControlBody(
            TimeUtils.getCurrentTimestamp().toString(), device.deviceId,
            VG8ModeControlParams( value)
        )
        viewModel.controlDevice(control)
    }

    private fun setFanSpeed(value: String) {
        // The fan-speed value is the string Dart sends, for example "low", matching the fallback
        // that toFlutterMap uses for fan_speed_enum.
        val control = DeviceControlBody(
            TimeUtils.getCurrentTimestamp().toString(), device.deviceId,

            VG8SpeedControlParams(value)

        )
        viewModel.controlDevice(control)
    }

    private fun setTargetHumidity(value: Int) {
        // The target humidity is an Int, the same form toFlutterMap produces for
        // dehumidify_set_value when it parses.
        val control = DeviceControlBody(
            TimeUtils.getCurrentTimestamp().toString(), device.deviceId,

            VGDeHumidifySetValueControlParams(value)

        )
        viewModel.controlDevice(control)

    }


    private fun setAnion(value: Int) {
        val control = DeviceControlBody(
            TimeUtils.getCurrentTimestamp().toString(), device.deviceId,
            AnionControlParams(value)
        )
        viewModel.controlDevice(control)
    }

    private fun setChildLock(value: Int) {
        // The child-lock value is passed through unchanged as an Int.
        val control = DeviceControlBody(
            TimeUtils.getCurrentTimestamp().toString(), device.deviceId,

            VGChildLockControlParams(value)

        )
        viewModel.controlDevice(control)
    }


    // 倒计时控制方法
    private fun setCountdown(value: String) {
        // The countdown value is the string Dart sends; toFlutterMap reports "cancel" for
        // countdown_set when the device gives none.
        val control = DeviceControlBody(
            TimeUtils.getCurrentTimestamp().toString(), device.deviceId,
            VG8CountDownSetControlParams(value)
        )
        viewModel.controlDevice(control)
    }

    private fun setDryMode(value: Int) {
        // The dry-mode value is passed through unchanged as an Int.
        val control = DeviceControlBody(
            TimeUtils.getCurrentTimestamp().toString(), device.deviceId,
            DryModeControlParams(value)
        )
        viewModel.controlDevice(control)
    }

    // UV控制方法
    private fun setUv(value: Int) {
        // The UV value is passed through unchanged as an Int; toFlutterMap reports it back under
        // "uv".
        val control = DeviceControlBody(
            TimeUtils.getCurrentTimestamp().toString(), device.deviceId,
            UvControlParams(value)
        )
        viewModel.controlDevice(control)
    }


    /**
     * Needs an active Dart subscription; otherwise the update is dropped. Exceptions from the sink
     * are logged rather than thrown, so neither update path stops on a failed send.
     */
    fun sendEventToFlutter(update: Map<String, Any?>) {

        try {
            eventSink?.success(update)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to send device update: ${e.message}")
        }
    }


    fun toFlutterMap(deviceData: DeviceData): Map<String, Any?> {
        // Null fields become defaults ("" for text, 0 for numbers) so Dart gets non-null values
        // for most keys. standby and anion become 1 only for the string "1". dehumidify_set_value
        // "60" gives 60, while null or "abc" gives 55.0 as a Double. temp_indoor "23" gives 23,
        // while "23.5" gives 0. humidity_indoor is added only when it parses as an Int, so "45"
        // adds 45 and "n/a" leaves the key out.
        val map = hashMapOf<String, Any?>(
            "id" to deviceData.id,
            "deviceId" to deviceData.deviceId,
            "name" to (deviceData.name ?: ""),
            "deviceType" to (deviceData.deviceType ?: 0),
            "identifier" to (deviceData.identifier ?: ""),
            "deviceTypeName" to (deviceData.deviceTypeName ?: ""),
            "mcuSwVersion" to (deviceData.mcuSwVersion ?: ""),
            "status" to deviceData.status.toString(),
            "sceneId" to (deviceData.sceneId ?: 0),
            "scenename" to (deviceData.scenename ?: ""),
            "isShare" to (deviceData.isShare ?: 0),
            "preview" to (deviceData.preview ?: ""),


            "mode" to (deviceData.mode ?: ""),
            "standby" to if (deviceData.standby == "1") 1 else 0,
            "pm25" to (deviceData.pm25 ?: 0),
            "time" to (deviceData.time ?: ""),
            "gear" to (deviceData.gear ?: ""),
            "hepa_life" to (deviceData.hepa_life ?: 0),
            "hepa_over" to deviceData.hepa_over,
            "speed" to (deviceData.speed ?: ""),
            "close" to (deviceData.close ?: ""),
            "uv" to (deviceData.uv ?: 0),
            "uv_sw" to (deviceData.uv_sw ?: 0),
            "light_rgb" to (deviceData.light_rgb ?: 0),
            "dehumidify_set_value" to (deviceData.dehumidify_set_value?.toIntOrNull() ?: 55.0),
            "fan_speed_enum" to (deviceData.fan_speed_enum ?: "low"),
            "anion" to if (deviceData.anion == "1") 1 else 0,
            "countdown_set" to (deviceData.countdown_set ?: "cancel"),
            "countdown_leftval" to (deviceData.countdown_leftval ?: ""),
            "ganyi" to (deviceData.ganyi ?: ""),
            "uv_light" to (deviceData.uv_light ?: ""),
            "temp_indoor" to (deviceData.temp_indoor?.toIntOrNull() ?: 0),
            "temp_coil" to (deviceData.temp_coil ?: ""),


            "child_lock" to (deviceData.child_lock
                ?: 0),
            "dry_mode" to (deviceData.dry_mode
                ?: 0),
            "error" to (deviceData.error ?: ""),

            "errorCtl" to (deviceData.errorCtl == 1),
            "countdown_left" to (deviceData.countdown_left ?: 0),
            "follow_system_theme" to follow_system_theme,
            "bucket_sta" to (deviceData.bucket_sta ?: 0),
            "full_sta" to (deviceData.full_sta ?: 0)
        )
        // 室内湿度只在能解析为数字时才下发
        deviceData.humidity_indoor?.toIntOrNull()?.let { map["humidity_indoor"] = it }
        return map
    }

    private fun makeFlutterEdgeToEdge() {
    }
}
