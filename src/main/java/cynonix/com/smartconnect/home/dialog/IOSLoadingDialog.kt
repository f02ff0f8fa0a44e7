/*
 * Shows a centered dialog from a fixed layout, with no text or listeners to set, at 85% of the
 * screen width over a half-dimmed background. Outside taps never close it, and whether the back
 * key does depends on the caller's setCancelable.
 */
package cynonix.com.smartconnect.home.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import cynonix.com.smartconnect.R

/**
 * iOS 风格的加载弹窗
 * 居中显示，灰色遮罩
 */
class IOSLoadingDialog(context: Context) : Dialog(context, R.style.IOSDialogTheme1) {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ios_info)
        
        // 设置窗口属性
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))  // 确保窗口背景透明
            setGravity(Gravity.CENTER)
            // 宽度为屏幕的85%
            val screenWidth = context.resources.displayMetrics.widthPixels
            // For a 1080 px wide screen the width is 918 px, and the height wraps the layout.
            setLayout((screenWidth * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            // 设置遮罩层
            setDimAmount(0.5f)
        }
        
        setCanceledOnTouchOutside(false)
    }
}
