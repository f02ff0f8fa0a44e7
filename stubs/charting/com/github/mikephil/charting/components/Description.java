// Replacement for MPAndroidChart's Description (the chart library is not served here).
// The app only switches it off; it carries no text of its own, so nothing is drawn for it.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
