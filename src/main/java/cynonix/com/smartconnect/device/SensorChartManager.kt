/*
 * Drives an MPAndroidChart LineChart that shows sensor readings, holding the chart only through a
 * weak reference. create styles the chart from a ChartConfig before building the manager, so later
 * calls work on a configured chart. Readings are kept per integer index in entriesMap;
 * addTimeSeriesData and addDataSet change that map, and updateChart then copies each list into a
 * matching LineDataSet, making one from the config the first time an index is seen. Mutations run
 * under updateLock, and cleanup detaches the chart and clears the reference, after which updates
 * find no chart and log a warning.
 */
package cynonix.com.smartconnect.device

import android.graphics.Color
import android.util.Log
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

// 传感器图表管理器
class SensorChartManager private constructor(
    private val weakChart: WeakReference<LineChart>, // 使用弱引用
    private val config: ChartConfig
) {
    companion object {
        private const val MAX_DATA_POINTS_THRESHOLD = 10000
        private const val MIN_UPDATE_INTERVAL = 32L

        /**
         * Styles the chart before the manager exists; the default ChartConfig() supplies the
         * colour, axis and legend defaults declared below.
         */
        fun create(chart: WeakReference<LineChart>, config: ChartConfig = ChartConfig()): SensorChartManager {
            setupChartAppearance(chart, config)
            return SensorChartManager(chart, config)
        }

        /**
         * Applies the config to the chart. The first calls use ?. but the axis setup uses !!, so
         * the chart must still be reachable here or a NullPointerException is thrown. Animation
         * starts here, so with default config each axis animates for 1000 ms.
         */
        private fun setupChartAppearance(chart: WeakReference<LineChart>, config: ChartConfig) {
            val lineChart = chart.get()
            // 基础配置
            lineChart?.setTouchEnabled(config.isTouchEnabled)
            lineChart?.setPinchZoom(config.isPinchZoomEnabled)
            lineChart?.getDescription()?.setEnabled(false) // 禁用描述文本
            lineChart?.getLegend()?.setEnabled(config.isLegendEnabled)
            lineChart?.setDrawGridBackground(false) // 移除网格背景
            lineChart?.setNoDataText(config.noDataText)
            lineChart?.setNoDataTextColor(config.noDataTextColor)
            lineChart?.setExtraOffsets(
                config.extraLeftOffset,    // 左侧偏移
                config.extraTopOffset,    // 顶部偏移
                config.extraRightOffset,   // 右侧偏移
                config.extraBottomOffset   // 底部偏移
            )
            lineChart?.animateX(config.animationDurationX)
            lineChart?.animateY(config.animationDurationY)
            // 图例配置
            lineChart?.getLegend()?.let {
                setupLegend(it, config)
            }

            // X轴配置
            setupAxis(lineChart!!.getXAxis(), config.xAxisConfig)

            // 左侧Y轴配置
            setupAxis(lineChart.getAxisLeft(), config.leftAxisConfig)

            // 右侧Y轴配置
            lineChart.getAxisRight().apply {
                // The right axis is switched off unless its config enables it, and only then gets
                // the full axis styling.
                isEnabled = config.rightAxisConfig.isEnabled
                if (config.rightAxisConfig.isEnabled) {
                    setupAxis(this, config.rightAxisConfig)
                }
            }

            // 性能优化配置
            lineChart.setMaxVisibleValueCount(60)
            lineChart.setDrawMarkers(config.isMarkerEnabled)
        }

        private fun setupLegend(legend: Legend, config: ChartConfig) {
            legend.apply {
                form = config.legendForm
                textSize = config.legendTextSize
                textColor = config.legendTextColor
                verticalAlignment = config.legendVerticalAlignment
                horizontalAlignment = config.legendHorizontalAlignment
                orientation = config.legendOrientation
                setDrawInside(config.isLegendInside)
                yOffset = config.legendYOffset
                xOffset = config.legendXOffset
            }
        }

        /**
         * Shared by the X axis and both Y axes. Setting axisMinimum and axisMaximum fixes the
         * bounds so they stop being computed from the data. Position, first/last label clipping
         * and label rotation are applied only when the axis is an XAxis.
         */
        private fun setupAxis(axis: com.github.mikephil.charting.components.AxisBase, config: AxisConfig) {
            axis.apply {
                isEnabled = config.isEnabled
                setDrawGridLines(config.isGridLinesEnabled)
                gridColor = config.gridColor
                gridLineWidth = config.gridLineWidth
                textColor = config.textColor
                textSize = config.textSize
                axisMinimum = config.minValue
                axisMaximum = config.maxValue
                setLabelCount(config.labelCount, config.isLabelCountForced)
                granularity = config.granularity
                valueFormatter = config.valueFormatter

                if (this is XAxis) {
                    position = config.xAxisPosition
                    setAvoidFirstLastClipping(true) // 防止首尾标签被裁剪
                }

                setDrawAxisLine(config.isAxisLineEnabled)
                axisLineColor = config.axisLineColor
                axisLineWidth = config.axisLineWidth

                // 特别配置时间轴
                if (this is XAxis) {
                    labelRotationAngle = config.labelRotationAngle
                }
            }
        }
    }



    /**
     * X position that updateChart scrolls the view to after each refresh.
     */
    private var xValue = 0f
    /**
     * Set to false by the first updateChart that finds any index in entriesMap, so the initial
     * move runs once.
     */
    private var isFirstData = true
    /**
     * Guards entriesMap changes and the chart calls made by the public methods; Kotlin
     * synchronized is reentrant, so updateChart and cleanup can take it again while a caller
     * already holds it.
     */
    private val updateLock = Any()
    private var lastUpdateTime = 0L
    /**
     * Readings per data set index. Stored lists are cleared and refilled in place, and updateChart
     * hands the chart a copy of each.
     */
    private val entriesMap = ConcurrentHashMap<Int, MutableList<Entry>>()
    /** Each data set on the chart, by the index that its entries are kept under. */
    private val dataSets = ConcurrentHashMap<Int, LineDataSet>()
    private var visibleXRange = config.defaultVisibleXRange


    // 释放图表资源
    fun cleanup() {
        // Clears entries, detaches data and listeners, turns off interaction, then clears the weak
        // reference so no later call reaches this chart. A second call finds no chart and only
        // clears the map again.
        synchronized(updateLock) {
            // 清空数据结构
            entriesMap.clear()

            // 清理图表资源
            weakChart.get()?.let { chart ->
                chart.clearAnimation()
                chart.animateX(0)
                chart.animateY(0)
                chart.data?.clearValues()
                // With data set to null the chart shows noDataText if it is drawn again.
                chart.data = null
                // 手动置空监听器
                chart.setOnChartValueSelectedListener(null)
                chart.setOnChartGestureListener(null)
                // 禁用交互
                chart.setTouchEnabled(false)
                chart.setDragEnabled(false)
                chart.setScaleEnabled(false)
            }
            // 清理弱引用
            weakChart.clear()
        }
    }


    // 以时间戳数据替换指定数据集
    fun addTimeSeriesData(dataSetIndex: Int, timeValuePairs: List<Pair<Long, Float>>) {
        // An empty list changes nothing, so an earlier series on this index stays as it was.
        if (timeValuePairs.isEmpty()) return

        synchronized(updateLock) {
            ensureDataSetExists(dataSetIndex)

            // X values are whole minutes after the first pair's timestamp, using integer division:
            // pairs at +0, +59999 and +150000 ms map to 0, 0 and 2, so readings inside one minute
            // share an x value. Input is expected in time order, with the earliest pair first.
            val entries = timeValuePairs.map { (timestamp, value) ->
                // 使用相对时间作为X轴值（毫秒转换为分钟）
                val relativeMinutes = (timestamp - timeValuePairs.first().first) / 60000
                Entry(relativeMinutes.toFloat(), value)
            }

            // 更新当前数据集
            entriesMap[dataSetIndex]?.clear()
            // The list is cleared and refilled, so this replaces the whole series of the index
            // instead of appending to it.
            entriesMap[dataSetIndex]?.addAll(entries)

            // 配置X轴显示完整时间范围
            configureTimeAxis(timeValuePairs)

            // 更新图表
            updateChart()
        }
    }
    /**
     * 配置时间坐标轴，使用原始时间数据
     */
    private fun configureTimeAxis(timeValuePairs: List<Pair<Long, Float>>) {
        // The time span comes from the first and last pair only, so the list must be in time
        // order; the Y range below, however, is taken from every index in entriesMap.
        if (timeValuePairs.isEmpty()) return

        weakChart.get()?.let { chart ->
            // 获取时间范围
            val startTime = timeValuePairs.first().first
            val endTime = timeValuePairs.last().first
            val totalDuration = endTime - startTime // 毫秒

            // 使用相对时间（分钟）作为X轴单位
            // A batch within one minute still spans one, so the axis and visible width are never 0.
            val totalMinutes = maxOf(1L, totalDuration / (60 * 1000))

            // 配置X轴
            chart.xAxis.apply {
                // 设置X轴值格式化器 - 显示真实日期时间
                valueFormatter = object : ValueFormatter() {
                    private val timeFormat = SimpleDateFormat("MM/dd-HH:mm", Locale.getDefault())

                    // Turns an axis value back into a time: with a start of 08:00 and value 90, it
                    // formats start + 5400000 ms, which is 09:30 that day. Values are clamped to
                    // 0..totalMinutes so labels in padding never show times outside the batch.
                    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                        // 将相对时间（分钟）转换回真实时间
                        val clampedMinutes = value.coerceIn(0f, totalMinutes.toFloat())
                        val timestamp = startTime + (clampedMinutes * 60 * 1000).toLong()
                        return timeFormat.format(Date(timestamp))
                    }
                }

                // 设置时间轴范围
                granularity = (totalMinutes / 5f) // 大约显示5个标签
                // Granularity is a fifth of the span, e.g. 20 for 100 minutes; with the forced
                // count of 6 the labels fall on 0, 20, 40, 60, 80 and 100.
                setLabelCount(6, true) // 强制显示6个刻度
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(true)
                setAvoidFirstLastClipping(false)
                setSpaceMin(0.5f) // 添加左侧边距（防止第一个点贴边）
                // These fixed bounds override the xAxisConfig minimum applied in create.
                axisMinimum = 0f // 起点为0
                axisMaximum = totalMinutes.toFloat() // 终点为总分钟数
            }

            // 动态配置Y轴（根据数据范围）
            val allValues = entriesMap.values.flatten().map { it.y }
            // With no entries, 50 is assumed, which selects the 0..50 range. Above 300, the axis
            // ends at the highest value.
            val maxValue = allValues.maxOrNull() ?: 50f

            // Picks one of three tiers from the largest value: 42 gives 0..50 in steps of 10, 120
            // gives 0..300 in steps of 50, and 450 sets only the maximum to 450, keeping whatever
            // minimum and granularity the axis already had.
            when {
                maxValue <= 50f -> {
                    // 数据较小 - 优化显示范围
                    chart.axisLeft.apply {
                        axisMinimum = 0f
                        axisMaximum = 50f
                        granularity = 10f // 每隔10显示一个标签
                        labelCount = 6    // 显示6个标签
                    }
                }
                maxValue <= 300f -> {
                    // 数据较大 - 优化显示范围
                    chart.axisLeft.apply {
                        axisMinimum = 0f
                        axisMaximum = 300f
                        granularity = 50f // 每隔50显示一个标签
                        labelCount = 6   // 显示6个标签
                    }
                }
                else -> chart.axisLeft.axisMaximum = maxValue
            }

            // 设置可视范围（显示最近一段数据）
            val visibleMinutes = totalMinutes.toFloat()
            // The visible width is bounded between span minus 360 and the full span: a 500 minute
            // span allows 140 to 500 minutes on screen, while any span up to 360 allows 0 up to
            // the span.
            val visibleWindow = 360f // 360分钟

            // 确保不显示小于0的部分
            chart.setVisibleXRange(
                maxOf(0f, visibleMinutes - visibleWindow),
                visibleMinutes
            )

            // 自动滚动到最新数据
            chart.moveViewToX(visibleMinutes)
            // Notified and redrawn here, and again by the updateChart that addTimeSeriesData calls
            // next.
            chart.notifyDataSetChanged()
            chart.invalidate()
        }
    }


    /**
     * Registers an empty list for a new index and refreshes, so the set appears on the chart with
     * styling from ChartConfig; an index already present is left untouched.
     */
    fun addDataSet(
        dataSetIndex: Int,
        label: String? = null,
        color: Int? = null,
        lineWidth: Float? = null,
        mode: LineDataSet.Mode? = null
    ) {
        synchronized(updateLock) {
            if (!entriesMap.containsKey(dataSetIndex)) {
                entriesMap[dataSetIndex] = mutableListOf()
                updateChart()
            }
        }
    }

    private fun ensureDataSetExists(dataSetIndex: Int) {
        // putIfAbsent keeps an existing list, so addTimeSeriesData then clears and refills that
        // same list.
        entriesMap.putIfAbsent(dataSetIndex, Collections.synchronizedList(mutableListOf()))
    }

    /**
     * Pushes entriesMap into the chart. An index gets its LineDataSet once, through getOrPut,
     * which also adds it to the chart's LineData; later calls only swap in a fresh copy of the
     * entries.
     */
    private fun updateChart() {
        // 使用同步和弱引用
        synchronized(updateLock) {
            // If the chart was garbage collected, cleanup empties the map and this update is
            // dropped.
            val chart = weakChart.get() ?: run {
                // 清理无效的管理器
                Log.w("Chart", "LineChart已被回收，无法更新")
                cleanup()
                return
            }

            // The LineData is created on the first update and reused after that.
            val data = chart.data ?: LineData().also {
                chart.data = it
            }

            // 更新或创建数据集
            entriesMap.forEach { (index, entries) ->
                val set = dataSets.getOrPut(index) { createNewDataSet(index).also { data.addDataSet(it) } }
                // entries.toList() gives the chart a snapshot, so later clear and addAll on the
                // stored list do not change what it draws.
                set.values = entries.toList() // 创建副本避免并发修改
            }

            // 首次有数据时定位视图
            if (isFirstData && entriesMap.isNotEmpty()) {
                isFirstData = false
                chart.moveViewToX(xValue)
            }

            // Both the data and the chart are notified so value bounds and the viewport are
            // recomputed before the range and position are applied.
            data.notifyDataChanged()
            chart.notifyDataSetChanged()
            // The width visible at this moment becomes the largest width the user can zoom out to.
            chart.setVisibleXRangeMaximum(chart.visibleXRange)
            chart.moveViewToX(xValue)
            chart.invalidate()
            
        }
    }

    /**
     * Starts with no values, which updateChart fills in, and takes the label and the line, circle
     * and fill colour from the index, so index 1 with the default palette draws in yellow.
     */
    private fun createNewDataSet(dataSetIndex: Int): LineDataSet {
        return LineDataSet(null, config.getLabelForIndex(dataSetIndex)).apply {
            mode = config.lineMode
            setDrawCircles(config.isDrawCirclesEnabled)
            circleRadius = config.circleRadius
            circleHoleRadius = config.circleHoleRadius
            setCircleColor(config.getColorForIndex(dataSetIndex))
            lineWidth = config.lineWidth
            color = config.getColorForIndex(dataSetIndex)
            setDrawValues(config.isDrawValuesEnabled)
            valueTextSize = config.valueTextSize
            valueTextColor = config.valueTextColor
            setDrawFilled(config.isFillEnabled)
            fillColor = config.getColorForIndex(dataSetIndex)
            fillAlpha = config.fillAlpha
            setDrawHorizontalHighlightIndicator(config.isDrawHorizontalHighlightIndicator)
            setDrawVerticalHighlightIndicator(config.isDrawVerticalHighlightIndicator)
            highLightColor = config.highlightColor
            highlightLineWidth = config.highlightLineWidth
            setDrawIcons(false)
            setDrawCircleHole(config.isDrawCircleHoleEnabled)
        }
    }
    /**
     * 图表配置数据类
     */
    data class ChartConfig(
        // 颜色配置
        var colors: List<Int> = listOf(
            Color.rgb(0, 184, 148),    // 主题绿色
            Color.rgb(253, 203, 110),   // 主题黄色
            Color.rgb(225, 112, 85),    // 主题红色
            Color.rgb(85, 132, 225)     // 主题蓝色
        ),

        // 数据集标签
        var labels: List<String> = listOf("PM2.5"),

        // 数据保留设置
        var maxDataPoints: Int = 500,  // 最大数据点数量
          val xAxisStep: Float = 1f,     // X轴步长（默认1）

          val defaultVisibleXRange: Float = 100f,  // 默认可见X轴范围（默认100）
        // 坐标轴配置
        var xAxisConfig: AxisConfig =  AxisConfig(
            isEnabled = true,
            isGridLinesEnabled = true,
            labelCount = 6,
            minValue = 0f,
            granularity = 1f,
            labelRotationAngle = -45f,
            valueFormatter = TimeAxisFormatter()
        ),
        var leftAxisConfig: AxisConfig = AxisConfig(
            isEnabled = true,
            labelCount = 5
        ),
          val rightAxisConfig: AxisConfig = AxisConfig(
            isEnabled = false, // 默认不显示右轴
            labelCount = 10
        ),

        // 手势和交互
        var isTouchEnabled: Boolean = true,
        var isPinchZoomEnabled: Boolean = true,

        // 图例配置
          val isLegendEnabled: Boolean = false, // 默认关闭图例
          val legendForm: Legend.LegendForm = Legend.LegendForm.LINE,
          val legendTextSize: Float = 12f,
          val legendTextColor: Int = Color.DKGRAY,
        var legendVerticalAlignment: Legend.LegendVerticalAlignment = Legend.LegendVerticalAlignment.TOP,
        var legendHorizontalAlignment: Legend.LegendHorizontalAlignment = Legend.LegendHorizontalAlignment.LEFT,
        var legendOrientation: Legend.LegendOrientation = Legend.LegendOrientation.HORIZONTAL,
        var isLegendInside: Boolean = false,
        var legendYOffset: Float = 1f,
        var legendXOffset: Float = 1f,
        var isFillEnabled: Boolean = false,       // 默认关闭填充
        var fillAlpha: Int = 60,


        var lineMode: LineDataSet.Mode = LineDataSet.Mode.LINEAR, // 默认直线模式
        var lineWidth: Float = 2f,
        var isDrawCirclesEnabled: Boolean = false,

        var isDrawCircleHoleEnabled: Boolean = false,
        var circleRadius: Float = 3f,
        var circleHoleRadius: Float = 2f,

        var isDrawValuesEnabled: Boolean = false, // 默认不显示值
        var valueTextSize: Float = 10f,
        var valueTextColor: Int = Color.GRAY,

        var isDrawHorizontalHighlightIndicator: Boolean = false,
        var isDrawVerticalHighlightIndicator: Boolean = true,
        var highlightColor: Int = Color.rgb(244, 117, 117),
        var highlightLineWidth: Float = 1f,

        // 其他
        var noDataText: String = "no data",  // 空数据提示
          val noDataTextColor: Int = Color.GRAY,
        // 动画配置
        var animationDurationX: Int = 1000,  // X轴动画时长(ms)
        var animationDurationY: Int = 1000,   // Y轴动画时长(ms)
        var extraLeftOffset: Float = 30f,     // 左侧偏移(dp)
        var extraRightOffset: Float = 30f,    // 右侧偏移(dp)
        var extraTopOffset: Float = 1f,      // 顶部偏移(dp)
        var extraBottomOffset: Float = 10f,   // 底部偏移(dp)

        // 其他交互配置
        var isMarkerEnabled: Boolean = true,   // 是否启用点击标记
        var markerView: IMarker? = null        // 自定义标记视图
    ) {
        // 获取指定索引的颜色，如果超出范围则循环使用
        fun getColorForIndex(index: Int): Int {
            // Wraps the index: with the four default colours, index 5 uses colour 1. A negative
            // index gives a negative remainder and falls back to the last colour; an empty list
            // throws on the modulo by zero.
            return colors.getOrElse(index % colors.size) { colors.last() }
        }

        // 获取指定索引的标签，如果超出范围则自动生成
        fun getLabelForIndex(index: Int): String {
            // Also wraps by index, so with the single default label every non-negative index is
            // named PM2.5; the generated name appears only for a negative remainder, e.g. index -3
            // with two labels gives 传感器 -2.
            return labels.getOrElse(index % labels.size) { "传感器 ${index + 1}" }
        }
    }


    /**
     * 自定义时间轴格式化器
     */
    class TimeAxisFormatter : ValueFormatter() {
        private val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

        /**
         * Reads the axis value as epoch milliseconds and prints only the time of day;
         * configureTimeAxis replaces this formatter with one that reads minutes from the batch
         * start.
         */
        override fun getFormattedValue(value: Float): String {
            return dateFormat.format(Date(value.toLong()))
        }
    }
}
