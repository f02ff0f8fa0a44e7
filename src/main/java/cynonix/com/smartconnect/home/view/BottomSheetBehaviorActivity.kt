/*
 * Activity that only sets the bottom sheet behavior layout as its content.
 */
package cynonix.com.smartconnect.home.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cynonix.com.smartconnect.R

class BottomSheetBehaviorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bottom_sheet_behavior)
    }
}
