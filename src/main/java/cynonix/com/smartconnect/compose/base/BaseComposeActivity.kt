/*
 * Abstract base for Compose screens that fixes locale, font scale, system bars and login-expiry
 * handling before any subclass content runs. attachBaseContext runs first: it wraps the context in
 * the saved language and pins font scale to 1.0. onCreate then makes the window draw edge to edge
 * with transparent bars. It sets Compose content that picks bar icon colours from
 * AppTheme.isDarkTheme() and renders the subclass's ProvideComposeContent under LocalActivity.
 * Token-expiry listening is tied to onStart/onStop. The restart helpers call AppHolder's finishAll
 * and launch MainActivity.
 */
package cynonix.com.smartconnect.compose.base

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.util.Locale
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.common.AppHolder
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.compose.util.StatusBarUtils
import cynonix.com.smartconnect.hilt.lauange.AppLanguage
import cynonix.com.smartconnect.hilt.lauange.LanguageUtils
import cynonix.com.smartconnect.home.MainActivity
import cynonix.com.smartconnect.login.EventBusEx
import cynonix.com.smartconnect.login.LoginState
import cynonix.com.smartconnect.util.SharedPreferencesUtil

/**
 * Subclasses must implement ProvideComposeContent and may override handleTokenExpired.
 */
abstract class BaseComposeActivity : ComponentActivity() {

    // Helper functions
     protected fun getStringExtra(key: String, default: String = ""): String {
        // Returns default both when the intent is null and when the key is missing or maps to
        // null.
        return intent?.getStringExtra(key) ?: default
    }

     protected fun getIntExtra(key: String, default: Int = 0): Int {
        // The default is passed to Android's lookup and reused when the intent itself is null.
        return intent?.getIntExtra(key, default) ?: default
    }

    /**
     * 处理配置变化
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 检查夜间模式变化
        val currentNightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // uiMode packs type and night bits together; masking isolates the night bits, so
        // UI_MODE_NIGHT_UNDEFINED counts as not night.
        val isNightMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES

        // Only when the stored "theme_mode" flag is true (default false) is the system change
        // adopted; recreate rebuilds this activity so the new night mode takes effect.
        if (SharedPreferencesUtil.getInstance(applicationContext).get("theme_mode", false)) {
            // 手动更新 AppCompatDelegate（如果需要）
            AppCompatDelegate.setDefaultNightMode(
                if (isNightMode) AppCompatDelegate.MODE_NIGHT_YES
                else AppCompatDelegate.MODE_NIGHT_NO
            )
            // 重建以应用新主题
            recreate()
        }
    }

    /**
     * 附加基础上下文，处理语言切换
     */
    override fun attachBaseContext(newBase: Context) {
        // Runs before onCreate, so every resource lookup in this activity goes through the context
        // built here.
        val savedLanguage = LanguageUtils.getSavedLanguage(newBase)

        // Example: saved "ja" gives Locale("ja"), while any other non-empty code such as "fr"
        // falls back to English. An empty value keeps newBase and its locale unchanged.
        val context = if (savedLanguage.isNotEmpty()) {
            // 创建对应的 Locale
            val locale = when (savedLanguage) {
                "zh" -> Locale("zh")
                "ja" -> Locale("ja")
                else -> Locale.ENGLISH
            }

            // 更新 Context
            LanguageUtils.updateContextLanguage(newBase, locale)
        } else {
            newBase
        }

        // 确保字体大小不受系统影响
        val config = context.resources.configuration
        // Pinning 1.0f ignores the system font-size setting; createConfigurationContext then
        // builds the context with this configuration.
        config.fontScale = 1.0f
        super.attachBaseContext(context.createConfigurationContext(config))
    }

    /**
     * 重启Activity以应用新语言
     */
     fun restartWithNewLanguage(context: Context, language: String) {
        // 保存语言设置
        LanguageUtils.setAppLanguage(context, language)
        // The language is saved before the screens are finished, so the MainActivity started below
        // reads it in attachBaseContext.
        AppLanguage.changeLanguage(language)
        AppHolder.instance.finishAll()

        //重启所有页面进行修改
        // 重启Activity使语言生效
        val intent = Intent(context, MainActivity::class.java)
        // The new MainActivity passes through attachBaseContext and so picks up the language saved
        // above.
        startActivity(intent)
    }

     /**
      * Stores no setting itself, so the new MainActivity shows whatever theme state is already
      * saved.
      */
     fun restartWithDarkMode(context: Context) {
        AppHolder.instance.finishAll()
        val intent = Intent(context, MainActivity::class.java)
        startActivity(intent)
    }

    /**
     * 令牌过期时尝试重新登录
     */
     protected open fun handleTokenExpired() {
        // A finishing activity does not start a login attempt.
        if (!isFinishing) {
            LoginState.attemptLogin()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so only started activities receive expiry events; the same field
        // instance is passed to both calls so unregistering can match it.
        EventBusEx.registerTokenListener(tokenExpiredListener)
    }

    override fun onStop() {
        super.onStop()
        EventBusEx.unregisterTokenListener(tokenExpiredListener)
    }

    /**
     * Initialised during construction, before any lifecycle callback, so it is set by the time
     * onStart registers it; false values are ignored.
     */
    private val tokenExpiredListener: (Boolean) -> Unit = { isExpired ->
        if (isExpired) handleTokenExpired()
    }

    // Compose content
    @Composable
    abstract fun ProvideComposeContent()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置任务描述（最近任务列表）
        setTaskDescription(ActivityManager.TaskDescription(
            null,
            null,
            ContextCompat.getColor(this, R.color.white)
        ))

        // 设置状态栏和导航栏并支持刘海屏
        setComposeDecorFitsSystemWindows()

        // Always use Compose
        setContent {
            // 获取当前主题状态
            val isDarkMode = AppTheme.isDarkTheme()

            // 设置状态栏和导航栏图标颜色
            if (isDarkMode) {
                // 深色模式：白色图标
                SetStatusBarTextColor(isLight = false)
                // Both bars follow the same flag: in dark mode isLight is false, which gives white
                // icons.
                SetNavigationBarTextColor(isLight = false)
            } else {
                // 浅色模式：黑色图标
                SetStatusBarTextColor(isLight = true)
                SetNavigationBarTextColor(isLight = true)
            }

            // 提供Activity上下文给Compose
            CompositionLocalProvider(
                LocalActivity provides this@BaseComposeActivity
            ) {
                // Subclass content can reach this activity through LocalActivity.
                ProvideComposeContent()
            }
        }
    }

    /**
     * 设置 Compose 的 DecorFits 系统窗口
     */
    private fun setComposeDecorFitsSystemWindows() {
        // 让Compose内容延伸到系统窗口
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 设置系统栏透明
        val systemBarStyle = Color.Transparent.toArgb()
        // Both bars are transparent, so content drawn behind them stays visible after
        // setDecorFitsSystemWindows(false).
        val navigationBarStyle = Color.Transparent.toArgb()

        window.statusBarColor = systemBarStyle
        window.navigationBarColor = navigationBarStyle

        // 支持刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // SHORT_EDGES lets content extend into a display cutout on the short edges; this only
            // applies on API 28 and above.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    /**
     * 设置系统栏颜色
     */
    @Composable
    protected fun SetSystemBarsColor(
        statusBarColor: Color = LocalAppColors.current.mainSettingPageGray,
        navigationBarColor: Color = LocalAppColors.current.mainSettingPageGray,
        isLightStatusBars: Boolean = true,
        isLightNavigationBars: Boolean = true
    ) {
        // The view is read during composition, but SideEffect runs only after a composition is
        // applied, so window changes happen once per successful recomposition.
        val view = LocalView.current

        SideEffect {
            // Assumes the view's context is an Activity, which holds for content set through
            // setContent in this activity.
            val window = (view.context as Activity).window

            // 设置颜色
            window.statusBarColor = statusBarColor.toArgb()
            window.navigationBarColor = navigationBarColor.toArgb()

            // 设置图标颜色
            val insetsController = WindowCompat.getInsetsController(window, view)
            // true requests dark icons for use on light bar colours.
            insetsController.isAppearanceLightStatusBars = isLightStatusBars
            insetsController.isAppearanceLightNavigationBars = isLightNavigationBars
        }
    }

    /**
     * 设置状态栏文字颜色
     */
    @Composable
    protected fun SetStatusBarTextColor(isLight: Boolean) {
        val view = LocalView.current
        SideEffect {
            val activity = view.context as Activity
            StatusBarUtils.setStatusBarTextColor(activity, isLight)
        }
    }

    /**
     * 设置导航栏文字颜色
     */
    @Composable
    protected fun SetNavigationBarTextColor(
        isLight: Boolean
    ) {
        val view = LocalView.current

        SideEffect {
            val activity = view.context as Activity
            StatusBarUtils.setNavigationBarTextColor(activity, isLight)
        }
    }

    /**
     * 设置透明状态栏（适用于全屏内容）
     */
    @Composable
    protected fun SetTransparentStatusBar(isLight: Boolean) {
        val view = LocalView.current
        SideEffect {
            val activity = view.context as Activity
            StatusBarUtils.setTransparentStatusBar(activity, isLight)
        }
    }

    /**
     * 观察生命周期事件
     */
     protected fun observeLifecycle(observer: (Lifecycle.Event) -> Unit) {
        // Every event is forwarded to the lambda; a newly added observer first receives the events
        // that bring it up to the current lifecycle state.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            observer(event)
        })
    }
}
