// Replacement for MPAndroidChart's YAxis (the chart library is not served here).
// The chart has a left and a right one; the data sets are plotted against the left one.
package com.github.mikephil.charting.components;

/**
 * Lacks the library's AxisDependency.
 */
public class YAxis extends AxisBase {
    public YAxis() {
        setXOffset(10f);
        setYOffset(0f);
    }
}
