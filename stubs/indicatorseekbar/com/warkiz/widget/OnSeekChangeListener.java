// Replacement for IndicatorSeekBar's OnSeekChangeListener (the library is not served here).
package com.warkiz.widget;

public interface OnSeekChangeListener {
    /** The progress changed, by touch or by setProgress. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
