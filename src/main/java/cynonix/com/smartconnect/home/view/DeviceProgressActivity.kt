/*
 * Shows a device's remaining filter life from intent extras and lets the user reset the filter
 * through a confirm dialog. Confirming sends a reset control command through the view model. When
 * the view model's rBoolean LiveData emits, a success toast appears and the screen closes. The
 * deviceId extra is read in setupViews, and the reset command built later uses that stored value.
 */
package cynonix.com.smartconnect.home.view

import androidx.lifecycle.Observer
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityDeviceProgressBinding
import cynonix.com.smartconnect.home.dialog.IOSConfirmDialog
import cynonix.com.smartconnect.home.viewmodel.DeviceDetailViewModel
import cynonix.com.smartconnect.net.bean.DeviceControlBody
import cynonix.com.smartconnect.net.bean.ResetControlParams
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils

class DeviceProgressActivity : BaseActivity<ActivityDeviceProgressBinding, DeviceDetailViewModel>() {
    /**
     * Holds the hepa_over extra; a value of 1 marks the filter as spent.
     */
    private var hepa_over = 0
    private var unbinddialog: IOSConfirmDialog? = null
    private var deviceId:String = ""
    override fun createViewBinding(): ActivityDeviceProgressBinding {
        return ActivityDeviceProgressBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<DeviceDetailViewModel> {
        return DeviceDetailViewModel::class.java
    }

    override fun observeData() {
        super.observeData()
        // The observer ignores the emitted value, so true or false both show the success toast and
        // finish the screen.
        viewModel.rBoolean.observe(this, Observer {
            ToastUtils.showiOSStyleToast(this@DeviceProgressActivity, getString(R.string.SETTING_ITEM_LANGUAGE_OPTION_Success))
            finish()
        })
    }
    override fun setupViews() {
        setDecorFitsSystemWindows()
        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }
        intent?.run {
            val hepa_life = getIntExtra("hepa_life", 0)
            // Looks up the image resource by name, so a hepa_life of 3 resolves mipmap
            // icon_filter_3m6m; getIdentifier returns 0 when no resource has that name.
            val imgId: Int = resources.getIdentifier("icon_filter_${hepa_life}m6m", "mipmap", packageName)
            binding.ivFilter.setImageResource(imgId)
            binding.tvFilterProgress.text = getString(R.string.Filter_Remaining, hepa_life)
        }
        // Runs after the remaining-life text is set, so a value of 1 replaces that text with the
        // spent-filter message in red.
        intent?.getIntExtra("hepa_over", 0)?.also {
            hepa_over = it
            if (it == 1) {
                binding.tvFilterProgress.text = getString(R.string.Filter_RemaHepaLife)
                binding.tvFilterProgress.setTextColor(getColor(R.color.red))
            }
        }
        intent?.let {
            deviceId = it.getStringExtra("deviceId") .orEmpty()
        }
        // The Next button only shows an error-style toast and starts no action.
        binding.btnNext.setOnClickListener {
            ToastUtils.showErroriOSStyleToast(
                this@DeviceProgressActivity,
                R.string.FirmwareUpdate_ProductsAvailable
            )

        }

        binding.titleBar.setRightResetVisible(true)
        binding.titleBar.setResetButtonClickListener {
            unbinddialog = IOSConfirmDialog.Builder(this@DeviceProgressActivity)
                .setTitle(getString(R.string.RESET_HEPA))
                .setOnConfirmListener {
                    // Sends the current timestamp as a string, the stored deviceId and
                    // ResetControlParams(1); the outcome returns through rBoolean.
                    viewModel.controlDevice(
                        DeviceControlBody(
                            TimeUtils.getCurrentTimestamp().toString(),
                            deviceId,
                            ResetControlParams(1)
                        )
                    )
                }
                .setOnCancelListener {
                }
                .build()
            unbinddialog?.show()
        }


    }
}
