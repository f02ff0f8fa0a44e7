/*
 * Shows the activity_test_seek layout and logs the progress of one IndicatorSeekBar as it is
 * dragged. The listener logs at touch start, on each seek change and at touch end, all under one
 * TAG.
 */
package cynonix.com.smartconnect.viewmodel

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.util.LogUtil

class TestActivitySeek : AppCompatActivity(){
    private lateinit var volumeSeekBar0: IndicatorSeekBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_seek)
        volumeSeekBar0 = findViewById<IndicatorSeekBar>(R.id.volumeSeekBar0)
        // The callback parameters are nullable, so a null argument logs "null" in place of a
        // progress value.
        volumeSeekBar0.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
                LogUtil.e(TAG, "================================track-onSeeking:${seekParams?.progress}")
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                LogUtil.e(TAG, "================================track-onStartTrackingTouch:${seekBar?.progress}")
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                LogUtil.e(TAG, "================================track:${seekBar?.progress}")
            }
        })
    }
    companion object{
        /**
         * Shared tag for all three log calls in the listener.
         */
        private const val TAG = "TestActivitySeek"
    }
}
