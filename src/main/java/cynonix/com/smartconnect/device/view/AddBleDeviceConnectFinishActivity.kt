/*
 * Shows the result screen after a BLE bind attempt, choosing success or failure texts and logo
 * from a boolean intent extra. Leaving the screen by the completion button or the back key
 * relaunches MainActivity as a fresh task. Both of those paths, and the title bar click, end in
 * finishActivity, which closes the screen and disconnects the BLE connection manager.
 */
package cynonix.com.smartconnect.device.view

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityFinishBleConnectBinding
import cynonix.com.smartconnect.device.manager.BleConnectionManager
import cynonix.com.smartconnect.device.viewmodel.AddBleConnectFinishViewModel
import cynonix.com.smartconnect.home.MainActivity
import cynonix.com.smartconnect.util.ScreenUtils

class AddBleDeviceConnectFinishActivity : BaseActivity<ActivityFinishBleConnectBinding, AddBleConnectFinishViewModel>() {

    /**
     * Defaults to true, so a missing extra shows the success layout; setupViews overwrites it
     * before any view is configured.
     */
    private var isBindSucess: Boolean = true

    override fun createViewBinding(): ActivityFinishBleConnectBinding {
        return ActivityFinishBleConnectBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<AddBleConnectFinishViewModel> {
        return AddBleConnectFinishViewModel::class.java
    }

    /** Tints the image with the main color, or removes the tint */
    fun setImageTintList(imageView: ImageView, isTint: Boolean) {
        if (isTint) {
            imageView.imageTintList = ColorStateList.valueOf(getColor(R.color.main_color))
            return
        }
        imageView.imageTintList = null
    }

    override fun setupViews() {
        setDecorFitsSystemWindows()
        ScreenUtils.setBold(binding.tvMessage,true)
        intent?.let {
            // The key must match the sender's spelling exactly; if the extra is absent,
            // getBooleanExtra returns the default true.
            isBindSucess = it.getBooleanExtra("isBindSucess",true)
        }
        // Only the failure case changes texts and logo; the success case keeps whatever the layout
        // defines.
        if (!isBindSucess) {
            binding.titleBar.setTitle(getString(R.string.BindDevice_BindingFailed))
            binding.tvMessage.text = getString(R.string.BindDevice_fiallabel)
            binding.ivLogo.setImageResource(R.mipmap.icon_device_finish_fail)
            binding.btnConnectComplete.text = getString(R.string.BindDevice_ConnectedRebind)
        }
        // Runs after the failure branch, so the logo is tinted in both outcomes, including the
        // swapped failure icon.
        setImageTintList(binding.ivLogo, true)
        binding.btnConnectComplete.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TASK together with NEW_TASK drops this screen and the earlier add-device
            // screens from the stack, so MainActivity becomes the root.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)

            finishActivity()
        }
        // The bar is hidden, so its click listener below cannot fire while it stays gone.
        binding.titleBar.visibility = View.GONE
        binding.titleBar.setOnClickListener {
            finishActivity()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed by returning true, so it does not just pop this screen; it goes home
        // like the completion button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)

            finishActivity()
            return true;
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The screen is finished first and the BLE link is dropped afterwards. Each of the three exits
     * above calls this method.
     */
    fun finishActivity() {
        finish()
        BleConnectionManager.disconnect()
    }
}
