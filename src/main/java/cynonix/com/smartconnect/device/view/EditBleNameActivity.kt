/*
 * Lets the user name a device before binding it and then routes to the next add-device step.
 * setupViews reads the Prefixdata extra into device, publishes its preview image to the global
 * view model and pre-fills the name field. observeData reads device, which setupViews assigns, and
 * wires the Next button. Next checks the name for emptiness, a 64-character limit, and special
 * characters or emoji. It then goes either straight to AddBleDeviceActivity or through
 * AddDeviceToActivity, depending on the global auto flag. Both routes deliver the same deviceName,
 * prefix, name and previewImg extras to AddBleDeviceActivity.
 */
package cynonix.com.smartconnect.device.view

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityEditBleNameBinding
import cynonix.com.smartconnect.device.viewmodel.EditBleNameViewModel
import cynonix.com.smartconnect.net.bean.Prefixdata
import cynonix.com.smartconnect.util.GifLoader
import cynonix.com.smartconnect.util.PasswordValidator
import cynonix.com.smartconnect.util.ToastUtils

class EditBleNameActivity : BaseActivity<ActivityEditBleNameBinding, EditBleNameViewModel>() {

    /**
     * Snapshot of the global flag taken once in setupViews; later changes to it are not seen by
     * this screen.
     */
    private var auto:Boolean? = null
    /**
     * Assigned only from the "prefix" parcel extra, and read both in setupViews and in
     * observeData.
     */
    private lateinit var device:Prefixdata

    override fun createViewBinding(): ActivityEditBleNameBinding {
        return ActivityEditBleNameBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<EditBleNameViewModel> {
        return EditBleNameViewModel::class.java
    }

    override fun setupViews() {
        setDecorFitsSystemWindows()
        intent?.let {
             it.getParcelableExtra<Prefixdata>("prefix")?.let{
                 device = it
                SmartConnectApplication.instance.globalVm.updatePreviewImg(it.previewImg)
            }
        }
        device.name?.let {
            binding.etDeviceName.setText(it)
            // Covers only the pre-filled text; the watcher below handles every later edit.
            if (it.isNotEmpty()) binding.clearButton.visibility = View.VISIBLE
        }
        auto = SmartConnectApplication.instance.globalVm.auto.value
        binding.etDeviceName.disableSpaces()
        binding.etDeviceName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Trimmed, so text made only of whitespace hides the clear button.
                if (s.toString().trim().isNotEmpty()) {
                    binding.clearButton.visibility = View.VISIBLE
                } else {
                    binding.clearButton.visibility = View.GONE
                }
            }
        })
        binding.etDeviceName.requestFocus()
        binding.clearButton.setOnClickListener {
            binding.etDeviceName.setText("")
        }
    }

    override fun observeData() {
        super.observeData()
        binding.btnNext.setOnClickListener {
            // This check is not trimmed. Empty input shows the same toast as over-long input.
            if (binding.etDeviceName.text.toString().isNotEmpty()) {
                // Length counts UTF-16 chars: 64 passes and 65 is rejected.
                if (binding.etDeviceName.text.toString().length > 64) {
                    ToastUtils.showErroriOSStyleToast(this, getString(R.string.BindDevice_SceneTextFile))
                    return@setOnClickListener
                }
                // first flags special characters and second flags emoji; either one blocks the
                // name.
                val result: Pair<Boolean, Boolean> =
                    PasswordValidator.analyzeInput(binding.etDeviceName.text.toString())
                val isContainsSpecial: Boolean = result.first
                val isContainsEmoji: Boolean = result.second

                if (isContainsSpecial || isContainsEmoji) {
                    ToastUtils.showErroriOSStyleToast(
                        this,
                        getString(R.string.BindDevice_EntedDeviceSpecial)
                    )
                    return@setOnClickListener
                }
                // A null flag fails this comparison and takes the AddDeviceToActivity route.
                if (auto == true) {
                    val deviceName = binding.etDeviceName.text.toString()
                    val intent = Intent(this, AddBleDeviceActivity::class.java)
                    intent.putExtra("deviceName",deviceName)
                    // Here the parcel is unpacked into the same string extras that
                    // AddDeviceToActivity would forward.
                    intent.putExtra("prefix",device.prefix)
                    intent.putExtra("name",device.name)
                    intent.putExtra("previewImg",device.previewImg)
                    startActivity(intent)
                } else {
                    val deviceName = binding.etDeviceName.text.toString()
                    val intent = Intent(this, AddDeviceToActivity::class.java)
                    intent.putExtra("deviceName",deviceName)
                    // The whole parcel is passed, because AddDeviceToActivity reads "prefix" as a
                    // parcelable and unpacks it later.
                    intent.putExtra("prefix",device)
                    startActivity(intent)
                }
            } else {
                ToastUtils.showErroriOSStyleToast(this, getString(R.string.BindDevice_SceneTextFile))
            }
        }
        val fileUrl = device.previewImg
        // The preview GIF is loaded when observeData runs, from the parcel's previewImg.
        GifLoader.loadGif(fileUrl, binding.ivDeviceImage)
        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }
    }
}
