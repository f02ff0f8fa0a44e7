/*
 * Collects screen, unit and keyboard helpers plus the WebView theme script. Screen sizes come from
 * getRealSize, which uses window metrics where available and falls back for older releases or
 * contexts without a WindowManager. The physical size and diagonal derive from those pixels and
 * the display dpi. Bar heights come from system dimension resources, and the unit helpers use the
 * context's DisplayMetrics. The helpers are stateless and read the context fresh on each call.
 */
package cynonix.com.smartconnect.util

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import kotlin.math.sqrt

/**
 * 屏幕相关工具：尺寸、单位换算、键盘、文字加粗以及网页主题样式
 */
object ScreenUtils {

    private const val THEME_STYLE_ID = "app-theme-style"

    // ========== 文字 / 键盘 ==========

    /**
     * Fake bold keeps the current typeface and only thickens the strokes, which also works for
     * CJK fonts that have no bold face.
     */
    fun setBold(textView: TextView, isBold: Boolean) {
        textView.paint.isFakeBoldText = isBold
        // Changing the paint does not redraw the view by itself, so the invalidate makes the new
        // weight appear.
        textView.invalidate()
    }

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // With nothing focused, the decor view's token is used so the keyboard can still be
        // hidden; if neither exists, nothing happens.
        val token = activity.currentFocus?.windowToken ?: activity.window?.decorView?.windowToken ?: return
        imm.hideSoftInputFromWindow(token, 0)
        // Clearing focus afterwards keeps a focused field from bringing the keyboard back.
        activity.currentFocus?.clearFocus()
    }

    // ========== 网页主题 ==========

    /**
     * JavaScript for WebView.evaluateJavascript that adds (or replaces) one style element with the
     * light or dark page colours. Running it again swaps the colours in place, so it can be
     * re-applied after every page load and on theme changes.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getCssString(context: Context?, isDarkMode: Boolean): String {
        val background = if (isDarkMode) "#121212" else "#FFFFFF"
        val text = if (isDarkMode) "#F2F2F2" else "#1A1A1A"
        val link = if (isDarkMode) "#3C89FF" else "#1677FF"
        val scheme = if (isDarkMode) "dark" else "light"
        // The CSS goes inside a single-quoted JavaScript string, so it must contain no single
        // quotes or backslashes. The !important rules override the page's own colours.
        val css = ":root{color-scheme:$scheme;}" +
                "html,body{background-color:$background !important;color:$text !important;}" +
                "p,span,li,dt,dd,td,th,h1,h2,h3,h4,h5,h6,label,strong,em,b,i,small,blockquote{color:$text !important;}" +
                "a,a *{color:$link !important;}"
        return "(function(){" +
                "var id='$THEME_STYLE_ID';" +
                "var style=document.getElementById(id);" +
                "if(!style){style=document.createElement('style');style.id=id;" +
                "(document.head||document.documentElement).appendChild(style);}" +
                "style.textContent='$css';" +
                "})();"
    }

    // ========== 屏幕尺寸 ==========

    /** 屏幕宽度（像素），包含系统栏 */
    fun getScreenWidth(context: Context): Int = getRealSize(context).x

    /** 屏幕高度（像素），包含系统栏 */
    fun getScreenHeight(context: Context): Int = getRealSize(context).y

    fun getScreenDpi(context: Context): Int = context.resources.displayMetrics.densityDpi

    fun getScreenDensity(context: Context): Float = context.resources.displayMetrics.density

    /** 屏幕物理宽度（英寸） */
    fun getScreenPhysicalWidth(context: Context): Double {
        // Example: a 1080 × 2400 px screen at 400 dpi on both axes measures 2.7 × 6.0 inches, so
        // getScreenDiagonal gives about 6.58 inches.
        return getScreenWidth(context) / context.resources.displayMetrics.xdpi.toDouble()
    }

    /** 屏幕物理高度（英寸） */
    fun getScreenPhysicalHeight(context: Context): Double {
        return getScreenHeight(context) / context.resources.displayMetrics.ydpi.toDouble()
    }

    /** 屏幕对角线尺寸（英寸） */
    fun getScreenDiagonal(context: Context): Double {
        val width = getScreenPhysicalWidth(context)
        val height = getScreenPhysicalHeight(context)
        return sqrt(width * width + height * height)
    }

    fun getStatusBarHeight(context: Context): Int = getSystemDimension(context, "status_bar_height")

    /**
     * The system's navigation bar dimension, which is reported even when gesture navigation shows
     * only a thin handle.
     */
    fun getNavigationBarHeight(context: Context): Int =
        getSystemDimension(context, "navigation_bar_height")

    /** 屏幕高度减去状态栏和导航栏 */
    fun getAvailableHeight(context: Context): Int {
        val height = getScreenHeight(context) - getStatusBarHeight(context) - getNavigationBarHeight(context)
        // Clamped at zero, so the subtraction never yields a negative height.
        return height.coerceAtLeast(0)
    }

    // ========== 单位换算 ==========

    fun dp2px(context: Context, dp: Float): Int {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 and becomes 28.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun px2dp(context: Context, px: Float): Float {
        return px / context.resources.displayMetrics.density
    }

    fun sp2px(context: Context, sp: Float): Int {
        // applyDimension with COMPLEX_UNIT_SP applies the user's font scale as well as the
        // density.
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics) + 0.5f).toInt()
    }

    // ========== 内部方法 ==========

    private fun getSystemDimension(context: Context, name: String): Int {
        val resId = context.resources.getIdentifier(name, "dimen", "android")
        // getIdentifier returns 0 when the resource does not exist, and the size is then reported
        // as 0.
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    private fun getRealSize(context: Context): Point {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (windowManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The maximum window metrics cover the full display bounds, including system bars,
                // rather than the current window.
                val bounds = windowManager.maximumWindowMetrics.bounds
                return Point(bounds.width(), bounds.height())
            }
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealMetrics(metrics)
            return Point(metrics.widthPixels, metrics.heightPixels)
        }
        // Without a WindowManager, the context's resource metrics are the only source left.
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}
