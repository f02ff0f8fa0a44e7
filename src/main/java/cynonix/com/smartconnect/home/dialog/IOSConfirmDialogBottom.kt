/*
 * Shows a full-width confirm sheet pinned to the bottom of the screen, with a title, an optional
 * message and two buttons. Builder gathers the values, build() copies them into private fields,
 * and onCreate applies them to the inflated layout on first show. Confirm runs its listener
 * without closing the sheet, so the listener or its caller must call dismiss(). Cancel runs its
 * listener and then closes the sheet, and an outside tap closes it only when it was built
 * cancelable.
 */
package cynonix.com.smartconnect.home.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import cynonix.com.smartconnect.R

/**
 * iOS 风格的确认弹窗(底部)
 * 底部显示，灰色遮罩
 */
class IOSConfirmDialogBottom(context: Context) : Dialog(context, R.style.IOSDialogTheme1) {

    private var title: String = ""
    private var message: String? = null
    private var confirmText: String = context.getString(R.string.Me_fromthe_album_ok)
    private var cancelText: String = context.getString(R.string.Me_fromthe_album_cancel)
    private var confirmColor: Int = ContextCompat.getColor(context, R.color.red)
    private var cancelColor: Int = ContextCompat.getColor(context, R.color.main_color)
    private var confirmListener: (() -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null
    /**
     * This copies the Builder's cancelable flag, because onCreate needs it to decide on
     * outside-tap cancelling. build() sets it together with Dialog.setCancelable.
     */
    private var allowCancel: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ios_confirm)

        // 设置窗口属性
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))  // 确保窗口背景透明
            setGravity(Gravity.BOTTOM)
            // 宽度为屏幕宽度
            val screenWidth = context.resources.displayMetrics.widthPixels
            // A factor of 1.0 keeps the full screen width, so 1080 px stays 1080 px, and height
            // wraps the content.
            setLayout((screenWidth * 1.0).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            // 设置遮罩层
            setDimAmount(0.5f)
        }

        // 设置标题
        findViewById<TextView>(R.id.dialog_title)?.text = title

        // 设置内容
        val messageView = findViewById<TextView>(R.id.dialog_message)
        // Null hides the message row, while an empty string still shows it blank.
        if (message != null) {
            messageView?.apply {
                text = message
                visibility = View.VISIBLE
            }
        } else {
            messageView?.visibility = View.GONE
        }

        // 设置按钮（确认时不自动关闭弹窗）
        val confirmView = findViewById<TextView>(R.id.dialog_confirm)
        confirmView?.apply {
            text = confirmText
            setTextColor(confirmColor)
            // There is no dismiss() here, so the sheet stays open after confirm. With no listener
            // set, the button does nothing visible.
            setOnClickListener {
                confirmListener?.invoke()
            }
        }

        val cancelView = findViewById<TextView>(R.id.dialog_cancel)
        cancelView?.apply {
            text = cancelText
            setTextColor(cancelColor)
            // The listener runs first and dismiss() second, so it runs while the sheet is still
            // showing.
            setOnClickListener {
                cancelListener?.invoke()
                dismiss()
            }
        }

        // An outside tap cancels without calling cancelListener. It is only enabled when the
        // Builder left the dialog cancelable, so a setCancelable(false) from the Builder holds.
        if (allowCancel) setCanceledOnTouchOutside(true)
    }

    /**
     * The Builder has the same fields and defaults as the sheet. Setters chain by returning this
     * Builder, and a repeated setter call keeps only the last value.
     */
    class Builder(private val context: Context) {
        private var title: String = ""
        private var message: String? = null
        private var confirmText: String = context.getString(R.string.Me_fromthe_album_ok)
        private var cancelText: String = context.getString(R.string.Me_fromthe_album_cancel)
        private var confirmColor: Int = ContextCompat.getColor(context, R.color.red)
        private var cancelColor: Int = ContextCompat.getColor(context, R.color.main_color)
        private var confirmListener: (() -> Unit)? = null
        private var cancelListener: (() -> Unit)? = null
        /**
         * This defaults to true, so unless setCancelable(false) is called, the sheet closes on the
         * back key and on an outside tap.
         */
        private var cancelable: Boolean = true

        fun setTitle(title: String) = apply { this.title = title }
        fun setMessage(message: String?) = apply { this.message = message }
        fun setConfirmText(confirmText: String) = apply { this.confirmText = confirmText }
        fun setCancelText(cancelText: String) = apply { this.cancelText = cancelText }
        fun setConfirmColor(confirmColor: Int) = apply { this.confirmColor = confirmColor }
        fun setCancelColor(cancelColor: Int) = apply { this.cancelColor = cancelColor }
        fun setOnConfirmListener(listener: () -> Unit) = apply { this.confirmListener = listener }
        fun setOnCancelListener(listener: () -> Unit) = apply { this.cancelListener = listener }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun build(): IOSConfirmDialogBottom {
            val dialog = IOSConfirmDialogBottom(context)
            dialog.title = title
            dialog.message = message
            dialog.confirmText = confirmText
            dialog.cancelText = cancelText
            dialog.confirmColor = confirmColor
            dialog.cancelColor = cancelColor
            dialog.confirmListener = confirmListener
            dialog.cancelListener = cancelListener
            // allowCancel must be set here, before the first show, because onCreate reads it only
            // once. When it is false, both back-key and outside-tap cancelling stay off.
            dialog.allowCancel = cancelable
            dialog.setCancelable(cancelable)
            return dialog
        }
    }
}
