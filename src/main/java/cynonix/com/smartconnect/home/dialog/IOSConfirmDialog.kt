/*
 * Shows a centered confirm dialog with a title, an optional message and two buttons. Builder
 * collects texts, colors, listeners and the cancelable flag, and build() copies them into the
 * dialog's private fields. onCreate reads those fields once, when the dialog is first shown, and
 * fills the inflated layout with them. Each button runs its listener, if one is set, and then
 * dismisses the dialog, and outside taps never close it.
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
 * iOS 风格的确认弹窗
 * 居中显示，灰色遮罩
 */
class IOSConfirmDialog(context: Context) : Dialog(context, R.style.IOSDialogTheme1) {
    
    /**
     * These hold defaults until build() overwrites them. They are read only in onCreate, so they
     * must be set before the first show, and later changes never reach the views.
     */
    private var title: String = ""
    private var message: String? = null
    private var confirmText: String = context.getString(R.string.Me_fromthe_album_ok)
    private var cancelText: String = context.getString(R.string.Me_fromthe_album_cancel)
    private var confirmColor: Int = ContextCompat.getColor(context, R.color.red)
    private var cancelColor: Int = ContextCompat.getColor(context, R.color.main_color)
    private var confirmListener: (() -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ios_confirm)
        
        // 设置窗口属性
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))  // 确保窗口背景透明
            setGravity(Gravity.CENTER)
            // 宽度为屏幕的85%
            val screenWidth = context.resources.displayMetrics.widthPixels
            // Width is 85% of the screen width, truncated to whole pixels, so a 1080 px wide
            // screen gives 918 px, and height follows the content.
            setLayout((screenWidth * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            // 设置遮罩层
            setDimAmount(0.5f)
        }
        
        // 设置标题
        findViewById<TextView>(R.id.dialog_title)?.text = title
        
        // 设置内容
        val messageView = findViewById<TextView>(R.id.dialog_message)
        // Only null hides the message row. An empty string keeps it visible with no text.
        if (message != null) {
            messageView?.apply {
                text = message
                visibility = View.VISIBLE
            }
        } else {
            messageView?.visibility = View.GONE
        }
        
        // 设置按钮
        val confirmView = findViewById<TextView>(R.id.dialog_confirm)
        confirmView?.apply {
            text = confirmText
            setTextColor(confirmColor)
            // The listener runs before dismiss(), so the dialog is still showing while it runs.
            // With no listener, the button just closes the dialog.
            setOnClickListener {
                confirmListener?.invoke()
                dismiss()
            }
        }
        
        val cancelView = findViewById<TextView>(R.id.dialog_cancel)
        cancelView?.apply {
            text = cancelText
            setTextColor(cancelColor)
            setOnClickListener {
                cancelListener?.invoke()
                dismiss()
            }
        }
        
        // Outside taps never cancel here, whatever cancelable flag the Builder passed. The back
        // key still cancels when the dialog is cancelable, and that path calls neither listener.
        setCanceledOnTouchOutside(false)
    }
    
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
         * build() passes this to Dialog.setCancelable, and it defaults to true.
         */
        private var cancelable: Boolean = true
        
        /**
         * Each setter returns this Builder so calls can be chained. A later call to the same
         * setter replaces the earlier value.
         */
        fun setTitle(title: String) = apply { this.title = title }
        fun setMessage(message: String?) = apply { this.message = message }
        fun setConfirmText(confirmText: String) = apply { this.confirmText = confirmText }
        fun setCancelText(cancelText: String) = apply { this.cancelText = cancelText }
        fun setConfirmColor(confirmColor: Int) = apply { this.confirmColor = confirmColor }
        fun setCancelColor(cancelColor: Int) = apply { this.cancelColor = cancelColor }
        fun setOnConfirmListener(listener: () -> Unit) = apply { this.confirmListener = listener }
        fun setOnCancelListener(listener: () -> Unit) = apply { this.cancelListener = listener }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        
        fun build(): IOSConfirmDialog {
            val dialog = IOSConfirmDialog(context)
            dialog.title = title
            dialog.message = message
            dialog.confirmText = confirmText
            dialog.cancelText = cancelText
            dialog.confirmColor = confirmColor
            dialog.cancelColor = cancelColor
            dialog.confirmListener = confirmListener
            dialog.cancelListener = cancelListener
            // The fields copied above only take effect when onCreate runs at the first show, while
            // setCancelable applies at once.
            dialog.setCancelable(cancelable)
            return dialog
        }
    }
}
