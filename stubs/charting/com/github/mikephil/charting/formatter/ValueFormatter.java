// Replacement for MPAndroidChart's ValueFormatter (the chart library is not served here).
// Turns axis and point values into text; subclasses override what they need.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {
    /** Text of an axis label; by default getFormattedValue(value). */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    /** Text of a value; by default the number with one decimal. */
    public String getFormattedValue(float value) {
        // The library returns String.valueOf(value) here, with no rounding and no locale.
        return String.format(java.util.Locale.getDefault(), "%.1f", value);
    }
}
