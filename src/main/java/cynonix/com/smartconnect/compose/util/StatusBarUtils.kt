/*
 * Sets an Activity window's status and navigation bar background colors and whether their icons
 * and text are dark. Each color or transparent setter writes the window color first, then calls
 * the matching text-color setter. That setter also stops the window fitting its decor to the
 * system bars, so content draws underneath them and must handle insets itself.
 */
package cynonix.com.smartconnect.compose.util

import android.app.Activity
import android.view.View
import androidx.annotation.ColorInt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat

object StatusBarUtils {
    fun setStatusBarTextColor(activity: Activity, darkText: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        // Passing true asks for dark icons and text, which suit a light bar color such as white.
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .isAppearanceLightStatusBars = darkText
    }
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int, darkText: Boolean) {
        activity.window.statusBarColor = color
        setStatusBarTextColor(activity, darkText)
    }
    fun setTransparentStatusBar(activity: Activity, darkText: Boolean) {
        activity.window.statusBarColor = Color.Transparent.toArgb()
        setStatusBarTextColor(activity, darkText)
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // This assignment replaces the whole systemUiVisibility value, so flags set earlier on the
        // same decor view are cleared.
        activity.window.decorView.systemUiVisibility = flags
    }

    fun setNavigationBarTextColor(activity: Activity, darkText: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .isAppearanceLightNavigationBars = darkText
    }
    fun setNavigationBarColor(activity: Activity, @ColorInt color: Int, darkText: Boolean) {
        activity.window.navigationBarColor = color
        setNavigationBarTextColor(activity, darkText)
    }
    fun setTransparentNavigationBar(activity: Activity, darkText: Boolean) {
        activity.window.navigationBarColor = Color.Transparent.toArgb()
        setNavigationBarTextColor(activity, darkText)
        // These flags lay content out as if the navigation bar were hidden, while STABLE keeps the
        // reported insets steady as the bars change.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }
}
