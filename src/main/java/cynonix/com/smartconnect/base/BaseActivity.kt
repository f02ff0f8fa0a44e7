/*
 * Base for the app's screens, owning the view binding and the ViewModel. Before the activity gets
 * its context, it applies the saved language and a fixed font scale, and it sets system bar
 * colours on create. Subclasses supply the binding, the ViewModel class and setupViews. onCreate
 * runs initScreen, builds the binding, sets it as content and fetches the ViewModel before calling
 * setupViews and observeData, so both are ready there. While started, the activity listens for
 * token-expiry events and starts a login attempt. The remaining members are helpers for immersive
 * or edge-to-edge bar modes, space-blocking EditTexts, dp conversion and offline-time text.
 */
package cynonix.com.smartconnect.base

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import java.util.Locale

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.hilt.lauange.AppLanguage
import cynonix.com.smartconnect.hilt.lauange.LanguageUtils
import cynonix.com.smartconnect.login.EventBusEx
import cynonix.com.smartconnect.login.LoginState
import cynonix.com.smartconnect.util.SharedPreferencesUtil

abstract class BaseActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {

    private var _binding: VB? = null
    private var _viewModel: VM? = null

    /**
     * Throws if read before onCreate has built the binding or after onDestroy has cleared it.
     */
    val binding: VB
        get() = _binding!!

    /**
     * Set only once onCreate has queried ViewModelProvider, so reading it earlier, for example
     * from initScreen, throws.
     */
    val viewModel: VM
        get() = _viewModel!!

    var tabIndex: Int = 0

    protected abstract fun createViewBinding(): VB
    protected abstract fun getViewModelClass(): Class<VM>
    protected abstract fun setupViews()
    protected open fun observeData() {}
    protected open fun initScreen() {}
    // 添加语言支持
    override fun attachBaseContext(newBase: Context) {
        var context = newBase
        // 获取保存的语言设置并应用
        val savedLanguage = LanguageUtils.getSavedLanguage(context)
        if (savedLanguage.isNotEmpty()) {
            // "zh" and "ja" map to those locales and any other non-empty saved value maps to
            // English. An empty value keeps the context's own locale.
            val locale = when (savedLanguage) {
                "zh" -> Locale("zh")
                "ja" -> Locale("ja")
                else -> Locale.ENGLISH
            }
            context = LanguageUtils.updateContextLanguage(context, locale)
        }

        // 设置字体大小固定为默认大小
        val configuration = context.resources.configuration
        // The configuration is changed before createConfigurationContext, so the system font size
        // setting does not scale text in these activities.
        configuration.fontScale = 1.0f  // 设置字体大小为默认值，忽略系统字体设置

        val updatedContext = context.createConfigurationContext(configuration)
        super.attachBaseContext(updatedContext)
    }


    // 重启当前Activity以应用语言更改
    fun restartWithNewLanguage(language: String) {
        // 保存新的语言设置
        LanguageUtils.setAppLanguage(this, language)

        // 更新AppLanguage对象
        AppLanguage.changeLanguage(language)

        // 重启当前Activity
        val intent = Intent(this, this::class.java)
        // Relaunches the same activity class so attachBaseContext runs again with the newly saved
        // language, then finishes the old instance.
        startActivity(intent)
        finish()
    }
    // 在BaseActivity中添加全局Token监听
    private val tokenExpiredListener = { isExpired: Boolean ->
        if (isExpired) handleTokenExpired()
    }

    override fun onStart() {
        super.onStart()
        // The listener is held in a field so the same instance is passed to both register and
        // unregister. Expiry events are handled only between onStart and onStop.
        EventBusEx.registerTokenListener(tokenExpiredListener)
    }

    override fun onStop() {
        super.onStop()
        EventBusEx.unregisterTokenListener(tokenExpiredListener)
    }

    protected open fun handleTokenExpired() {
        // 全局Token失效统一处理
        if (!isFinishing) {
            LoginState.attemptLogin()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before binding and viewModel exist, so overrides must not
        // read either.
        initScreen()
        super.onCreate(savedInstanceState)

        _binding = createViewBinding()
        setContentView(binding.root)
        makeSystemBarsTransparentWithDarkText()
        //注意以下只是设置最近页面显示,默认白
        setTaskDescription(
            ActivityManager.TaskDescription(
            /* label = */ null,
            /* icon = */ null,
            ContextCompat.getColor(this, R.color.white)
        )
        )

        _viewModel = ViewModelProvider(this)[getViewModelClass()]

        // Falls back to tab 0 when there is no saved state; getInt also returns 0 when the key is
        // absent.
        tabIndex = savedInstanceState?.getInt("current_tab") ?: 0

        setupViews()
        observeData()

    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 检测当前模式
        val isNight = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        // 从 SharedPreferences 读取“跟随系统”状态
        val isFollowSystem = SharedPreferencesUtil.getInstance(applicationContext).get("theme_mode", false)
        // Night mode follows the new configuration only when the theme_mode preference is true.
        // The activity is then recreated so the new theme takes effect.
        if (isFollowSystem) {
            AppCompatDelegate.setDefaultNightMode(
                if (isNight) AppCompatDelegate.MODE_NIGHT_YES
                else AppCompatDelegate.MODE_NIGHT_NO
            )
            // 主题切换时重建 Activity
            recreate()
        }
    }
    /**
     * 通用设置状态栏和导航栏颜色
     */
    private fun makeSystemBarsTransparentWithDarkText() {
        // 设置状态栏颜色
        window.statusBarColor = getColor(getStatusBarColor())
        // 设置导航栏颜色
        window.navigationBarColor = getColor(getnavigationBarColor())
    }

    // 设置状态栏颜色（子类可以覆盖）
    protected open fun getStatusBarColor(): Int {
        // Overrides must return a color resource id, not a color value, because the caller passes
        // the result to getColor.
        return R.color.main_setting_page_gray // 默认颜色
    }
    // 设置导航栏颜色（子类可覆盖）
    protected open fun getnavigationBarColor(): Int {
        return R.color.main_setting_page_gray // 默认颜色
    }

    //设置状态栏文字深色,适配低版本
    fun Activity.setStatusBarDarkText() {
        // This extension can be used on any Activity. Below Android 11 it assigns
        // systemUiVisibility outright, replacing any flags set before, and on Xiaomi devices it
        // also calls setMIUIStatusBarDark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 使用新 API
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            // Android 6~10 (兼容原生、小米)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            if (isMiui()) {
                setMIUIStatusBarDark(this, true) // 小米补充设置
            }
        }
    }
    /**
     * 设置导航栏图标/文字为深色（适配 Android 8.0+）
     * 仅当背景为浅色时调用
     */
    private fun setNavigationBarTextColorDark() {
        // On Android 8 to 10 the assignment replaces the whole systemUiVisibility value. Below
        // Android 8 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 使用新 API
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0~10 兼容处理
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }

    /**
     * 启用 Edge-to-Edge 模式（内容延伸到状态栏和导航栏）
     */
    fun setDecorFitsSystemWindows() {
        // 关键：让内容延伸到系统栏区域
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 透明背景（让内容透到下层）
        window.statusBarColor = Color.TRANSPARENT
        // Content is laid out behind the bars and, on Android 9 and later, into the display cutout
        // along the short edges. The navigation bar colour is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }


    /**
     * 仅启用顶部沉浸式（状态栏透明），底部保留高级灰
     */
    fun setEdgeToEdgeTopOnly() {
        // 1. 顶部沉浸式（内容延伸到状态栏）
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Needs binding, so call this only after onCreate has created it; the insets listener
        // below pads binding.root.
        window.statusBarColor = Color.TRANSPARENT

        // 2. 底部保留高级灰（系统行为）
        window.navigationBarColor = getColor(R.color.main_setting_page_gray)

        // 3. 刘海屏适配（顶部）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // 4. 确保根视图不被底部挡住
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 顶部无需处理（因 statusBar 透明）
            // 底部按系统栏高度留出内边距
             v.setPadding(v.paddingLeft, 0, v.paddingRight, systemBars.bottom)
            // Returns the insets unconsumed so child views still receive them. Example: a 48 px
            // navigation bar gives bottom padding 48 and top padding 0.
            insets
        }
    }

    /**
     * 全屏显示（隐藏状态栏和导航栏）
     */
    fun fullScreenShow(){
        // Below Android 11, the same effect comes from layout flags that keep content behind the
        // bars plus IMMERSIVE_STICKY, assigned as the whole systemUiVisibility value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 使用新 API
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                // Hidden bars reappear temporarily when the user swipes in from a screen edge.
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // Android 6~10 兼容
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
        }
    }


    /**
     * 控制系统栏显示/隐藏
     */
    fun showSystemBars(isSHow: Boolean) {
        // Hiding goes through setDecorFitsSystemWindows and then fullScreenShow. Showing on
        // Android 11 and later refits the window to the system bars. Below that, the layout flags
        // still draw content behind the bars and the status bar is painted black.
        if (isSHow) {
            // 恢复系统栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11+
                window.setDecorFitsSystemWindows(true)
                window.insetsController?.let { controller ->
                    controller.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_DEFAULT
                }
            } else {
                // Android 6~10
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_VISIBLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        )
                window.statusBarColor = Color.BLACK
            }
        } else {
            // 隐藏系统栏（全屏 + Edge-to-Edge）
            setDecorFitsSystemWindows()
            fullScreenShow()
        }
    }


    /**
     * 小米MIUI补充设置状态栏文字颜色
     */
    fun setMIUIStatusBarDark(activity: Activity, dark: Boolean) {
        // Reads an integer field named meizuFlags from the window's layout params by reflection,
        // sets or clears the FLAG_DARK_STATUS_BAR_ICON bit and writes the params back. If the
        // field is missing or inaccessible, the exception is printed and not rethrown.
        try {
            val window = activity.window
            val layoutParams = window.attributes

            // 通过反射读取自定义 flags 字段（私有字段）
            val flagField = layoutParams.javaClass.getDeclaredField("meizuFlags")
            flagField.isAccessible = true
            val flags = flagField.getInt(layoutParams)

            // 深色状态栏图标 flag
            val FLAG_DARK_STATUS_BAR_ICON = 0x00000200

            val newFlags = if (dark) {
                flags or FLAG_DARK_STATUS_BAR_ICON
            } else {
                // inv() flips every bit of the mask, so and-ing with it clears only that bit and
                // keeps the others.
                flags and FLAG_DARK_STATUS_BAR_ICON.inv()
            }

            flagField.setInt(layoutParams, newFlags)
            // Reassigning attributes makes the window apply the changed params.
            window.attributes = layoutParams

        } catch (e: Exception) {
            // 捕获反射异常：字段不存在、权限等问题
            e.printStackTrace()
        }
    }

    /**
     * 判断是否为 MIUI 系统
     */
    fun isMiui(): Boolean {
        return try {
            // Judged only by the manufacturer string, compared case-insensitively.
            Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy so the destroyed view tree is not held; binding throws
        // from this point on.
        _binding = null
    }

    fun EditText.disableSpaces() {
        // The new filter is placed ahead of the existing filters, which are all kept. Any inserted
        // text containing a space is replaced by empty text, so pasting "a b" inserts nothing,
        // while returning null keeps the input as typed.
        this.filters = mutableListOf(
            InputFilter { source, _, _, _, _, _ ->
                if (source.contains(" ")) "" else null // 阻止包含空格的输入
            }
        ).apply {
            addAll(this@disableSpaces.filters)
        }.toTypedArray()
    }

    fun Context.dpToPx(dp: Int): Int {
        // The float result is truncated: 10 dp at density 2.75 gives 27.5, returned as 27.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    //获取离线时间
    fun formatTimeAgo(timestamp: String): String {
        // The timestamp is epoch milliseconds as text, compared with currentTimeMillis.
        // Non-numeric text makes toLong throw NumberFormatException.
        val timestampLong = timestamp.toLong()
        val currentTime = System.currentTimeMillis()
        val timeDifference = currentTime - timestampLong

        // Each branch uses integer division, which rounds down: 150000 ms gives 2 minutes, 7200000
        // ms gives 2 hours and 90000000 ms gives 1 day. Anything under a minute, including a
        // future timestamp with a negative difference, is shown as 1 minute.
        return when {
            // 不足1分钟
            timeDifference < 60_000 ->
                getString(R.string.DEVICE_ALEART_OfflineFor) + "1" + getString(R.string.DEVICE_ALEART_MINUTE)

            // 1小时以内（转换为分钟）
            timeDifference < 3_600_000 ->
                getString(R.string.DEVICE_ALEART_OfflineFor) + "${timeDifference / (60 * 1000)}" + getString(R.string.DEVICE_ALEART_MINUTE)

            // 24小时以内（转换为小时）
            timeDifference < 86_400_000 ->
                getString(R.string.DEVICE_ALEART_OfflineFor) + "${timeDifference / (60 * 60 * 1000)}" + getString(R.string.DEVICE_ALEART_HOUER)

            // 超过24小时（转换为天）
            else ->
                getString(R.string.DEVICE_ALEART_OfflineFor) + "${timeDifference / (24 * 60 * 60 * 1000)}" + getString(R.string.DEVICE_ALEART_DAY)
        }
    }
}
