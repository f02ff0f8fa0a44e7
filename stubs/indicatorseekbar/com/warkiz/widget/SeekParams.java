// Replacement for IndicatorSeekBar's SeekParams (the seek bar library is not served here).
// What an OnSeekChangeListener is told about a progress change.
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    /** The progress rounded to a whole number. */
    public int progress;
    public float progressFloat;
    /** True when the change came from the user's touch. */
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
