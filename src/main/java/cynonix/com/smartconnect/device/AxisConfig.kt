package cynonix.com.smartconnect.device

import android.graphics.Color
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication

/**
 * Axis configuration for charts
 */
data class AxisConfig(
    val isEnabled: Boolean = true,
    val isGridLinesEnabled: Boolean = true,
    val gridColor: Int = Color.rgb(230, 230, 230),
    val gridLineWidth: Float = 1f,
    val textColor: Int = SmartConnectApplication.instance.applicationContext.getColor(R.color.content_text_color),
    val textSize: Float = 10f,
    val minValue: Float = 0f,
    val maxValue: Float = 50f,
    val labelCount: Int = 5,
    val isLabelCountForced: Boolean = true,
    var granularity: Float = 50F,
    var valueFormatter: ValueFormatter? = null,
    val xAxisPosition: XAxis.XAxisPosition = XAxis.XAxisPosition.BOTTOM,
    val isAxisLineEnabled: Boolean = true,
    val axisLineColor: Int = Color.GRAY,
    val axisLineWidth: Float = 1f,
    var labelRotationAngle: Float = 0f
)
