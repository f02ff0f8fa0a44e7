/*
 * Supplies a bottom-sheet callback whose state-change and slide handlers both do nothing, so sheet
 * movement triggers no reaction.
 */
package cynonix.com.smartconnect.home.view

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class DeviceDetailBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {}
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
