/*
 * Wraps the uCrop cropper as an Activity Result contract whose input is a source and destination
 * Uri pair. createIntent opens a crop screen that starts with a square frame and caps output at
 * 1000 by 1000 pixels. parseResult returns the cropped image Uri on RESULT_OK and null for any
 * other result code.
 */
package cynonix.com.smartconnect.compose.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.yalantis.ucrop.UCrop

class UCropContract : ActivityResultContract<Pair<Uri, Uri>, Uri?>() {
    override fun createIntent(context: Context, input: Pair<Uri, Uri>): Intent {
        return UCrop.of(input.first, input.second)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(1000, 1000)
            .withOptions(getCropOptions())
            .getIntent(context)
    }

    private fun getCropOptions(): UCrop.Options {
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        // Free-style cropping lets the user resize the frame away from the 1:1 starting ratio.
        options.setFreeStyleCropEnabled(true)
        options.setStatusBarColor(Color.White.toArgb())
        options.setToolbarColor(Color.White.toArgb())
        options.setToolbarTitle("")
        options.setShowCropGrid(false)
        return options
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        return if (resultCode == Activity.RESULT_OK) {
            // The non-null assertion throws if a RESULT_OK result arrives without an intent.
            UCrop.getOutput(intent!!)
        } else {
            null
        }
    }
}
