// Replacement for Android-PickerView's PickerOptions (the picker library is not served here).
// The settings collected by OptionsPickerBuilder and read by OptionsPickerView. Sizes in sp.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;

    public String textContentTitle = "";
    public String textContentCancel = "Cancel";
    public String textContentConfirm = "OK";
    public int textSizeTitle = 18;
    public int textSizeSubmitCancel = 17;
    public int textSizeContent = 18;
    public int textColorTitle = Color.BLACK;
    public int textColorCancel = Color.rgb(0, 122, 255);
    public int textColorConfirm = Color.rgb(0, 122, 255);
    public int bgColorTitle = Color.rgb(245, 245, 245);
    public int bgColorWheel = Color.WHITE;
    public int textColorCenter = Color.rgb(42, 42, 42);
    /** Remembered only: NumberPicker draws every row in one colour. */
    public int textColorOut = Color.rgb(168, 168, 168);
    /** Remembered only: NumberPicker has no divider colour setting. */
    public int dividerColor = Color.rgb(210, 210, 210);
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    /** Remembered only: NumberPicker rows have a fixed height. */
    public float lineSpacingMultiplier = 1.6f;
    /** Remembered only: no column labels are set. */
    public boolean isCenterLabel = true;
    public boolean isDialog;
    public boolean cancelable = true;
    public int option1;

    public PickerOptions(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.optionsSelectListener = listener;
    }
}
