/*
 * Holds one selected device and a device list as LiveData, so screens sharing this ViewModel
 * observe the same values.
 */
package cynonix.com.smartconnect.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cynonix.com.smartconnect.net.bean.DeviceData

class SharedDeviceViewModel : ViewModel() {
    private val _deviceData = MutableLiveData<DeviceData>()
    val deviceData: LiveData<DeviceData> get() = _deviceData

    private val _deviceDataList = MutableLiveData<List<DeviceData>>()
    val deviceDataList: LiveData<List<DeviceData>> get() = _deviceDataList


    fun fetchDeviceList() {

    }

    fun updateDeviceData(deviceData: DeviceData) {
        // Uses setValue, so it must be called on the main thread; active observers receive the new
        // value.
        _deviceData.value = deviceData
    }

    fun updateDeviceDataList(deviceDataList: List<DeviceData>) {
        _deviceDataList.value = deviceDataList
    }
}
