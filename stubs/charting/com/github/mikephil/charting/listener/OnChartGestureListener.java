// Replacement for MPAndroidChart's OnChartGestureListener (library not served here).
// The app only clears it (passes null); nothing implements it, so it declares no callbacks.
package com.github.mikephil.charting.listener;

public interface OnChartGestureListener {
}
