/*
 * Fetches and changes one device's state over ApiService and publishes each outcome through
 * LiveData for a screen to observe. Each public action launches a coroutine in viewModelScope. A
 * successful reply (code 200) goes into that action's own LiveData, while a server message, a
 * network-error string resource or an exception message goes into the two toast LiveData fields. A
 * detail poll re-requests device data every REFRESH_INTERVAL using the body saved by
 * startAutoRefresh. As a lifecycle observer, the ViewModel pauses that poll on onStop and starts
 * it again on onStart with the same saved body.
 */
package cynonix.com.smartconnect.home.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.bean.DeviceControlBody
import cynonix.com.smartconnect.net.bean.DeviceDetailBody
import cynonix.com.smartconnect.net.bean.HistoryDataBody
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.net.bean.RDeviceData
import cynonix.com.smartconnect.net.bean.SensorHistoryResponse
import cynonix.com.smartconnect.net.bean.StandByOffBody
import cynonix.com.smartconnect.net.bean.StandByOnBody
import cynonix.com.smartconnect.net.bean.UnBindDeviceBody
import cynonix.com.smartconnect.util.LogUtil
import cynonix.com.smartconnect.util.TimeUtils

/**
 * It must also be added as an observer of a LifecycleOwner for onStart and onStop to reach it;
 * otherwise polling runs until startAutoRefresh is called again or the ViewModel is cleared.
 */
class DeviceDetailViewModel : ViewModel(), DefaultLifecycleObserver {
    val TAG = "DeviceDetailViewModel"
    /**
     * Created on first use, so no service is built until the first request is made.
     */
    private val apiService: ApiService by lazy { ApiServiceHelper.createService(ApiService::class.java) }

    // LiveData for device data
    private val _rDeviceData = MutableLiveData<RDeviceData>()
    val rDeviceData: MutableLiveData<RDeviceData> get() = _rDeviceData

    private val _rBoolean = MutableLiveData<RBoolean>()
    val rBoolean: MutableLiveData<RBoolean> get() = _rBoolean

    private val _rBooleanOpen = MutableLiveData<RBoolean>()
    val rBooleanOpen: MutableLiveData<RBoolean> get() = _rBooleanOpen

    private val _rBooleanClose = MutableLiveData<RBoolean>()
    val rBooleanClose: MutableLiveData<RBoolean> get() = _rBooleanClose

    private val _sensorHistoryResponse = MutableLiveData<SensorHistoryResponse>()
    val sensorHistoryResponse: MutableLiveData<SensorHistoryResponse> get() = _sensorHistoryResponse

    private val _toastMessage = MutableLiveData<String>()
    val toastMessage: MutableLiveData<String> get() = _toastMessage

    // 资源ID的Toast消息
    private val _toastMessageResId = MutableLiveData<Int>()
    val toastMessageResId: MutableLiveData<Int> get() = _toastMessageResId

    private val _unbindDeviceBoolean = MutableLiveData<RBoolean>()
    val unbindDeviceBoolean: MutableLiveData<RBoolean> get() = _unbindDeviceBoolean

    /**
     * Holds the running poll; startAutoRefreshInternal cancels it before launching a new one, so a
     * fresh start does not leave the previous loop polling.
     */
    private var autoRefreshJob: Job? = null
    /**
     * Kept after onStop so onStart can restart polling with the same body; while it is still null,
     * onStart does nothing.
     */
    private var lastDetailBody: DeviceDetailBody? = null
    /**
     * 4 seconds, i.e. 4000 ms, waited after each detail request finishes.
     */
    internal val REFRESH_INTERVAL: Long = TimeUnit.SECONDS.toMillis(4)

    fun unBindDevice(unbind: UnBindDeviceBody) {
        LogUtil.e(
            TAG,
            "调用接口：unBindDevice"
        )
        // viewModelScope runs on the main thread, which lets the success branch assign value
        // directly; the request is abandoned if the ViewModel is cleared.
        viewModelScope.launch {
            try {
                val rbBoolean = apiService.unbindDevice(unbind)
                // Only code 200 counts as success; any other code shows the server's msg as a
                // toast and leaves unbindDeviceBoolean unchanged.
                if (rbBoolean.code == 200) {
                    _unbindDeviceBoolean.value = rbBoolean
                } else {
                    _toastMessage.postValue(rbBoolean.msg)
                }
            } catch (e: IOException) {
                // An IOException, such as a failed connection, shows a fixed resource string
                // instead of the exception text.
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                // Any other exception shows its message; one with a null or empty message is
                // dropped with no toast.
                if (e.message.isNullOrEmpty().not()) {
                    _toastMessage.postValue(e.message!!)
                }
            }
        }
    }

    // API call method
    fun controlDevice(control: DeviceControlBody) {
        LogUtil.e(
            TAG,
            "调用接口：controlDevice"
        )
        // Same success and error routing as unBindDevice, with success published on rBoolean.
        viewModelScope.launch {
            try {
                val rbBoolean = apiService.deviceControl(control)
                if (rbBoolean.code == 200) {
                    _rBoolean.value = rbBoolean
                } else {
                    // 如果 code 不是 200，也发送错误消息
                    _toastMessage.postValue(rbBoolean.msg)
                }

            } catch (e: IOException) {
                // 使用资源ID发送网络错误消息
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                if (e.message.isNullOrEmpty().not()) {
                    _toastMessage.postValue(e.message!!)
                }
            }
        }
    }

    /**
     * Suspends in the caller's coroutine instead of launching its own, so the poll loop waits for
     * each reply before its delay; because it assigns value directly, it must run on the main
     * thread, as viewModelScope does.
     */
    suspend fun deviceDetail(detail: DeviceDetailBody) {
        LogUtil.e(
            TAG,
            "调用接口：deviceDetail"
        )
        // Unlike the launched actions, a network error here stays silent, so a failing poll does
        // not raise a toast every interval; a CancellationException from a cancelled caller is
        // caught and logged here, so the call returns normally and the poll loop then stops at its
        // isActive check.
        try {
            val rDeviceData = apiService.deviceDetail(detail)
            if (rDeviceData.code == 200) {
                _rDeviceData.value = rDeviceData
            } else {
                // 如果 code 不是 200，也发送错误消息
                _toastMessage.postValue(rDeviceData.msg)
            }


        } catch (e: IOException) {
            // 刷新时的网络错误不提示
        } catch (e: CancellationException) {
            // 协程被取消时不显示网络错误提示
            android.util.Log.d(TAG, "自动刷新协程被取消")
        } catch (e: Exception) {
            if (e.message.isNullOrEmpty().not()) {
                _toastMessage.postValue(e.message!!)
            }
        }
    }

    fun devicePowerOn(standBy: StandByOnBody) {
        LogUtil.e(
            TAG,
            "调用接口：devicePowerOn"
        )
        // Same routing as unBindDevice, with success published on rBooleanOpen.
        viewModelScope.launch {
            try {
                val rbBooleanOpen = apiService.devicePowerOn(standBy)
                if (rbBooleanOpen.code == 200) {
                    _rBooleanOpen.value = rbBooleanOpen
                } else {
                    // 如果 code 不是 200，也发送错误消息
                    _toastMessage.postValue(rbBooleanOpen.msg)
                }
            } catch (e: IOException) {
                // 使用资源ID发送网络错误消息
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                if (e.message.isNullOrEmpty().not()) {
                    _toastMessage.postValue(e.message!!)
                }
            }
        }
    }


    fun devicePowerOff(standBy: StandByOffBody) {
        LogUtil.e(
            TAG,
            "调用接口：devicePowerOff"
        )
        // Same routing as unBindDevice, with success published on rBooleanClose.
        viewModelScope.launch {
            try {
                val rbBooleanClose = apiService.devicePowerOff(standBy)
                if (rbBooleanClose.code == 200) {
                    _rBooleanClose.value = rbBooleanClose
                } else {
                    // 如果 code 不是 200，也发送错误消息
                    _toastMessage.postValue(rbBooleanClose.msg)
                }

            } catch (e: IOException) {
                // 使用资源ID发送网络错误消息
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                if (e.message.isNullOrEmpty().not()) {
                    _toastMessage.postValue(e.message!!)
                }
            }
        }
    }


    fun loadHistoryData(loadHistoryDataBody: HistoryDataBody) {
        LogUtil.e(
            TAG,
            "调用接口：loadHistoryData"
        )
        // Same routing as unBindDevice, with success published on sensorHistoryResponse.
        viewModelScope.launch {
            try {
                val sensorHistoryResponse = apiService.loadHistoryData(loadHistoryDataBody)
                if (sensorHistoryResponse.code == 200) {
                    _sensorHistoryResponse.value = sensorHistoryResponse
                } else {
                    // 如果 code 不是 200，也发送错误消息
                    _toastMessage.postValue(sensorHistoryResponse.msg)
                }
            } catch (e: IOException) {
                // 使用资源ID发送网络错误消息
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                if (e.message.isNullOrEmpty().not()) {
                    _toastMessage.postValue(e.message!!)
                }
            }
        }

    }

    // 自动刷新功能
    fun startAutoRefresh(detail: DeviceDetailBody) {
        LogUtil.e(TAG, "调用接口：deviceDetail")
        // Keeps the body so onStart can restart the poll later; calling again replaces both the
        // body and the running poll.
        lastDetailBody = detail
        // 启动自动刷新
        startAutoRefreshInternal()
    }

    // 内部方法：启动自动刷新任务
    private fun startAutoRefreshInternal() {
        // 取消之前的任务
        autoRefreshJob?.cancel()

        // 启动新的自动刷新任务
        lastDetailBody?.let { detail ->
            autoRefreshJob = viewModelScope.launch {
                // The outer catch handles the CancellationException that delay throws when the job
                // is cancelled during the wait, ending the loop quietly; any other exception also
                // ends the loop and is only logged.
                try {
                    while (isActive) {
                        // Stamps the saved body with the current time on every pass so each
                        // request carries a fresh timestamp; this changes the same object that was
                        // passed to startAutoRefresh.
                        detail.timestamp = TimeUtils.getCurrentTimestamp().toString()
                        deviceDetail(detail)
                        // The wait starts only after deviceDetail returns, so with a 1-second
                        // request, requests begin about 5 seconds apart.
                        delay(REFRESH_INTERVAL)
                    }
                } catch (e: CancellationException) {
                    // 协程被正常取消，这是预期的行为，不需要显示错误提示
                    android.util.Log.d(TAG, "自动刷新协程被取消")
                } catch (e: Exception) {
                    // 记录其他异常
                    android.util.Log.d(TAG, "自动刷新协程被取消")
                }
            }
        } ?: run {
            // 如果 lastDetailBody 为 null，记录错误
            android.util.Log.w(TAG, "无法启动刷新：lastDetailBody为null")
        }
    }

    // 生命周期回调方法
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // 恢复自动刷新
        if (lastDetailBody != null) {
            // A new loop is launched that requests at once, so returning to the screen fetches
            // right away instead of waiting out the old delay.
            android.util.Log.d(TAG, "生命周期 onStart - 恢复自动刷新")
            startAutoRefreshInternal()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Cancels the loop but keeps lastDetailBody, so the next onStart can start it again.
        android.util.Log.d(TAG, "生命周期 onStop - 暂停自动刷新")
        // 暂停自动刷新
        autoRefreshJob?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling here ends the poll together with the ViewModel, whether the loop is
        // mid-request or waiting in delay.
        android.util.Log.d(TAG, "ViewModel 销毁 - 清理资源")
        // 取消自动刷新
        autoRefreshJob?.cancel()
    }
}
