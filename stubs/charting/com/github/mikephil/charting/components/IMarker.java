// Replacement for MPAndroidChart's IMarker (the chart library is not served here).
// The app only uses it as a type (a null default in its chart config); no member is called.
package com.github.mikephil.charting.components;

public interface IMarker {
}
