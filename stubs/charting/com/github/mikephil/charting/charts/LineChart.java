// Replacement for MPAndroidChart's LineChart (the chart library is not served here).
// A ViewGroup that draws its LineData in onDraw: grid, axes with labels from their
// ValueFormatters, each data set as a line (linear, stepped or curved) through its entries scaled
// to the axis ranges, with optional fill, circles and values, a legend, and a tapped-entry
// highlight. Touch drags the visible x window when it is narrower than the axis. Sizes set in dp.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LineChart extends ViewGroup {
    /**
     * The curve strength is fixed here: the data set's own cubic intensity is never read. In
     * MPAndroidChart each LineDataSet carries its own intensity, which defaults to 0.2 and can be
     * changed per set.
     */
    private static final float CUBIC_INTENSITY = 0.2f;

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    /**
     * The Description object can be configured, but this stub never draws it. MPAndroidChart's
     * chart draws the description text whenever it is enabled.
     */
    private final Description description = new Description();

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    /**
     * The grid background colour is fixed and this stub has no setter for it. MPAndroidChart
     * starts from the same grey but lets the caller change it.
     */
    private final int gridBackgroundColor = Color.rgb(240, 240, 240);
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private int maxVisibleValueCount = 100;
    private boolean drawMarkers = true;
    /**
     * The value-selected listener is stored but never called, so tapping only changes the drawn
     * highlight. MPAndroidChart calls onValueSelected or onNothingSelected when a tap highlights
     * or clears a value.
     */
    private OnChartValueSelectedListener valueSelectedListener;
    /**
     * The gesture listener is stored but never called by this stub. MPAndroidChart reports gesture
     * start, end, taps, flings, scale and translate to this listener.
     */
    private OnChartGestureListener gestureListener;

    private float minVisibleXRange;
    private float maxVisibleXRange = Float.MAX_VALUE;
    /** Left edge of the visible x window; NaN means the start of the axis. */
    private float viewLeftX = Float.NaN;

    private float phaseX = 1f;
    private float phaseY = 1f;
    private ValueAnimator animatorX;
    private ValueAnimator animatorY;

    private LineDataSet highlightSet;
    private Entry highlightEntry;

    private final RectF content = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("#,##0.#");
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ------------------------------------------------------------------ settings

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        clearHighlight();
        postInvalidate();
    }

    /** Drops the data; the chart shows its no-data text. */
    public void clear() {
        data = null;
        clearHighlight();
        invalidate();
    }

    /** Forgets a highlight whose data set is no longer shown; ranges are worked out on draw. */
    public void notifyDataSetChanged() {
        if (highlightSet != null && (data == null || !data.getDataSets().contains(highlightSet))) {
            clearHighlight();
        }
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Remembered only: this replacement does not zoom. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Remembered only: this replacement does not zoom. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    /** Extra room (dp) around the chart area. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    /** Values are drawn only while fewer entries than this are visible. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Remembered only: no marker can be set on this replacement. */
    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        valueSelectedListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /** Smallest and largest width of the visible x window, in x units. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        // Only the maximum shapes the window in visibleWindow; minVisibleXRange is stored and
        // never read, since nothing here zooms. In MPAndroidChart the minimum limits how far the
        // user can zoom in.
        minVisibleXRange = minXRange;
        maxVisibleXRange = maxXRange;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        maxVisibleXRange = maxXRange;
    }

    /** Width of the visible x window: the whole x axis, narrowed to the maximum set. */
    public float getVisibleXRange() {
        return visibleWindow()[1];
    }

    /** Moves the left edge of the visible x window to xValue (kept inside the axis). */
    public void moveViewToX(float xValue) {
        viewLeftX = xValue;
        postInvalidate();
    }

    /** Lets the lines grow from left to right over the given time. */
    public void animateX(int durationMillis) {
        animatorX = startPhase(animatorX, durationMillis, true);
    }

    /** Lets the lines grow from zero to their values over the given time. */
    public void animateY(int durationMillis) {
        animatorY = startPhase(animatorY, durationMillis, false);
    }

    private ValueAnimator startPhase(ValueAnimator old, int durationMillis, final boolean x) {
        if (old != null) {
            old.cancel();
        }
        // With no Looper on the calling thread, the phase jumps to its end value at once.
        // MPAndroidChart's animator needs a Looper thread and would fail there.
        if (durationMillis <= 0 || Looper.myLooper() == null) {
            setPhase(x, 1f);
            postInvalidate();
            return null;
        }
        // No interpolator is set, so the platform default, accelerate-decelerate, applies.
        // MPAndroidChart's animateX(int) and animateY(int) use linear easing.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            setPhase(x, (Float) a.getAnimatedValue());
            invalidate();
        });
        setPhase(x, 0f);
        animator.start();
        return animator;
    }

    private void setPhase(boolean x, float value) {
        if (x) {
            phaseX = value;
        } else {
            phaseY = value;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorX != null) {
            animatorX.cancel();
            animatorX = null;
        }
        if (animatorY != null) {
            animatorY.cancel();
            animatorY = null;
        }
        phaseX = 1f;
        phaseY = 1f;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, r - l, b - t);
        }
    }

    // ------------------------------------------------------------------ ranges

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private static float[] widen(float min, float max) {
        if (!(max > min)) {
            float mid = Float.isNaN(min) ? 0f : min;
            return new float[] {mid - 1f, mid + 1f};
        }
        return new float[] {min, max};
    }

    /** {min, max} of the x axis. */
    private float[] xRange() {
        float[] b = data == null ? null : data.getBounds();
        float min = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum()
                : (b == null ? 0f : b[0] - xAxis.getSpaceMin());
        float max = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : (b == null ? 0f : b[1]);
        return widen(min, max);
    }

    /** {min, max} of a y axis; automatic ends leave 10% room beyond the data. */
    private float[] yRange(YAxis axis) {
        float[] b = data == null ? null : data.getBounds();
        float dMin = b == null ? 0f : b[2];
        float dMax = b == null ? 0f : b[3];
        float space = Math.abs(dMax - dMin) * 0.1f;
        float min = axis.isAxisMinCustom() ? axis.getAxisMinimum() : dMin - space;
        float max = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : dMax + space;
        return widen(min, max);
    }

    /** {left, width} of the visible x window. */
    private float[] visibleWindow() {
        float[] r = xRange();
        float full = r[1] - r[0];
        float width = Math.min(full, maxVisibleXRange);
        if (!(width > 0f)) {
            width = full;
        }
        float left = Float.isNaN(viewLeftX) ? r[0] : viewLeftX;
        left = Math.max(r[0], Math.min(left, r[1] - width));
        return new float[] {left, width};
    }

    /** Label positions: forced counts are spread evenly, others fall on round steps. */
    private static float[] labelValues(AxisBase axis, float min, float max) {
        int count = axis.getLabelCount();
        float range = max - min;
        if (axis.isForceLabelsEnabled()) {
            float[] out = new float[count];
            float step = range / (count - 1);
            for (int i = 0; i < count; i++) {
                out[i] = min + step * i;
            }
            return out;
        }
        double raw = range / count;
        if (axis.isGranularityEnabled() && raw < axis.getGranularity()) {
            raw = axis.getGranularity();
        }
        if (!(raw > 0)) {
            return new float[] {min};
        }
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / mag;
        double step = norm > 5 ? 10 * mag : norm > 2 ? 5 * mag : norm > 1 ? 2 * mag : mag;
        List<Float> list = new ArrayList<>();
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-6 && list.size() < 100; v += step) {
            list.add(Math.abs(v) < step * 1e-6 ? 0f : (float) v);
        }
        float[] out = new float[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setTextSize(dp(12f));
                textPaint.setColor(noDataTextColor);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }

        float[] win = visibleWindow();
        float[] yl = yRange(axisLeft);
        float[] yr = yRange(axisRight);
        float[] xLabels = labelValues(xAxis, win[0], win[0] + win[1]);
        float[] ylLabels = labelValues(axisLeft, yl[0], yl[1]);
        float[] yrLabels = labelValues(axisRight, yr[0], yr[1]);

        // Room outside the chart area: extra offsets, legend, axis labels.
        RectF outer = new RectF(getPaddingLeft() + dp(extraLeft), getPaddingTop() + dp(extraTop),
                getWidth() - getPaddingRight() - dp(extraRight),
                getHeight() - getPaddingBottom() - dp(extraBottom));
        content.set(outer);
        float[] legendSize = legendSize();
        if (legendSize != null && !legend.isDrawInsideEnabled()) {
            float room = legendSize[1] + dp(legend.getYOffset());
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                content.top += room;
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                content.bottom -= room;
            }
        }
        if (axisLeft.isEnabled()) {
            content.left += maxLabelWidth(axisLeft, ylLabels) + dp(axisLeft.getXOffset());
        }
        if (axisRight.isEnabled()) {
            content.right -= maxLabelWidth(axisRight, yrLabels) + dp(axisRight.getXOffset());
        }
        XAxis.XAxisPosition pos = xAxis.getPosition();
        boolean xBottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED
                || pos == XAxis.XAxisPosition.BOTTOM_INSIDE;
        boolean xTop = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED
                || pos == XAxis.XAxisPosition.TOP_INSIDE;
        float xLabelHeight = xAxis.isEnabled() ? xLabelHeight(xLabels) : 0f;
        if (xAxis.isEnabled()) {
            float room = xLabelHeight + dp(xAxis.getYOffset());
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                content.bottom -= room;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                content.top += room;
            }
        }
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }

        // Grid lines.
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            setLinePaint(xAxis.getGridColor(), xAxis.getGridLineWidth());
            for (float v : xLabels) {
                float px = mapX(v, win);
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
        }
        drawHorizontalGrid(canvas, axisLeft, ylLabels, yl);
        drawHorizontalGrid(canvas, axisRight, yrLabels, yr);

        // Data sets, clipped to the chart area.
        canvas.save();
        canvas.clipRect(content);
        int visibleEntries = 0;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : new ArrayList<>(set.getValues())) {
                if (e.getX() >= win[0] && e.getX() <= win[0] + win[1]) {
                    visibleEntries++;
                }
            }
        }
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, win, yl, visibleEntries < maxVisibleValueCount);
        }
        drawHighlight(canvas, win, yl);
        canvas.restore();

        // Axis lines.
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            setLinePaint(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth());
            if (xBottom) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
            if (xTop) {
                canvas.drawLine(content.left, content.top, content.right, content.top, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            setLinePaint(axisLeft.getAxisLineColor(), axisLeft.getAxisLineWidth());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            setLinePaint(axisRight.getAxisLineColor(), axisRight.getAxisLineWidth());
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }

        // Axis labels.
        if (xAxis.isEnabled()) {
            if (xBottom) {
                float top = pos == XAxis.XAxisPosition.BOTTOM_INSIDE
                        ? content.bottom - dp(xAxis.getYOffset()) - xLabelHeight
                        : content.bottom + dp(xAxis.getYOffset());
                drawXLabels(canvas, xLabels, win, top + xLabelHeight / 2f);
            }
            if (xTop) {
                float top = pos == XAxis.XAxisPosition.TOP_INSIDE
                        ? content.top + dp(xAxis.getYOffset())
                        : content.top - dp(xAxis.getYOffset()) - xLabelHeight;
                drawXLabels(canvas, xLabels, win, top + xLabelHeight / 2f);
            }
        }
        drawYLabels(canvas, axisLeft, ylLabels, yl, true);
        drawYLabels(canvas, axisRight, yrLabels, yr, false);

        if (legendSize != null) {
            drawLegend(canvas, legend.isDrawInsideEnabled() ? content : outer, legendSize);
        }
    }

    private void setLinePaint(int color, float widthDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
    }

    private float mapX(float x, float[] win) {
        return content.left + (x - win[0]) / win[1] * content.width();
    }

    private float mapY(float y, float[] range) {
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    private void drawHorizontalGrid(Canvas canvas, YAxis axis, float[] labels, float[] range) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        setLinePaint(axis.getGridColor(), axis.getGridLineWidth());
        for (float v : labels) {
            float py = mapY(v, range);
            canvas.drawLine(content.left, py, content.right, py, paint);
        }
    }

    private void setLabelPaint(AxisBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
    }

    private float maxLabelWidth(YAxis axis, float[] labels) {
        setLabelPaint(axis);
        float max = 0f;
        for (float v : labels) {
            String text = axis.getValueFormatter().getAxisLabel(v, axis);
            max = Math.max(max, textPaint.measureText(text == null ? "" : text));
        }
        return max;
    }

    /** Height taken by the (possibly rotated) x labels. */
    private float xLabelHeight(float[] labels) {
        setLabelPaint(xAxis);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float h = fm.descent - fm.ascent;
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        float max = h;
        for (float v : labels) {
            String text = xAxis.getValueFormatter().getAxisLabel(v, xAxis);
            float w = textPaint.measureText(text == null ? "" : text);
            max = Math.max(max, (float) (Math.abs(w * Math.sin(angle)) + Math.abs(h * Math.cos(angle))));
        }
        return max;
    }

    private void drawXLabels(Canvas canvas, float[] labels, float[] win, float centerY) {
        setLabelPaint(xAxis);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        float angle = xAxis.getLabelRotationAngle();
        for (int i = 0; i < labels.length; i++) {
            String text = xAxis.getValueFormatter().getAxisLabel(labels[i], xAxis);
            if (text == null) {
                continue;
            }
            float px = mapX(labels[i], win);
            if (xAxis.isAvoidFirstLastClippingEnabled() && (i == 0 || i == labels.length - 1)) {
                float half = textPaint.measureText(text) / 2f;
                px = Math.max(content.left + half, Math.min(px, content.right - half));
            }
            if (angle != 0f) {
                canvas.save();
                canvas.rotate(angle, px, centerY);
                canvas.drawText(text, px, centerY + baselineShift, textPaint);
                canvas.restore();
            } else {
                canvas.drawText(text, px, centerY + baselineShift, textPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] labels, float[] range, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        setLabelPaint(axis);
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        float x = left ? content.left - dp(axis.getXOffset()) : content.right + dp(axis.getXOffset());
        for (float v : labels) {
            String text = axis.getValueFormatter().getAxisLabel(v, axis);
            if (text != null) {
                canvas.drawText(text, x, mapY(v, range) + baselineShift + dp(axis.getYOffset()), textPaint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float[] win, float[] range, boolean values) {
        List<Entry> entries = new ArrayList<>(set.getValues());
        if (entries.isEmpty()) {
            return;
        }
        int last = phaseX >= 1f ? entries.size() - 1 : (int) Math.floor((entries.size() - 1) * phaseX);
        float[] pts = new float[(last + 1) * 2];
        for (int i = 0; i <= last; i++) {
            Entry e = entries.get(i);
            pts[i * 2] = mapX(e.getX(), win);
            pts[i * 2 + 1] = mapY(e.getY() * phaseY, range);
        }

        if (last >= 1) {
            Path line = linePath(set.getMode(), pts, last);
            if (set.isDrawFilledEnabled()) {
                float fillValue = range[0] >= 0f ? range[0] : (range[1] <= 0f ? range[1] : 0f);
                float fillY = mapY(fillValue, range);
                Path fill = new Path(line);
                fill.lineTo(pts[last * 2], fillY);
                fill.lineTo(pts[0], fillY);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            setLinePaint(set.getColor(), set.getLineWidth());
            canvas.drawPath(line, paint);
        }

        if (set.isDrawCirclesEnabled()) {
            float radius = dp(set.getCircleRadius());
            float hole = dp(set.getCircleHoleRadius());
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i <= last; i++) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], radius, paint);
                if (set.isDrawCircleHoleEnabled() && hole < radius) {
                    // The hole is always painted white. In MPAndroidChart the hole colour comes
                    // from the data set, and white is only its default.
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], hole, paint);
                }
            }
        }

        if (values && set.isDrawValuesEnabled()) {
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float lift = (set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f) + dp(4f);
            for (int i = 0; i <= last; i++) {
                // Values are always formatted with the chart's own "#,##0.#" pattern, and the data
                // set's value formatter is ignored. MPAndroidChart formats drawn values through
                // the data set's ValueFormatter.
                String text = valueFormat.format(entries.get(i).getY());
                canvas.drawText(text, pts[i * 2], pts[i * 2 + 1] - lift, textPaint);
            }
        }
    }

    private static Path linePath(LineDataSet.Mode mode, float[] p, int last) {
        Path path = new Path();
        path.moveTo(p[0], p[1]);
        for (int i = 1; i <= last; i++) {
            float x0 = p[(i - 1) * 2];
            float y0 = p[(i - 1) * 2 + 1];
            float x1 = p[i * 2];
            float y1 = p[i * 2 + 1];
            switch (mode) {
                case STEPPED:
                    path.lineTo(x1, y0);
                    path.lineTo(x1, y1);
                    break;
                case HORIZONTAL_BEZIER: {
                    float mid = (x0 + x1) / 2f;
                    path.cubicTo(mid, y0, mid, y1, x1, y1);
                    break;
                }
                case CUBIC_BEZIER: {
                    int prev = Math.max(i - 2, 0);
                    int next = Math.min(i + 1, last);
                    float c1x = x0 + (x1 - p[prev * 2]) * CUBIC_INTENSITY;
                    float c1y = y0 + (y1 - p[prev * 2 + 1]) * CUBIC_INTENSITY;
                    float c2x = x1 - (p[next * 2] - x0) * CUBIC_INTENSITY;
                    float c2y = y1 - (p[next * 2 + 1] - y0) * CUBIC_INTENSITY;
                    path.cubicTo(c1x, c1y, c2x, c2y, x1, y1);
                    break;
                }
                default:
                    path.lineTo(x1, y1);
                    break;
            }
        }
        return path;
    }

    private void drawHighlight(Canvas canvas, float[] win, float[] range) {
        if (highlightSet == null || highlightEntry == null) {
            return;
        }
        float px = mapX(highlightEntry.getX(), win);
        float py = mapY(highlightEntry.getY() * phaseY, range);
        setLinePaint(highlightSet.getHighLightColor(), highlightSet.getHighlightLineWidth());
        if (highlightSet.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(px, content.top, px, content.bottom, paint);
        }
        if (highlightSet.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(content.left, py, content.right, py, paint);
        }
    }

    /** {width, height} of the legend, or null when it is off or has nothing to show. */
    private float[] legendSize() {
        if (!legend.isEnabled() || data == null || data.getDataSetCount() == 0) {
            return null;
        }
        textPaint.setTextSize(dp(legend.getTextSize()));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = Math.max(fm.descent - fm.ascent, dp(8f));
        float spacing = dp(6f);
        float width = 0f;
        int n = data.getDataSetCount();
        for (LineDataSet set : data.getDataSets()) {
            float w = legendEntryWidth(set);
            width = legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL ? width + w : Math.max(width, w);
        }
        if (legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
            return new float[] {width + spacing * (n - 1), lineHeight};
        }
        return new float[] {width, lineHeight * n + spacing * (n - 1)};
    }

    private float legendEntryWidth(LineDataSet set) {
        float form = legend.getForm() == Legend.LegendForm.NONE ? 0f : dp(8f) + dp(4f);
        String label = set.getLabel();
        return form + (label == null ? 0f : textPaint.measureText(label));
    }

    private void drawLegend(Canvas canvas, RectF bounds, float[] size) {
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = Math.max(fm.descent - fm.ascent, dp(8f));
        float spacing = dp(6f);
        float x;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                x = bounds.right - dp(legend.getXOffset()) - size[0];
                break;
            case CENTER:
                x = bounds.centerX() - size[0] / 2f;
                break;
            default:
                x = bounds.left + dp(legend.getXOffset());
                break;
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                y = bounds.top + dp(legend.getYOffset());
                break;
            case CENTER:
                y = bounds.centerY() - size[1] / 2f;
                break;
            default:
                y = bounds.bottom - dp(legend.getYOffset()) - size[1];
                break;
        }
        float formSize = dp(8f);
        for (LineDataSet set : data.getDataSets()) {
            float cy = y + lineHeight / 2f;
            float tx = x;
            paint.setColor(set.getColor());
            switch (legend.getForm()) {
                case LINE:
                    setLinePaint(set.getColor(), Math.min(set.getLineWidth(), 3f));
                    canvas.drawLine(x, cy, x + formSize, cy, paint);
                    break;
                case CIRCLE:
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x + formSize / 2f, cy, formSize / 2f, paint);
                    break;
                case DEFAULT:
                case SQUARE:
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, cy - formSize / 2f, x + formSize, cy + formSize / 2f, paint);
                    break;
                default:
                    break;
            }
            if (legend.getForm() != Legend.LegendForm.NONE) {
                tx += formSize + dp(4f);
            }
            if (set.getLabel() != null) {
                canvas.drawText(set.getLabel(), tx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
            }
            if (legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
                x += legendEntryWidth(set) + spacing;
            } else {
                y += lineHeight + spacing;
            }
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float[] win = visibleWindow();
                float[] full = xRange();
                if (!dragging && dragEnabled && Math.abs(event.getX() - downX) > touchSlop
                        && win[1] < full[1] - full[0]) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging && content.width() > 0f) {
                    viewLeftX = win[0] - (event.getX() - lastX) / content.width() * win[1];
                    viewLeftX = visibleWindow()[0];
                    invalidate();
                }
                lastX = event.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragging && Math.abs(event.getX() - downX) <= touchSlop) {
                    highlightNearest(event.getX());
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Highlights the entry nearest to the tapped x, or removes the highlight on a second tap. */
    private void highlightNearest(float touchX) {
        if (content.width() <= 0f) {
            return;
        }
        float[] win = visibleWindow();
        LineDataSet bestSet = null;
        Entry best = null;
        float bestDistance = Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : new ArrayList<>(set.getValues())) {
                float d = Math.abs(mapX(e.getX(), win) - touchX);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = e;
                    bestSet = set;
                }
            }
        }
        if (best == null || best == highlightEntry) {
            clearHighlight();
        } else {
            highlightSet = bestSet;
            highlightEntry = best;
        }
        invalidate();
    }

    private void clearHighlight() {
        highlightSet = null;
        highlightEntry = null;
    }
}
