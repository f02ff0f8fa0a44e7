/*
 * Forwards device requests (unbind, control, power on, power off, detail) to a lazily built API
 * service and publishes the results through LiveData. A response with code 200 goes to that call's
 * own LiveData. A different code, or an exception's message, goes to toastMessage. An IOException
 * sends a string resource id to toastMessageResId, except in the detail call, which ignores it.
 * Detail is also polled by a single job that reuses the last body passed to startAutoRefresh,
 * giving it a new timestamp on each pass. As a lifecycle observer, the class cancels that job on
 * stop and restarts it from the saved body on start.
 */
package cynonix.com.smartconnect.viewmodel

import android.text.TextUtils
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
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.net.bean.RDeviceData
import cynonix.com.smartconnect.net.bean.StandByOffBody
import cynonix.com.smartconnect.net.bean.StandByOnBody
import cynonix.com.smartconnect.net.bean.UnBindDeviceBody
import cynonix.com.smartconnect.util.LogUtil
import cynonix.com.smartconnect.util.TimeUtils

class HummigoViewModel : ViewModel(), DefaultLifecycleObserver {

    /**
     * Built on the first request, not when the view model is created.
     */
    private val apiService by lazy {
        ApiServiceHelper.createService(ApiService::class.java)
    }
    private val _rBoolean = MutableLiveData<RBoolean>()
    private val _rBooleanOpen = MutableLiveData<RBoolean>()
    private val _rBooleanClose = MutableLiveData<RBoolean>()
    private val _rDeviceData = MutableLiveData<RDeviceData>()

    private val _toastMessage = MutableLiveData<String>()
    private val _toastMessageResId = MutableLiveData<Int>()
    private val _unbindDeviceBoolean = MutableLiveData<RBoolean>()
    /**
     * Each getter returns the mutable object itself, so observers can also write to it.
     */
    val rBoolean: MutableLiveData<RBoolean> get() = _rBoolean
    val rBooleanOpen: MutableLiveData<RBoolean> get() = _rBooleanOpen
    val rBooleanClose: MutableLiveData<RBoolean> get() = _rBooleanClose
    val rDeviceData: MutableLiveData<RDeviceData> get() = _rDeviceData
    val toastMessage: MutableLiveData<String> get() = _toastMessage
    val toastMessageResId: MutableLiveData<Int> get() = _toastMessageResId
    val unbindDeviceBoolean: MutableLiveData<RBoolean> get() = _unbindDeviceBoolean

    // 解绑设备
    fun unBindDevice(unbind: UnBindDeviceBody) {
        LogUtil.e(TAG, "调用接口：unBindDevice")
        viewModelScope.launch {
            try {
                val rb = apiService.unbindDevice(unbind)
                if (rb.code == 200) {
                    // viewModelScope runs on the main dispatcher, so value can be set directly
                    // here; postValue on the other branches delivers on a later main-loop pass
                    // instead.
                    _unbindDeviceBoolean.value = rb
                } else {
                    _toastMessage.postValue(rb.msg)
                }
            } catch (e: IOException) {
                // This catch must stay above the Exception catch, because IOException is a
                // subclass and would otherwise never be reached.
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                // An exception with a null or empty message leaves the user with no toast at all.
                if (!TextUtils.isEmpty(e.message)) {
                    _toastMessage.postValue(e.message)
                }
            }
        }
    }

    // 控制设备
    fun controlDevice(control: DeviceControlBody) {
        LogUtil.e(TAG, "调用接口：controlDevice")
        viewModelScope.launch {
            try {
                val rb = apiService.deviceControl(control)
                LogUtil.e(
                    TAG,
                    "================================controlDevice:${rb}"
                )
                if (rb.code == 200) {
                    _rBoolean.value = rb
                } else {
                    _toastMessage.postValue(rb.msg)
                }
            } catch (e: IOException) {
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                if (!TextUtils.isEmpty(e.message)) {
                    _toastMessage.postValue(e.message)
                }
            }
        }
    }

    // 设备详情
    suspend fun deviceDetail(detail: DeviceDetailBody) {
        // Runs in the caller's coroutine, in practice the refresh loop, so the value assignment
        // below also happens on viewModelScope's main dispatcher.
        LogUtil.e(TAG, "调用接口：deviceDetail")
        try {
            val data = apiService.deviceDetail(detail)
            if (data.code == 200) {
                _rDeviceData.value = data
            } else {
                _toastMessage.postValue(data.msg)
            }
        } catch (e: IOException) {
            // 网络错误时静默忽略，等待下一次刷新
        } catch (e: CancellationException) {
            LogUtil.d(TAG, "自动刷新协程被取消")
            // 不重新抛出，让协程优雅结束
        } catch (e: Exception) {
            // The CancellationException catch must come before this one, or cancellation would
            // turn into a toast.
            if (!TextUtils.isEmpty(e.message)) {
                _toastMessage.postValue(e.message)
            }
        }
    }

    // 控制设备电源 开
    fun devicePowerOn(standBy: StandByOnBody) {
        LogUtil.e(TAG, "调用接口：devicePowerOn")
        viewModelScope.launch {
            try {
                val rb = apiService.devicePowerOn(standBy)
                LogUtil.e(
                    TAG,
                    "================================controldevicePowerOn:${rb}"
                )
                if (rb.code == 200) {
                    _rBooleanOpen.value = rb
                } else {
                    _toastMessage.postValue(rb.msg)
                }
            } catch (e: IOException) {
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                if (!TextUtils.isEmpty(e.message)) {
                    _toastMessage.postValue(e.message)
                }
            }
        }
    }

    // 控制设备电源 关
    fun devicePowerOff(standBy: StandByOffBody) {
        LogUtil.e(TAG, "调用接口：devicePowerOff")
        viewModelScope.launch {
            try {
                val rb = apiService.devicePowerOff(standBy)
                LogUtil.e(
                    TAG,
                    "================================controldevicePowerOff:${rb}"
                )
                if (rb.code == 200) {
                    _rBooleanClose.value = rb
                } else {
                    _toastMessage.postValue(rb.msg)
                }
            } catch (e: IOException) {
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                if (!TextUtils.isEmpty(e.message)) {
                    _toastMessage.postValue(e.message)
                }
            }
        }
    }


    // 调用deviceDetail，自动刷新
    private val REFRESH_INTERVAL = TimeUnit.SECONDS.toMillis(4)
    /**
     * Holds at most one polling loop, because every restart cancels the previous job first.
     */
    private var autoRefreshJob: Job? = null
    /**
     * Kept after onStop so that onStart can resume polling with the same request.
     */
    private var lastDetailBody: DeviceDetailBody? = null
    
    /**
     * A second call replaces the saved body and restarts polling with it.
     */
    fun startAutoRefresh(detail: DeviceDetailBody) {
        LogUtil.e(TAG, "调用接口：deviceDetail")
        // 保存最后的DeviceDetailBody
        lastDetailBody = detail
        startAutoRefreshInternal()
    }
    
    private fun startAutoRefreshInternal() {
        // Without this cancel, a restart would leave two loops polling and writing rDeviceData at
        // the same time.
        autoRefreshJob?.cancel()
        val detail = lastDetailBody
        if (detail != null) {
            autoRefreshJob = viewModelScope.launch {
                while (isActive) {
                    try {
                        // 自动更新时间戳
                        val currentTimestamp = TimeUtils.getCurrentTimestamp()
                        // Changes the caller's body object in place, and that same instance is
                        // reused on every pass.
                        detail.timestamp = currentTimestamp.toString()
                        deviceDetail(detail)
                        // The wait starts only after the request finishes. A request taking 1000
                        // ms therefore gives passes about 5000 ms apart, not 4000 ms.
                        delay(REFRESH_INTERVAL)
                    } catch (e: CancellationException) {
                        // 正常取消，结束刷新
                        LogUtil.d(TAG, "自动刷新协程被取消")
                        // Because deviceDetail handles its own exceptions, this usually comes from
                        // delay after the job has been cancelled.
                        break
                    } catch (e: Exception) {
                        // 发生异常，结束刷新
                        LogUtil.d(TAG, "自动刷新协程被取消")
                        // Any other error stops polling until onStart or startAutoRefresh starts
                        // it again.
                        break
                    }
                }
            }
        } else {
            LogUtil.w(TAG, "无法启动刷新：lastDetailBody为null")
        }
    }
    
    /**
     * Takes effect only once this object is registered as an observer of a lifecycle. Before the
     * first startAutoRefresh there is no saved body, so nothing starts.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // 如果有最后的detail，恢复自动刷新
        if (lastDetailBody != null) {
            LogUtil.d(TAG, "生命周期 onStart - 恢复自动刷新")
            startAutoRefreshInternal()
        }
    }
    
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        LogUtil.d(TAG, "生命周期 onStop - 暂停自动刷新")
        // Only the job is cancelled, and lastDetailBody is kept for the next onStart.
        autoRefreshJob?.cancel()
    }
    
    override fun onCleared() {
        super.onCleared()
        LogUtil.d(TAG, "ViewModel 销毁 - 清理资源")
        // Stops polling so that no more requests are sent once the view model is gone.
        autoRefreshJob?.cancel()
    }

    companion object {
        private const val TAG = "HummigoViewModel"
    }
}
