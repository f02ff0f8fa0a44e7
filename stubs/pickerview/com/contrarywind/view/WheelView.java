// Replacement for Android-PickerView's WheelView (the picker library is not served here).
// One scrolling column of the options picker, built on android.widget.NumberPicker.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Unlike the library's WheelView, which extends View, this one extends NumberPicker.
 */
public class WheelView extends NumberPicker {
    /** How the selection dividers are drawn; NumberPicker always draws them full width (FILL). */
    public enum DividerType { FILL, WRAP, CIRCLE }

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
