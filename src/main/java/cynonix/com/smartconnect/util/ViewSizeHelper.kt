package cynonix.com.smartconnect.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

object ViewSizeHelper {

    /** 宽高比 like 16f/9f or 4f/3f，aspectRatio = width / height */
    fun setAspectRatio(view: View, aspectRatio: Float) {
        // A ratio of zero or less would give a zero, negative or infinite height, so no listener
        // is attached at all.
        if (aspectRatio <= 0f) return
        // The height depends on the laid-out width, which is only known after a layout pass, so
        // the work waits for the first layout.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                val w = right - left
                // Passes with zero width keep the listener attached until a layout gives the view
                // a real width.
                if (w > 0) {
                    val lp = v.layoutParams ?: ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).also { v.layoutParams = it }
                    // For example, width 1080 with ratio 16f/9f gives 607.5, rounded to 608.
                    lp.height = (w / aspectRatio).roundToInt()   // width / ratio -> height
                    v.layoutParams = lp
                    // Removed after the first use, so later width changes never update the height
                    // again.
                    v.removeOnLayoutChangeListener(this)
                }
            }
        })
    }

    /**
     * 设置 view 的最小高度
     * @param view 要设置的 view
     * @param minHeightDp 最小高度，单位 dp
     */
    fun setMinHeightDp(view: View, minHeightDp: Int) {
        val minHeightPx = dpToPx(view.context, minHeightDp)
        view.minimumHeight = minHeightPx
    }

    fun setMinWidthDp(view: View, minWidthDp: Int) {
        val minWidthPx = dpToPx(view.context, minWidthDp)
        view.minimumWidth = minWidthPx
    }

    /** dp -> px */
    fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // For example, 16 dp at density 2.75 gives 44 px.
        return (dp * density).roundToInt()
    }

    /**
     * 设置 view 的固定宽高（size in dp）
     */
    fun setFixedSizeDp(view: View, widthDp: Int, heightDp: Int) {
        view.updateLayoutParams { lp ->
            lp.width = dpToPx(view.context, widthDp)
            lp.height = dpToPx(view.context, heightDp)
        }
    }

    /** 仅设置宽 (dp) */
    fun setWidthDp(view: View, widthDp: Int) {
        view.updateLayoutParams { lp ->
            lp.width = dpToPx(view.context, widthDp)
        }
    }

    /** 仅设置高 (dp) */
    fun setHeightDp(view: View, heightDp: Int) {
        view.updateLayoutParams { lp ->
            lp.height = dpToPx(view.context, heightDp)
        }
    }

    /**
     * 设置 view 的 margin（单位：dp）
     * @param view 目标 view（必须是直接子 view，否则 layoutParams 类型可能不匹配）
     * @param leftDp left margin in dp，传 Int.MIN_VALUE 表示不修改该边
     * @param topDp top margin in dp
     * @param rightDp right margin in dp
     * @param bottomDp bottom margin in dp
     */
    fun setMarginsDp(
        view: View,
        leftDp: Int = Int.MIN_VALUE,
        topDp: Int = Int.MIN_VALUE,
        rightDp: Int = Int.MIN_VALUE,
        bottomDp: Int = Int.MIN_VALUE
    ) {
        // 仅适用于 ViewGroup.MarginLayoutParams
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return

        // Int.MIN_VALUE means "leave this edge unchanged", so that exact value can never be
        // applied as a margin.
        if (leftDp != Int.MIN_VALUE) lp.leftMargin = dpToPx(view.context, leftDp)
        if (topDp != Int.MIN_VALUE) lp.topMargin = dpToPx(view.context, topDp)
        if (rightDp != Int.MIN_VALUE) lp.rightMargin = dpToPx(view.context, rightDp)
        if (bottomDp != Int.MIN_VALUE) lp.bottomMargin = dpToPx(view.context, bottomDp)

        // Assigning the params back makes the view request a new layout; changing the fields alone
        // would not.
        view.layoutParams = lp
    }

    /** 修改 layoutParams，没有时先创建 WRAP_CONTENT 的 layoutParams */
    private inline fun View.updateLayoutParams(block: (ViewGroup.LayoutParams) -> Unit) {
        val lp = layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).also { layoutParams = it }
        block(lp)
        // Written back even when the existing params were changed in place, so the view lays out
        // again.
        layoutParams = lp
    }
}
