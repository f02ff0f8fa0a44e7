// Replacement for Android-PickerView's OnOptionsSelectListener (library not served here).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** Called on confirm with the chosen index of each column (0 for a column not shown). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
