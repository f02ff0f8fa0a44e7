/*
 * Sets up the system bars of an Activity window in two ways. Plain functions apply ImmersionBar
 * transparency, then set window flags, colors and icon shading directly. Composables read the
 * Activity from LocalContext and do the same from Compose, and the inset helpers turn the bar
 * sizes into padding. Both paths write to the same Window state, so whichever call runs last
 * decides the flags, colors and icon shading.
 */
package cynonix.com.smartconnect.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.core.view.WindowCompat
import com.gyf.immersionbar.ImmersionBar

/**
 * 手机全面屏全屏显示工具类
 */
object FullScreenUtils {

    /**
     * 初始化全面屏全屏显示
     * @param activity 调用方 Activity
     * @param isStatusBarVisible 是否显示状态栏（true 显示，false 隐藏）
     * @param isNavigationBarVisible 是否显示导航栏（true 显示，false 隐藏）
     */
    fun initFullScreen(
        activity: Activity,
        isStatusBarVisible: Boolean = true,
        isNavigationBarVisible: Boolean = true
    ) {
        // 基础配置：使用 ImmersionBar 实现跨设备兼容
        ImmersionBar.with(activity)
            .transparentStatusBar() // 状态栏透明
            .transparentNavigationBar() // 导航栏透明
            .statusBarDarkFont(true) // 状态栏字体颜色（true 深色，false 浅色）
            .init()

        // 控制状态栏显示/隐藏
        if (isStatusBarVisible) {
            // Runs after ImmersionBar.init, so this flag choice is applied last; clearing
            // FLAG_FULLSCREEN lets the status bar show again if an earlier call hid it.
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // 控制导航栏隐藏（通过 decorView 实现）
        if (!isNavigationBarVisible) {
            // Assignment replaces every earlier visibility flag on the decor view, and
            // IMMERSIVE_STICKY lets a swipe show the navigation bar briefly before it hides again.
            // When the bar should stay visible nothing is written here, so flags from an earlier
            // hide are kept.
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * 设置状态栏颜色
     * @param activity Activity
     * @param color 状态栏颜色
     * @param darkIcons 是否使用深色图标
     */
    fun setStatusBarColor(
        activity: Activity,
        color: Int,
        darkIcons: Boolean = true
    ) {
        activity.window.statusBarColor = color
        val insetsController = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        // darkIcons true requests dark status bar icons for a light bar color; false gives light
        // icons.
        insetsController.isAppearanceLightStatusBars = darkIcons
    }

    /**
     * 设置导航栏颜色
     * @param activity Activity
     * @param color 导航栏颜色
     * @param darkIcons 是否使用深色图标
     */
    fun setNavigationBarColor(
        activity: Activity,
        color: Int,
        darkIcons: Boolean = true
    ) {
        activity.window.navigationBarColor = color
        val insetsController = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        insetsController.isAppearanceLightNavigationBars = darkIcons
    }

    /**
     * 为内容添加系统栏（状态栏和导航栏）内边距
     */
    @Composable
    fun Modifier.fullScreenPadding(): Modifier {
        // Pads every side by the current status and navigation bar sizes, so content stays clear
        // of the transparent bars.
        return this.windowInsetsPadding(WindowInsets.systemBars)
    }

    /**
     * 获取状态栏高度
     * @return 状态栏高度 (dp)
     */
    @Composable
    fun statusBarPadding(): Dp {
        val density = LocalDensity.current
        return with(density) {
            // getTop returns pixels and toDp divides by the density; for example, 72 px at density
            // 3 gives 24 dp.
            WindowInsets.statusBars.getTop(this).toDp()
        }
    }

    /**
     * 在Compose中设置状态栏和导航栏颜色及图标外观
     */
    @Composable
    fun setSystemBarsColors(
        statusBarColor: Color = Color.Transparent,
        navigationBarColor: Color = Color.Transparent,
        darkIcons: Boolean = true
    ) {
        val context = LocalContext.current
        val view = LocalView.current


        // SideEffect runs after each successful composition, so the colors are applied again on
        // every recomposition. If the context is not itself an Activity, nothing changes.
        SideEffect {
            if (context is Activity) {


                val window = context.window

                // 设置状态栏颜色
                window.statusBarColor = statusBarColor.toArgb()

                // 设置导航栏颜色
                window.navigationBarColor = navigationBarColor.toArgb()

                // 设置系统UI外观
                val insetsController = WindowCompat.getInsetsController(window, view)
                insetsController.isAppearanceLightStatusBars = darkIcons

                // 对于Android 8.0及以上版本，设置导航栏图标颜色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    insetsController.isAppearanceLightNavigationBars = darkIcons
                }
            }
        }
    }

    /**
     * 在Compose中切换状态栏显示/隐藏
     */
    @Composable
    fun toggleStatusBarVisibilityInCompose(visible: Boolean) {
        val context = LocalContext.current
        // This runs in the composable body, not in an effect, so the flag is set again on every
        // recomposition of the caller.
        if (context is Activity) {
            if (visible) {
                context.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                context.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    /**
     * 在Compose中切换导航栏显示/隐藏
     */
    @Composable
    fun toggleNavigationBarVisibilityInCompose(visible: Boolean) {
        val context = LocalContext.current
        if (context is Activity) {
            val visibility = if (visible) {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so showing the bar also clears every other
                // visibility flag on the decor view.
                View.SYSTEM_UI_FLAG_VISIBLE
            } else {
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
            context.window.decorView.systemUiVisibility = visibility
        }
    }

    /**
     * 设备厂商特定适配：OPPO设备
     */
    fun isOppoDevice(): Boolean {
        // The comparison ignores case, so any capitalization of the manufacturer string matches.
        return Build.MANUFACTURER.equals("oppo", ignoreCase = true)
    }

    /**
     * 设备厂商特定适配：针对OPPO设备的额外处理
     */
    fun adjustForSpecificDevices(activity: Activity) {
        // On a match, both bars turn black and darkIcons false gives light icons; other devices
        // are left unchanged.
        if (isOppoDevice()) {
            // OPPO设备特殊处理代码
            setStatusBarColor(activity, Color.Black.toArgb(), false)
            setNavigationBarColor(activity, Color.Black.toArgb(), false)
        }
    }
}
