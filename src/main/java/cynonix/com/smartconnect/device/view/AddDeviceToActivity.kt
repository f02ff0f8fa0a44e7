/*
 * Intermediate add-device step that shows the device animation and forwards the device data to the
 * BLE pairing screen. setupViews stores the incoming Prefixdata parcel in the view model.
 * observeData reacts to that LiveData by loading its networkImg GIF. The Next button unpacks the
 * parcel's fields into separate string extras for AddBleDeviceActivity.
 */
package cynonix.com.smartconnect.device.view

import android.content.Intent
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityAddDeviceToBinding
import cynonix.com.smartconnect.device.viewmodel.AddDeviceToViewModel
import cynonix.com.smartconnect.net.bean.Prefixdata
import cynonix.com.smartconnect.util.GifLoader

class AddDeviceToActivity : BaseActivity<ActivityAddDeviceToBinding, AddDeviceToViewModel>() {

    /**
     * Assigned in setupViews; a missing extra becomes an empty string rather than null.
     */
    private lateinit var deviceName:String

    override fun createViewBinding(): ActivityAddDeviceToBinding {
        return ActivityAddDeviceToBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<AddDeviceToViewModel> {
        return AddDeviceToViewModel::class.java
    }

    override fun setupViews() {
        setDecorFitsSystemWindows()
        intent?.let {
            val buttonData = it.getParcelableExtra<Prefixdata>("prefix")
            deviceName = it.getStringExtra("deviceName") ?: ""
            // Without a parcel the view model is never set, so no image loads and Next sends null
            // extras.
            buttonData?.let {
                viewModel.setPrefixdata(buttonData)
            }
        }
        binding.btnNext.setOnClickListener {
            val intent = Intent(this, AddBleDeviceActivity::class.java)
            // Fields are read from the view model's current value, not from the intent, so they
            // follow whatever setPrefixdata last stored.
            intent.putExtra("prefix",viewModel.prefixdata.value?.prefix)
            intent.putExtra("deviceName",deviceName)
            intent.putExtra("name",viewModel.prefixdata.value?.name)
            intent.putExtra("previewImg",viewModel.prefixdata.value?.previewImg)
            startActivity(intent)
        }
        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }
    }

    override fun observeData() {
        super.observeData()
        viewModel.prefixdata.observe(this){
            val networkImg =  it.networkImg
            GifLoader.loadGif(networkImg, binding.imgDevice)
        }
    }
}
