// Replacement for the IndicatorSeekBar widget (the seek bar library is not served here).
// A horizontal seek bar: touch moves the progress in whole steps between min and max, it draws a
// track, the progress part and a thumb, and tells its OnSeekChangeListener. min, max and the
// starting progress come from the layout's app:isb_min, app:isb_max and app:isb_progress
// (defaults 0, 100, 0).
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Keeps progress as a float clamped to [min, max], and raises max to min when the layout gives a
 * smaller one. A touch at x is mapped along the track, which is inset by the 10 dp thumb radius at
 * each end, and rounded to a whole value. update() redraws and tells the listener only when the
 * clamped value really changes. Unlike the library's widget, it draws no indicator bubble and no
 * tick marks.
 */
public class IndicatorSeekBar extends View {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private float min = 0f;
    private float max = 100f;
    private float progress;
    private OnSeekChangeListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            min = floatAttr(attrs, "isb_min", 0f);
            max = floatAttr(attrs, "isb_max", 100f);
            if (max < min) {
                max = min;
            }
            progress = clamp(floatAttr(attrs, "isb_progress", min));
        } else {
            progress = min;
        }
        // The colours are fixed here, whereas the library's widget takes its track and thumb
        // colours from isb_ layout attributes.
        trackPaint.setColor(Color.rgb(210, 210, 210));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0, 184, 148));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.rgb(0, 184, 148));
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    private static float floatAttr(AttributeSet attrs, String name, float fallback) {
        String value = attrs.getAttributeValue(APP_NS, name);
        if (value == null) {
            return fallback;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /** The progress rounded to a whole number. */
    public int getProgress() {
        return Math.round(progress);
    }

    /** Moves the thumb (kept between min and max); the listener's onSeeking hears of a change. */
    public void setProgress(float progress) {
        update(progress, false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private void update(float value, boolean fromUser) {
        float next = clamp(value);
        if (next == progress) {
            return;
        }
        progress = next;
        invalidate();
        if (listener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = getProgress();
            params.progressFloat = progress;
            params.fromUser = fromUser;
            listener.onSeeking(params);
        }
    }

    private float thumbRadius() {
        return 10f * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float progressX() {
        float fraction = max > min ? (progress - min) / (max - min) : 0f;
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(thumbRadius() * 2f + getPaddingTop() + getPaddingBottom());
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float trackWidth = 4f * density;
        int alpha = isEnabled() ? 255 : 110;
        trackPaint.setStrokeWidth(trackWidth);
        progressPaint.setStrokeWidth(trackWidth);
        trackPaint.setAlpha(alpha);
        progressPaint.setAlpha(alpha);
        thumbPaint.setAlpha(alpha);
        float x = progressX();
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, trackPaint);
        canvas.drawLine(trackLeft(), cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                seekTo(event.getX());
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                seekTo(event.getX());
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Sets the progress for a touch at x, in whole steps. */
    private void seekTo(float x) {
        float span = trackRight() - trackLeft();
        float fraction = span > 0f ? (x - trackLeft()) / span : 0f;
        fraction = Math.max(0f, Math.min(1f, fraction));
        update(Math.round(min + fraction * (max - min)), true);
    }
}
