/*
 * Helpers that size a view as a fraction of the screen, of its parent or of its own width, and
 * write the result into its layout params in pixels. Each setter computes a pixel size and passes
 * a lambda to the private updateLayoutParams extension, which creates WRAP_CONTENT params when the
 * view has none and then reassigns them. Setters based on the parent or on the view's own width
 * defer the work with post, so the size is read after a layout pass.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup

/**
 * 视图尺寸工具类，提供各种设置视图宽度和高度的方法
 */
object ViewSizeUtils {
    
    /**
     * 根据屏幕宽度的百分比设置视图宽度，高度为宽度乘以 rato
     *
     * @param view 要设置的视图
     * @param widthPercent 宽度占屏幕的百分比（0.0-1.0之间）
     */
    fun setWidthByScreenPercent(view: View, widthPercent: Float,rato: Float,type: String) {
        // Bounds are inclusive, so 0 and 1 are accepted; any other value throws
        // IllegalArgumentException before the view is touched.
        require(widthPercent in 0f..1f) { "widthPercent must be between 0 and 1" }
        
        val displayMetrics = getDisplayMetrics(view.context)
        // Dividing by density and then multiplying by it again cancels out, so the result is
        // widthPixels × widthPercent truncated: 1080 × 0.5 = 540.
        val width = (displayMetrics.widthPixels / displayMetrics.density * widthPercent * displayMetrics.density).toInt()
        view.updateLayoutParams { params ->
            params.width = width.coerceAtLeast(0)
            // Height follows the computed width, for example 540 × 0.5625 = 303 after truncation.
            params.height = (width * rato).toInt()
        }
        
    }

    fun getWidthByScreenPercent(view: View, widthPercent: Float): Int {
        require(widthPercent in 0f..1f) { "widthPercent must be between 0 and 1" }

        val displayMetrics = getDisplayMetrics(view.context)
        val width = (displayMetrics.widthPixels / displayMetrics.density * widthPercent * displayMetrics.density).toInt()

        return width.coerceAtLeast(0)
    }

    /**
     * 根据屏幕高度的百分比设置视图高度
     */
    fun setHeightByScreenPercent(view: View, heightPercent: Float) {
        require(heightPercent in 0f..1f) { "heightPercent must be between 0 and 1" }
        
        val displayMetrics = getDisplayMetrics(view.context)
        // Same arithmetic as the width case, applied to heightPixels: 2340 × 0.25 = 585.
        val height = (displayMetrics.heightPixels / displayMetrics.density * heightPercent * displayMetrics.density).toInt()
        
        view.updateLayoutParams { params ->
            params.height = height.coerceAtLeast(0)
        }
    }

    /**
     * 根据视图自身宽度按固定比例设置视图高度
     */
    fun setHeightByScreenPercent2(view: View) {
        // Posting waits until the view has been measured; a width of 0 at that point leaves the
        // params unchanged.
        view.post {
            val originWidth = view.width
            if (originWidth > 0) {
                // Height is the current width times a fixed factor, truncated: a width of 1000
                // gives 373.
                val calculatedHeight = (originWidth * 0.37388724035608306).toInt()
                view.updateLayoutParams { params ->
                    params.height = calculatedHeight.coerceAtLeast(0)
                }
            }
         }

    }
    
    /**
     * 根据父布局宽度的百分比设置视图宽度
     * 此方法需要视图已添加到父布局中
     *
     * @param view 要设置的视图
     * @param widthPercent 宽度占父布局的百分比（0.0-1.0之间）
     */
    fun setWidthByParentPercent(view: View, widthPercent: Float) {
        require(widthPercent in 0f..1f) { "widthPercent must be between 0 and 1" }
        
        // A view with no parent, or whose parent is not a ViewGroup, is left unchanged without any
        // error.
        val parent = view.parent as? ViewGroup ?: return
        
        // 确保父布局已布局完成
        if (parent.width <= 0) {
            // The posted block reads the parent's width after layout; if it is still 0, the view's
            // width is set to 0.
            parent.post {
                val width = (parent.width * widthPercent).toInt()
                setViewWidth(view, width)
            }
        } else {
            val width = (parent.width * widthPercent).toInt()
            setViewWidth(view, width)
        }
    }
    
    /**
     * 直接设置视图宽度
     */
    private fun setViewWidth(view: View, width: Int) {
        view.updateLayoutParams { params ->
            params.width = width.coerceAtLeast(0)
        }
    }
    
    /**
     * 获取屏幕显示信息
     *
     * @param context 上下文
     * @return 显示相关的度量信息
     */
    internal fun getDisplayMetrics(context: Context): DisplayMetrics {
        return context.resources.displayMetrics
    }

    /** 修改 layoutParams，没有时先创建 WRAP_CONTENT 的 layoutParams */
    private inline fun View.updateLayoutParams(block: (ViewGroup.LayoutParams) -> Unit) {
        // Assigning the new params right away means the block never sees null, even on a view that
        // has not yet been added to a parent.
        val lp = layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).also { layoutParams = it }
        block(lp)
        // Reassigning the same object through setLayoutParams is what makes the view request a new
        // layout; changing the fields alone does not.
        layoutParams = lp
    }
}
