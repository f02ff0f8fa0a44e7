/*
 * Shows a bottom sheet that cannot be cancelled, with an optional title and a device preview image
 * loaded through GifLoader. The title and image are stored by the setters and applied in onCreate,
 * so they must be set before the first show(). The home button runs homeClick and closes the
 * sheet. The unbind button runs moreClick and leaves the sheet open, so the caller closes it with
 * dismission().
 */
package cynonix.com.smartconnect.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.util.GifLoader

class IOSStyleOffineDialog (
    context: Context,
    private val homeClick: (() -> Unit)? = null,
    private val moreClick: (() -> Unit)? = null
) : Dialog(context, R.style.IOSDialogThemeOffine) {

    /**
     * Both values are held here rather than applied straight away because the views only exist
     * once onCreate has run; null means the layout's default is kept.
     */
    private var titleText: String? = null
    private var previewImg: String? = null
    /**
     * Back presses and outside taps are ignored, so only the home button or an explicit
     * dismission() call closes the sheet.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
    // Custom iOS-style bottom action dialog
    fun setTitle(title: String): IOSStyleOffineDialog {
        this.titleText = title
        return this
    }
    fun setDeviceImg(previewImg: String): IOSStyleOffineDialog {
        this.previewImg = previewImg
        return this
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ios_style_offine)
        // 设置标题
        titleText?.let {
            findViewById<TextView>(R.id.title)?.text = it
        }
        // 设置设备图片
        previewImg?.let { url ->
            val ivDevice = findViewById<ImageView>(R.id.iv_desvice)
            GifLoader.loadGif(url, ivDevice!!)
        }
        // 返回主页按钮点击事件
        findViewById<Button>(R.id.btn_homepage)?.setOnClickListener {
            homeClick?.invoke()
            dismiss()
        }
        // 取消绑定按钮点击事件
        findViewById<Button>(R.id.btn_unbind)?.setOnClickListener {
            // The dialog is not dismissed here; the sheet stays visible until the caller decides
            // to close it.
            moreClick?.invoke()
        }
        // Setup window - bottom aligned
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // 0.5 dims the content behind the sheet to half strength.
        window?.setDimAmount(0.5f)
        window?.apply {
            // 宽度充满屏幕，高度自适应
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // 底部对齐
            setGravity(Gravity.BOTTOM)
            // 透明背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 隐藏导航栏（沉浸式）
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }
    fun dismission(){
        this.dismiss()
    }
    fun isShow():Boolean{
        return this.isShowing
    }
}
