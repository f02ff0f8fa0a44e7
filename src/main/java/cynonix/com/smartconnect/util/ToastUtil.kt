/*
 * Shows plain or custom-layout toasts while tracking the last one in the shared `toast` field, so
 * each new show cancels the previous toast before replacing it. Text toasts go through showToast
 * and custom layouts through showCustom. Both hop onto the main thread through runOnUiThread,
 * which posts to a main-looper Handler when the caller is on another thread. Resource-id overloads
 * resolve the string first and delegate to the text versions. cancelToast clears the field
 * directly on the calling thread.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import cynonix.com.smartconnect.R

/**
 * 可取消当前 Toast。
 */
object ToastUtil {

    /**
     * Bound to the main looper, so posted blocks run on the UI thread whatever thread the caller
     * is on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Last toast shown; it is replaced inside runOnUiThread blocks, but cancelToast changes it on
     * the caller's thread.
     */
    private var toast: Toast? = null

    /** 默认 Toast 垂直偏移量 */
    private const val DEFAULT_Y_OFFSET = 100

    /** 默认 Toast Gravity，一般为底部居中 */
    private const val DEFAULT_GRAVITY = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

    // ---------- 基础 Toast ----------

    fun showShort(context: Context, message: String) {
        // Bottom-center with no horizontal shift, lifted 100 px above the bottom edge.
        showToast(context, message, Toast.LENGTH_SHORT, DEFAULT_GRAVITY, 0, DEFAULT_Y_OFFSET)
    }

    fun showLong(context: Context, message: String) {
        showToast(context, message, Toast.LENGTH_LONG, DEFAULT_GRAVITY, 0, DEFAULT_Y_OFFSET)
    }

    fun showShort(context: Context, resId: Int) {
        // The string is resolved on the calling thread, before any hop to the main thread.
        showShort(context, context.getString(resId))
    }

    fun showLong(context: Context, resId: Int) {
        showLong(context, context.getString(resId))
    }

    // ---------- 自定义位置 Toast ----------

    /**
     * @param context Context
     * @param message Toast 文本
     * @param gravity [Gravity] 常量，如 Gravity.TOP、Gravity.CENTER、Gravity.BOTTOM 等
     * @param xOffset 相对于 gravity 的水平偏移
     * @param yOffset 相对于 gravity 的垂直偏移
     */
    fun showAtPosition(
        context: Context,
        message: String,
        gravity: Int,
        xOffset: Int,
        yOffset: Int,
    ) {
        showToast(context, message, Toast.LENGTH_SHORT, gravity, xOffset, yOffset)
    }

    // ---------- 自定义布局 Toast ----------

    /**
     * 自定义布局的 Toast，需自行提供布局中的 TextView id 为 [R.id.text]
     */
    fun showCustom(context: Context, layoutResId: Int, message: String) {
        runOnUiThread {
            // The old toast is cancelled before its reference is overwritten, because once the
            // field is replaced it could no longer be cancelled.
            toast?.cancel()
            val app = context.applicationContext
            val layoutInflater =
                app.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with a null parent, so root layout attributes that need a parent are not
            // applied.
            val view = layoutInflater.inflate(layoutResId, null)
            // The safe call means a layout without R.id.text still shows, just without the
            // message.
            view.findViewById<TextView>(R.id.text)?.text = message
            toast = Toast(app).apply {
                duration = Toast.LENGTH_SHORT
                setView(view)
                show()
            }
        }
    }

    fun showCustom(context: Context, layoutResId: Int, message: String, duration: Int) {
        runOnUiThread {
            toast?.cancel()
            val app = context.applicationContext
            val layoutInflater =
                app.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = layoutInflater.inflate(layoutResId, null)
            view.findViewById<TextView>(R.id.text)?.text = message
            toast = Toast(app).apply {
                // `this.` is required because the parameter named duration shadows the Toast
                // property.
                this.duration = duration
                setView(view)
                show()
            }
        }
    }

    // ---------- 取消 Toast ----------

    /** 取消当前正在显示的 Toast */
    fun cancelToast() {
        // Unlike the show methods, this runs on the caller's thread instead of going through
        // runOnUiThread.
        toast?.cancel()
        toast = null
    }

    // ---------- 内部实现 ----------

    private fun showToast(
        context: Context,
        message: String,
        duration: Int,
        gravity: Int,
        xOffset: Int,
        yOffset: Int,
    ) {
        runOnUiThread {
            toast?.cancel()
            val app = context.applicationContext
            // The application context is used so the stored toast does not hold on to the caller's
            // context.
            toast = Toast.makeText(app, message, duration).apply {
                setGravity(gravity, xOffset, yOffset)
                show()
            }
        }
    }

    private fun runOnUiThread(runnable: () -> Unit) {
        // On the main thread the block runs synchronously and is done when the call returns;
        // otherwise it runs later, when the main looper reaches it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable()
        } else {
            mainHandler.post(runnable)
        }
    }
}
