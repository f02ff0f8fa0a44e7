/*
 * Shows centered toasts that pair an icon with text in the toast_ios_style layout. Success
 * variants default to the icon_white_gou icon and error variants to icon_white_cancel. Every
 * overload ends in showCustomToast, which cancels the stored currentToast and builds a new one. It
 * inflates the layout through a context whose font scale is fixed at 1.0. Nothing here switches
 * threads, so the work runs on whichever thread calls it.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cynonix.com.smartconnect.R

object ToastUtils {

    /**
     * The toast from the previous call; it is cancelled before the next one is shown.
     */
    private var currentToast: Toast? = null

    fun showiOSStyleToast(context: Context, resId: Int,duration: Int = Toast.LENGTH_SHORT, iconResId: Int = R.mipmap.icon_white_gou) {
        // The string is read through a fresh context built from a copy of the current
        // configuration, then passed to the text overload.
        showiOSStyleToast(context, context.createConfigurationContext(Configuration(context.resources.configuration)).getString(resId),duration,iconResId)
    }

    fun showiOSStyleToast(context: Context, message: String,duration: Int = Toast.LENGTH_SHORT, iconResId: Int = R.mipmap.icon_white_gou) {
        showCustomToast(context, message, duration, iconResId)
    }

    fun showErroriOSStyleToast(context: Context,resId: Int,duration: Int = Toast.LENGTH_SHORT, iconResId: Int = R.mipmap.icon_white_cancel){
        showErroriOSStyleToast(context,context.createConfigurationContext(Configuration(context.resources.configuration)).getString(resId),duration,iconResId)
    }
    fun showErroriOSStyleToast(context: Context,message: String,duration: Int = Toast.LENGTH_SHORT, iconResId: Int = R.mipmap.icon_white_cancel){
        showCustomToast(context,message,duration,iconResId)
    }

    private fun showCustomToast(context: Context,msg: String?,duration: Int,icon: Int) {
        val appContext = context.applicationContext
        // With font scale pinned to 1.0, sp text sizes in the toast layout ignore the user's
        // system font-size setting.
        val safeContext = createNonScaledContext(appContext)

        currentToast?.cancel()
        // Inflated from safeContext so the pinned configuration applies to the layout's resources.
        val layout = LayoutInflater.from(safeContext).inflate(R.layout.toast_ios_style, null)

        layout.findViewById<ImageView>(R.id.toast_icon).setImageResource(icon)
        // A null message shows as empty text instead of failing.
        layout.findViewById<TextView>(R.id.toast_text).text = (msg ?: "")

        // The Toast itself uses appContext; only its view comes from the font-pinned context.
        currentToast = Toast(appContext).apply {
            setGravity(Gravity.CENTER, 0, 0) // 居中显示
            this.duration = duration
            view = layout
            show()
        }
    }

    /**
     * Copies the configuration, so base's own resources are left unchanged, and returns a new
     * context in which sp resolves like dp.
     */
    private fun createNonScaledContext(base: Context): Context {
        val config = Configuration(base.resources.configuration)
        config.fontScale = 1.0f
        return base.createConfigurationContext(config)
    }

    // 兼容老调用：默认错误样式
    fun showErroriOSStyleToast(context: Context, resId: Int) {
        // When a call gives exactly these arguments, Kotlin prefers these fixed-arity overloads to
        // the defaulted ones because they need no default values; the arguments are the same
        // defaults.
        showErroriOSStyleToast(context, resId, Toast.LENGTH_SHORT, R.mipmap.icon_white_cancel)
    }
    fun showErroriOSStyleToast(context: Context, resId: Int, duration: Int) {
        showErroriOSStyleToast(context, resId, duration, R.mipmap.icon_white_cancel)
    }
    fun showErroriOSStyleToast(context: Context, msg: String) {
        showErroriOSStyleToast(context, msg, Toast.LENGTH_SHORT, R.mipmap.icon_white_cancel)
    }
    fun showErroriOSStyleToast(context: Context, msg: String, duration: Int) {
        showErroriOSStyleToast(context, msg, duration, R.mipmap.icon_white_cancel)
    }


    // 兼容老调用：默认成功样式
    fun showiOSStyleToast(context: Context, resId: Int) {
        // Same pattern for the success style: each overload forwards the check-mark icon
        // explicitly.
        showiOSStyleToast(context, resId, Toast.LENGTH_SHORT, R.mipmap.icon_white_gou)
    }
    fun showiOSStyleToast(context: Context, resId: Int, duration: Int) {
        showiOSStyleToast(context, resId, duration, R.mipmap.icon_white_gou)
    }
    fun showiOSStyleToast(context: Context, msg: String) {
        showiOSStyleToast(context, msg, Toast.LENGTH_SHORT, R.mipmap.icon_white_gou)
    }
    fun showiOSStyleToast(context: Context, msg: String, duration: Int) {
        showiOSStyleToast(context, msg, duration, R.mipmap.icon_white_gou)
    }

}
