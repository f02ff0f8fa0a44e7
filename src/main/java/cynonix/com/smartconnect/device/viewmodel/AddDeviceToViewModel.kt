/*
 * Holds the latest Prefixdata in LiveData, which observers receive whenever setPrefixdata is
 * called.
 */
package cynonix.com.smartconnect.device.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cynonix.com.smartconnect.net.bean.Prefixdata

class AddDeviceToViewModel : ViewModel() {

    private val _prefixdata = MutableLiveData<Prefixdata>()
    val prefixdata: MutableLiveData<Prefixdata>
        get() = _prefixdata

    // 封装一个方法来设置 prefixdata，避免直接暴露 _prefixdata
    fun setPrefixdata(prefixdata: Prefixdata) {
        // Assigning value notifies active observers synchronously, so this must run on the main
        // thread.
        _prefixdata.value = prefixdata
    }
}
