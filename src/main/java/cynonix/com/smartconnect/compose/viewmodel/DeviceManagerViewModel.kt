/*
 * Runs device-management requests (OTA data, network info, unbind, share, rename) against a lazily
 * created ApiService and exposes each outcome as observable state. Each request method first sets
 * its state to loading on the calling thread. It then launches a coroutine in viewModelScope that
 * calls the service and stores a success or error. An IOException is never written to state;
 * instead a string resource id goes out on a shared flow for the UI to show as a toast. Device
 * name and id are Compose state set through small updater methods.
 */
package cynonix.com.smartconnect.compose.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.EditSceneNameBody
import cynonix.com.smartconnect.net.bean.LoadNetInfoBody
import cynonix.com.smartconnect.net.bean.LoadOTADataBody
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.net.bean.RLoadNetInfoResp
import cynonix.com.smartconnect.net.bean.RLoadOTADataResp
import cynonix.com.smartconnect.net.bean.ShareDeviceBody
import cynonix.com.smartconnect.net.bean.UnBindDeviceBody

@HiltViewModel
class DeviceManagerViewModel @Inject constructor() : ViewModel() {
    /**
     * The three DataState holders start as Loading, so an observer sees Loading even before any
     * request has been made.
     */
    private val _unbindDeviceBoolean = MutableLiveData<DataState>(DataState.Loading)
    val unbindDeviceBoolean: LiveData<DataState> get() = _unbindDeviceBoolean

    private val _shareDeviceBoolean = MutableLiveData<DataState>(DataState.Loading)
    val shareDeviceBoolean: LiveData<DataState> get() = _shareDeviceBoolean

    private val _editNameBoolean = MutableLiveData<DataState>(DataState.Loading)
    val editNameBoolean: LiveData<DataState> get() = _editNameBoolean

    /**
     * Created on first access, so the service is only built when the first request method runs.
     */
    val apiService: ApiService by lazy {
        ApiServiceHelper.createService(
            ApiService::class.java
        )
    }

    private val _deviceName: MutableState<String> = mutableStateOf("")
    /**
     * Exposes the same MutableState object as the private field, so callers can write it directly
     * as well as through updateDeviceName.
     */
    val deviceName: MutableState<String> = _deviceName

    private val _deviceId: MutableState<String> = mutableStateOf("")
    val deviceId: MutableState<String> = _deviceId

    private val _rLoadOTADataResp =
        MutableLiveData<ApiState<RLoadOTADataResp>>(ApiState.Initing)
    val rLoadOTADataResp: LiveData<ApiState<RLoadOTADataResp>> get() = _rLoadOTADataResp

    /**
     * Created with no replay or buffer, so an id emitted while nothing collects toastMessageResId
     * is dropped rather than kept for a later collector.
     */
    private val _toastMessageResId = MutableSharedFlow<Int>()
    private val _rLoadNetInfoResp =
        MutableLiveData<ApiState<RLoadNetInfoResp>>(ApiState.Initing)
    val rLoadNetInfoResp: LiveData<ApiState<RLoadNetInfoResp>> get() = _rLoadNetInfoResp


    val toastMessageResId: SharedFlow<Int>
        get() = _toastMessageResId.asSharedFlow()

    /**
     * A server reply with code 200 becomes Success holding the whole response; any other code
     * becomes Error carrying the reply's msg.
     */
    fun loadOTAData(ota: LoadOTADataBody) {
        _rLoadOTADataResp.value = ApiState.Loading
        viewModelScope.launch {
            try {
                val resp = apiService.loadOTAData(ota)
                if (resp.code == 200) {
                    _rLoadOTADataResp.value = ApiState.Success(resp)
                } else {
                    _rLoadOTADataResp.value = ApiState.Error(resp.msg)
                }
            } catch (e: IOException) {
                // Network failures only show a toast; the state is left as is
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                // If the exception has no message, e.message is null and toString() turns it into
                // the text "null".
                _rLoadOTADataResp.value = ApiState.Error(e.message.toString())
            }
        }
    }

    /**
     * Follows the same path as loadOTAData: Loading, then Success on code 200, Error with msg
     * otherwise, and a toast for network failures.
     */
    fun loadNetWorkInfo(netinfo: LoadNetInfoBody) {
        _rLoadNetInfoResp.value = ApiState.Loading
        viewModelScope.launch {
            try {
                val resp = apiService.loadNetWorkInfo(netinfo)
                if (resp.code == 200) {
                    _rLoadNetInfoResp.value = ApiState.Success(resp)
                } else {
                    _rLoadNetInfoResp.value = ApiState.Error(resp.msg)
                }
            } catch (e: IOException) {
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _rLoadNetInfoResp.value = ApiState.Error(e.message.toString())
            }
        }
    }

    fun updateDeviceName(devicename: String) {
        _deviceName.value = devicename
    }

    fun updateDeviceId(deviceId: String) {
        _deviceId.value = deviceId
    }

    /**
     * Unlike shareDevice and editName, any reply that arrives is stored as Success whatever its
     * code, so an observer must inspect the RBoolean itself.
     */
    fun unBindDevice(unbind: UnBindDeviceBody) {
        _unbindDeviceBoolean.value = DataState.Loading
        viewModelScope.launch {
            try {
                val rb = apiService.unbindDevice(unbind)
                // postValue hands the value to the main thread asynchronously; if two values are
                // posted before it runs, only the later one reaches observers.
                _unbindDeviceBoolean.postValue(DataState.Success(rb))
            } catch (e: IOException) {
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _unbindDeviceBoolean.postValue(DataState.Error(e.message.toString()))
            }
        }
    }

    /**
     * Loading is set synchronously with value, while the outcome is posted, so observers always
     * see Loading before this call's result.
     */
    fun shareDevice(share: ShareDeviceBody) {
        _shareDeviceBoolean.value = DataState.Loading
        viewModelScope.launch {
            try {
                val rb = apiService.sharedDevice(share)
                if (rb.code == 200) {
                    _shareDeviceBoolean.postValue(DataState.Success(rb))
                } else {
                    _shareDeviceBoolean.postValue(DataState.Error(rb.msg))
                }
            } catch (e: IOException) {
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _shareDeviceBoolean.postValue(DataState.Error(e.message.toString()))
            }
        }
    }

    /**
     * Sends the rename body and reports code 200 as Success, any other code as Error with the
     * server's msg.
     */
    fun editName(name: EditSceneNameBody) {
        _editNameBoolean.value = DataState.Loading
        viewModelScope.launch {
            try {
                val rb = apiService.editName(name)
                if (rb.code == 200) {
                    _editNameBoolean.postValue(DataState.Success(rb))
                } else {
                    _editNameBoolean.postValue(DataState.Error(rb.msg))
                }
            } catch (e: IOException) {
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _editNameBoolean.postValue(DataState.Error(e.message.toString()))
            }
        }
    }

    /**
     * Only one Loading instance exists, and Success always wraps an RBoolean, so every DataState
     * request in this class is expected to return that type.
     */
    sealed class DataState {
        data class Success(val data: RBoolean) : DataState()
        data class Error(val message: String) : DataState()
        object Loading : DataState()
    }
}
