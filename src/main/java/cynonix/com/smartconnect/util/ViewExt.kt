/*
 * Provides Context helpers for screen pixel size and dp conversion, plus View helpers that size a
 * view. Each sizing helper goes through updateLayoutParams, which creates WRAP_CONTENT params when
 * the view has none and reassigns them so the change takes effect. The percent helpers silently
 * ignore values outside (0, 1]. setAspectRatio waits for a layout pass with positive width, sets
 * the height once and detaches.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

// ========== Context 扩展 ==========
val Context.screenWidth get() = resources.displayMetrics.widthPixels
/**
 * Both are read from display metrics in pixels on every access, so they reflect the current
 * configuration.
 */
val Context.screenHeight get() = resources.displayMetrics.heightPixels

/** dp → px */
fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()

// ========== View 扩展 ==========
/**
 * 更新 LayoutParams 的通用方法
 * @param block 接收 LayoutParams 并返回 Unit
 */
inline fun View.updateLayoutParams(block: ViewGroup.LayoutParams.() -> Unit) {
    // A view not yet attached to a parent may have null params; defaults are created and assigned
    // at once.
    val params = layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).also { layoutParams = it }

    block(params)
    // Reassigning goes through setLayoutParams, which requests a new layout; mutating the object
    // alone would not.
    layoutParams = params
}

/**
 * 设置宽度为屏幕宽度的百分比（0..1）
 * @param widthPercent 屏幕宽度百分比，范围在 0 (不包含) 到 1 (包含)
 */
fun View.setWidthByScreenPercent(widthPercent: Float) {
    // For example, 0.5 on a 1080 px screen gives 540; 0 or 1.5 returns without touching the view.
    if (widthPercent <= 0f || widthPercent > 1f) return

    updateLayoutParams {
        // toInt truncates: 1080 × 0.33 = 356.4 becomes 356.
        width = (context.screenWidth * widthPercent).toInt()
    }
}

/**
 * 设置高度为屏幕高度的百分比（0..1）
 * @param heightPercent 屏幕高度百分比，范围在 0 (不包含) 到 1 (包含)
 */
fun View.setHeightByScreenPercent(heightPercent: Float) {
    if (heightPercent <= 0f || heightPercent > 1f) return

    updateLayoutParams {
        height = (context.screenHeight * heightPercent).toInt()
    }
}

/**
 * 设置宽高均为屏幕尺寸的百分比（0..1）
 * @param widthPercent 宽度百分比
 * @param heightPercent 高度百分比
 */
fun View.setSizeByScreenPercent(widthPercent: Float, heightPercent: Float) {
    if (widthPercent <= 0f || widthPercent > 1f ||
        heightPercent <= 0f || heightPercent > 1f
    ) return

    updateLayoutParams {
        width = (context.screenWidth * widthPercent).toInt()
        height = (context.screenHeight * heightPercent).toInt()
    }
}

/**
 * 设置宽高比（宽 / 高）
 * 例如：16f/9f 表示 16:9，1f 表示正方形
 */
fun View.setAspectRatio(aspectRatio: Float) {
    // A zero or negative ratio is ignored, which also keeps the division below from producing
    // infinite or negative heights.
    if (aspectRatio <= 0f) return

    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            val w = right - left
            // Layouts with no width are skipped and the listener stays registered for the next
            // pass.
            if (w <= 0) return

            v.updateLayoutParams {
                // For example, a width of 1080 with 16f/9f gives 607.5, which rounds to 608.
                height = (w / aspectRatio).roundToInt()
            }

            // Removal makes this one-shot: later width changes are not tracked, and each call to
            // setAspectRatio adds a fresh listener.
            v.removeOnLayoutChangeListener(this)
        }
    })
}

/**
 * 设置 minimumHeight，单位 dp
 */
fun View.setMinHeightDp(minHeightDp: Int) {
    // The dp value is converted by density and rounded, for example 48 dp at density 2.75 gives
    // 132 px.
    minimumHeight = context.dpToPx(minHeightDp)
}

/**
 * 设置 minimumWidth，单位 dp
 */
fun View.setMinWidthDp(minWidthDp: Int) {
    minimumWidth = context.dpToPx(minWidthDp)
}

/**
 * 设置宽高（dp）
 */
fun View.setFixedSizeDp(widthDp: Int, heightDp: Int) {
    // Both dimensions are set in one params update, so only one layout request follows.
    updateLayoutParams {
        width = context.dpToPx(widthDp)
        height = context.dpToPx(heightDp)
    }
}
