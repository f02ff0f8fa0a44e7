/*
 * A horizontal slider that draws a rounded track, a filled segment up to the current progress and
 * a circular thumb with an outline. Its look and its initial values come from XML attributes read
 * in init, with built-in defaults. A touch maps the x position onto 0..maxProgress and snaps it to
 * a multiple of 5. A press starts a gesture, and the listener is called at most once, on release,
 * and only when the value has changed since the press. setProgress and setMaxProgress redraw the
 * bar without calling the listener.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import cynonix.com.smartconnect.R

class VolumeSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // --- Properties ---
    private var progress: Int = 40

    /**
     * Upper end of the scale; progress is kept within 0..maxProgress, and both onDraw and
     * updateProgress divide by this value.
     */
    private var maxProgress: Int = 80

    /**
     * The defaults here are raw pixels, whereas values read with getDimension have already been
     * converted to pixels from their XML units.
     */
    private var thumbRadius: Float = 30f
    private var trackHeight: Float = 8f
    private var trackColor: Int = Color.parseColor("#E0E0E0")
    private var progressColor: Int = Color.parseColor("#FF5722")
    private var thumbColor: Int = Color.WHITE
    private var thumbStrokeColor: Int = Color.parseColor("#BDBDBD")
    private var thumbStrokeWidth: Float = 4f
    /**
     * Set by setEnabled and checked first in onTouchEvent; while it is false, touches are ignored.
     */
    private var isEnabled = true

    // --- Listeners ---
    var onProgressChanged: ((progress: Int, fromUser: Boolean) -> Unit)? = null

    // --- Drawing Tools ---
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    /**
     * The progress value when the press started, compared on release to decide whether the
     * listener fires.
     */
    private var initialProgressOnDown: Int = 0

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.VolumeSeekBar, 0, 0).apply {
            try {
                progress = getInt(R.styleable.VolumeSeekBar_progress, 40)
                maxProgress = getInt(R.styleable.VolumeSeekBar_maxProgress, 80)
                thumbRadius = getDimension(R.styleable.VolumeSeekBar_thumbRadius, 30f)
                trackHeight = getDimension(R.styleable.VolumeSeekBar_trackHeight, 8f)
                trackColor = getColor(R.styleable.VolumeSeekBar_trackColor, Color.parseColor("#E0E0E0"))
                progressColor =
                    getColor(R.styleable.VolumeSeekBar_progressColor, Color.parseColor("#FF5722"))
                thumbColor = getColor(R.styleable.VolumeSeekBar_thumbColor, Color.WHITE)
                thumbStrokeColor =
                    getColor(R.styleable.VolumeSeekBar_thumbStrokeColor, Color.parseColor("#BDBDBD"))
                thumbStrokeWidth = getDimension(R.styleable.VolumeSeekBar_thumbStrokeWidth, 4f)
            } finally {
                // The TypedArray is recycled in finally, so it is returned even if reading an
                // attribute throws.
                recycle()
            }
        }
    }

    /**
     * 重写 setEnabled，确保状态变化时触发重绘。
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        isEnabled = enabled
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()

        // Draw track background
        paint.color = trackColor
        // The track is centered vertically, and a corner radius of half its height gives it
        // rounded ends.
        val trackTop = (height - trackHeight) / 2
        canvas.drawRoundRect(0f, trackTop, width, trackTop + trackHeight, trackHeight / 2, trackHeight / 2, paint)

        // Draw progress
        paint.color = progressColor
        // Fill length is the progress fraction of the full width: 40 / 80 × 600 = 300 px.
        val progressWidth = (progress.toFloat() / maxProgress) * width
        canvas.drawRoundRect(
            0f, trackTop, progressWidth, trackTop + trackHeight, trackHeight / 2, trackHeight / 2, paint
        )

        // Draw thumb
        val thumbX = progressWidth.coerceAtMost(width - thumbRadius).coerceAtLeast(thumbRadius)

        // The thumb center is clamped to thumbRadius..width − thumbRadius so that the circle stays
        // inside the view; at progress 0 it sits at x = 30 rather than 0.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = thumbStrokeWidth
        paint.color = thumbStrokeColor
        canvas.drawCircle(thumbX, height / 2, thumbRadius, paint)

        // The fill circle is smaller by the stroke width so that the outline shows around it. The
        // paint is also left in FILL style, so the next frame draws its track and progress
        // rectangles filled.
        paint.style = Paint.Style.FILL
        paint.color = thumbColor
        canvas.drawCircle(thumbX, height / 2, thumbRadius - thumbStrokeWidth, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the event unconsumed, so the gesture can go to other views.
        if (!isEnabled) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The thumb jumps to the touch point on press, but the listener waits for release.
                initialProgressOnDown = progress
                updateProgress(event.x, fromUser = false)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                updateProgress(event.x, fromUser = false)
                return true
            }

            MotionEvent.ACTION_UP -> {
                // Releasing at the value held at the press, such as a tap on the current position,
                // calls no listener.
                val fromUser = progress != initialProgressOnDown
                updateProgress(event.x, fromUser)
                return true
            }
        }
        // Any other action, including ACTION_CANCEL, goes to View's default handling, so a
        // cancelled drag keeps the moved value and calls no listener.
        return super.onTouchEvent(event)
    }

    private fun updateProgress(touchX: Float, fromUser: Boolean) {
        val viewWidth = width.toFloat()
        // For a width of 600, x = 310 and max 80, this gives 310 / 600 × 80 = 41.3, truncated to
        // 41. Snapping then gives round(8.2) × 5 = 40.
        val newProgress = (touchX.coerceIn(0f, viewWidth) / viewWidth * maxProgress).toInt()
        val step = Math.round(newProgress / 5f) * 5
        progress = step.coerceIn(0, maxProgress)
        invalidate()
        if (fromUser) {
            onProgressChanged?.invoke(progress, fromUser)
        }
    }

    /**
     * A value set in code is clamped but not snapped to a step of 5, and no listener is called.
     */
    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, maxProgress)
        invalidate()
    }

    fun getProgress(): Int {
        return progress
    }

    fun setMaxProgress(max: Int) {
        maxProgress = max
        // The current progress is clamped again so that it never lies beyond the new maximum.
        progress = progress.coerceIn(0, max)
        invalidate()
    }

    fun getMaxProgress(): Int {
        return maxProgress
    }
}
