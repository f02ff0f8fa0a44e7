/*
 * Fetches the scene-device prefix list for a DeviceSceneReq and publishes the outcome through
 * three LiveData streams the UI can observe. getlistPrefixdata runs the request in a coroutine. A
 * code-200 response goes to rListPrefixdata. Any other code posts the response message to
 * toastMessage. An IOException posts a string resource ID to toastMessageResId, and any other
 * exception posts its message to toastMessage.
 */
package cynonix.com.smartconnect.device.viewmodel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.IOException

import kotlinx.coroutines.launch

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.bean.DeviceSceneReq
import cynonix.com.smartconnect.net.bean.RListPrefixdata

class AddDeviceViewModel : ViewModel() {
    private val TAG = "AddDeviceViewModel"
    // 使用 MutableLiveData 来更新数据
    private val _rListPrefixdata = MutableLiveData<RListPrefixdata>()

    // 提供外部访问的 LiveData
    val rListPrefixdata: LiveData<RListPrefixdata> = _rListPrefixdata
    // 使用 by lazy 延迟初始化 apiService
    private val apiService: ApiService by lazy {
        // Created on first access, the first getlistPrefixdata call, then reused for the rest of
        // this ViewModel's lifetime.
        ApiServiceHelper.createService(ApiService::class.java)
    }

    /**
     * 获取服务器响应的prefix
     * @param deviceSceneReq
     */
    fun getlistPrefixdata(deviceSceneReq: DeviceSceneReq) {
        Log.e(TAG, "调用接口：getlistSceneDevicesPrefix")
        // viewModelScope dispatches on the main thread, so the success branch can set value
        // directly, and the job ends with the ViewModel.
        viewModelScope.launch {
            try {
                // 调用 getlistSceneDevicesPrefix 获取响应
                val response = apiService.getlistSceneDevicesPrefix(deviceSceneReq)
                // 判断响应状态码
                if (response.code == 200) {
                    // 请求成功，更新 LiveData
                    _rListPrefixdata.value = response
                } else {
                    // 处理其他状态码或错误信息
                    // 通过 LiveData 将错误信息发送到 UI 层
                    _toastMessage.postValue(response.message)
                }
            } catch (e: IOException) {
                // 通过 LiveData 将网络异常信息发送到 UI 层
                val networkErrorMessage = R.string.DEVICEDETAILS_NetWoreError
                // This branch comes before the general Exception one, so network failures show a
                // localized resource string instead of the raw exception text.
                _toastMessageResId.postValue(networkErrorMessage)
            } catch (e: Exception) {
                // 通过 LiveData 将错误信息发送到 UI 层
                _toastMessage.postValue(e.message)
            }
        }
    }

    // 使用 MutableLiveData 来更新数据1
    private val _toastMessage = MutableLiveData<String?>()
    // 提供外部访问的 LiveData
    val toastMessage: MutableLiveData<String?> = _toastMessage

    // 使用 MutableLiveData 来更新数据 2
    private val _toastMessageResId = MutableLiveData<Int>()
    val toastMessageResId: MutableLiveData<Int> = _toastMessageResId
}
