/*
 * Clips its image drawing to a rounded rectangle whose corner radius is half the shorter side, so
 * a square view draws as a circle and a wider view draws with fully rounded ends.
 */
package cynonix.com.smartconnect.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        // For a 200 by 100 view the radius is 50, which rounds each short end into a half circle.
        val radius = Math.min(width, height) / 2

        path.reset()
        rect.set(0f, 0f, width, height)
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW)
        path.close()

        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
