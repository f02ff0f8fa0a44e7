/*
 * Sets up process-wide services at app start and exposes the single instance through the
 * companion. attachBaseContext runs first and wraps the base context in the saved locale. onCreate
 * then does the rest in order: it stores the instance, builds and caches a brand-specific Flutter
 * engine, initializes helpers and theme, preloads a WebView, reapplies the saved language and
 * requests an FCM token if none is stored. getInstance and getContext read the lateinit instance,
 * so they throw if called before onCreate assigns it.
 */
package cynonix.com.smartconnect

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.HiltAndroidApp
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import java.io.IOException
import java.util.Locale
import cynonix.com.smartconnect.common.AppHolder
import cynonix.com.smartconnect.common.SharedViewModel
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.hilt.lauange.AppLanguage
import cynonix.com.smartconnect.hilt.lauange.LanguageUtils
import cynonix.com.smartconnect.util.GifLoader
import cynonix.com.smartconnect.util.LogUtil
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ThemeManager

@HiltAndroidApp(Application::class)
class SmartConnectApplication : Hilt_SmartConnectApplication() {

    /**
     * Compose snapshot state starting at zero, so composables that read it recompose when it
     * changes.
     */
    var deviceCount by mutableStateOf(0)

    /**
     * Built by a plain constructor on first access and kept for the process lifetime; it is not
     * scoped to any ViewModelStore.
     */
    val globalVm: SharedViewModel by lazy {
        SharedViewModel()
    }

    companion object {
        /**
         * Renames the property getter for JVM callers so it does not clash with the explicit
         * getInstance function below.
         */
        @get:JvmName("instance")
        lateinit var instance: SmartConnectApplication

        fun getInstance(): SmartConnectApplication = instance

        fun getContext(): Context {
            return instance.applicationContext
        }

        /**
         * Kept in the companion so the warmed-up WebView stays referenced after warmUpWebView
         * returns.
         */
        private var preloadedWebView: WebView? = null

        fun warmUpWebView(context: Context) {
            // The elvis turns later calls into no-ops. The first call creates a view with
            // JavaScript and DOM storage enabled and loads a blank page to start the engine early.
            preloadedWebView ?: WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                loadUrl("about:blank")  // 预加载空白页，初始化引擎
                preloadedWebView = this
            }
        }
    }

    /**
     * Assigned only when the brand key is recognized; reading it after an unknown key would throw.
     */
    private lateinit var flutterEngine: FlutterEngine

    /**
     * Any result code other than SUCCESS counts as unavailable.
     */
    fun isGooglePlayServicesAvailable(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this)
        return resultCode == com.google.android.gms.common.ConnectionResult.SUCCESS
    }

    private fun initFlutterEngine() {

        // Only the VG and AC keys get a route, and both routes end with an empty deviceId value.
        // Any other key logs a warning and returns before an engine is created, so nothing is
        // cached. Otherwise the running engine is cached under the key flutter_engine, which
        // lookups must match exactly.
        val initialRoute = when (BuildConfig.BRAND_KEY) {
            "VG" -> "/productDetail_VG8?deviceId="
            "AC" -> "/productDetail_AC10?deviceId="
            else -> {
                // 默认路由或错误处理
                Log.w("FlutterEngine", "Unknown BRAND_KEY: ${BuildConfig.BRAND_KEY}")
                return
            }
        }

        // 创建 FlutterEngine
        flutterEngine = FlutterEngine(this).apply {
            // 导航到初始页面
            navigationChannel.setInitialRoute(initialRoute)

            // 初始化 Dart 代码
            dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        }
        LogUtil.e("FlutterEngine", "Initialized with route: $initialRoute")
        // 放入缓存
        FlutterEngineCache
            .getInstance()
            .put("flutter_engine", flutterEngine)
    }

    override fun onCreate() {
        super.onCreate()
        // Set before every other step so helpers initialized below can already reach the instance.
        instance = this
        initFlutterEngine()
        AppHolder.initialize(this)
        initDarkMode()
        warmUpWebView(this)
        NetworkManager.getInstance(this)
        initConfig()
        val languageCode = LanguageUtils.getSavedLanguage(this)
        // An empty saved code leaves the current language unchanged.
        if (languageCode.isNotEmpty()) {
            AppLanguage.changeLanguage(languageCode)
        }
        initFirebaseMessageService()

    }


    fun initDarkMode() {
        //初始化深色模式处理
        val isDarkMode = SharedPreferencesUtil.getInstance(context = this).get("theme_mode",false)
        ThemeManager.saveThemeMode(context = this,systemMode = isDarkMode)
        AppTheme.followSystem = isDarkMode
    }

    /**
     * 初始化配置信息
     * */
    private fun initConfig() {
        GifLoader.init(this)
    }

    private fun initFirebaseMessageService() {
        val fcmKey = SharedPreferencesUtil.getInstance(this).get("fcm_token","")
        // A token is requested only when Play services are present and fcm_token is empty, so an
        // already stored token is never requested again here.
        if (isGooglePlayServicesAvailable() && TextUtils.isEmpty(fcmKey)) {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val token = task.result
                        Log.d("FCM", "===========================FCM-Token received")
                        // The listener runs asynchronously after onCreate returns. Storing the
                        // token makes later launches skip the request.
                        SharedPreferencesUtil.getInstance(this).put("fcm_token",token!!)
                    } else {
                        // 处理错误：网络异常、Google Play 服务问题等
                        when (val exception = task.exception) {
                            is IOException -> Log.d("FCM", "Network error", exception)
                            is RuntimeException -> Log.d("FCM", "Google Play Services issue", exception)
                            else -> Log.d("FCM", "Unknown error fetching FCM token", exception)
                        }
                    }
                }
        } else {
            Log.w("FCM", "Google Play Services not available")
        }


    }

    override fun attachBaseContext(base: Context) {
        // Runs before onCreate, so the application context carries the saved locale from the
        // start.
        val languageCode = LanguageUtils.getSavedLanguage(base)
        var newBase = base

        if (languageCode.isNotEmpty()) {
            // Only zh and ja map to their own locales; any other non-empty code, for example fr,
            // falls back to Locale.ENGLISH.
            val locale = when (languageCode) {
                "zh" -> Locale("zh") // 覆盖所有中文
                "ja" -> Locale("ja") // 日文
                else -> Locale.ENGLISH   // 默认英文
            }
            newBase = LanguageUtils.updateContextLanguage(base, locale)
        }
        super.attachBaseContext(newBase)
    }
}
