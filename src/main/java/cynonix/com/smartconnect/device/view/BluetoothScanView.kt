/*
 * Draws a radar-style scanning animation of rings that grow from the view centre and fade out.
 * startScan creates three Circle entries, each driven by its own endlessly repeating ValueAnimator
 * started at a staggered delay. Each update listener changes its circle's radius and alpha in
 * place and invalidates, and onDraw paints every circle with the shared paint. stopScan cancels
 * the animators and empties both lists, so a later startScan rebuilds everything.
 */
package cynonix.com.smartconnect.device.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class BluetoothScanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * One Paint is shared by all rings; onDraw resets its alpha before each circle.
     */
    private val scanPaint = Paint().apply {
        color = Color.BLUE // 设置圆的颜色
        style = Paint.Style.STROKE
        strokeWidth = 5f // 增加圆环的宽度
        isAntiAlias = true
    }

    private val circles = mutableListOf<Circle>()
    private val animators = mutableListOf<ValueAnimator>()

    private fun init() {
        circles.clear()
        animators.clear()
    }

    /**
     * Mutable so the animator listeners can update each ring in place between draws.
     */
    private data class Circle(var radius: Int, var alpha: Int)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2
        val centerY = height / 2

        for (circle in circles) {
            scanPaint.alpha = circle.alpha
            canvas.drawCircle(
                centerX.toFloat(),
                centerY.toFloat(),
                circle.radius.toFloat(),
                scanPaint
            )
        }
    }

    fun startScan() {
        // An empty animator list means nothing is running, so repeated calls do not stack extra
        // rings.
        if (animators.isEmpty()) {
            init()
            val circleCount = 3 // 定义同时播放的圆圈数
            for (i in 0 until circleCount) {
                circles.add(Circle(0, 255)) // 初始化为最小半径和完全不透明
            }

            for ((index, circle) in circles.withIndex()) {
                val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 1500 // 定义总动画时长
                    // Delays of 0, 500 and 1000 ms within a 1500 ms cycle keep the rings a third
                    // of a cycle apart.
                    startDelay = index * 500L // 每个动画之间延迟启动
                    repeatCount = ValueAnimator.INFINITE // 定义动画重复次数为无限循环
                    repeatMode = ValueAnimator.RESTART // 定义动画模式为重新启动
                    addUpdateListener { anim ->
                        val progress = anim.animatedValue as Float
                        // Only width is used. For example, width 600 at progress 0.5 gives radius
                        // 150 and alpha 127, and at progress 1 the radius is 300 with alpha 0.
                        circle.radius = (width * progress / 2).toInt() // 控制半径增长
                        circle.alpha = (255 * (1 - progress)).toInt() // 控制圆圈透明度的变化
                        invalidate()
                    }
                }
                animators.add(animator)
                animator.start() // 启动动画
            }
        }
    }

    fun stopScan() {
        for (animator in animators) {
            animator.cancel() // 取消动画
        }
        // Emptying the list lets the guard in startScan pass again.
        animators.clear() // 清空动画
        circles.clear()
        invalidate()
    }
}
