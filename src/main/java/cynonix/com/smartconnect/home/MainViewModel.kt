/*
 * Fetches account, navigation-menu and device data for the home screen and publishes each result
 * as a StateFlow or LiveData for the UI to observe. Device data is polled: startAutoRefresh stores
 * the request, and a single coroutine stamps it with a fresh timestamp, fires a fetch and waits
 * four seconds, over and over. The class must be registered as a lifecycle observer so that onStop
 * can pause the loop and onStart can resume it with the stored request. onCleared cancels the loop
 * when the ViewModel is destroyed.
 */
package cynonix.com.smartconnect.home

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.AuthUserBody
import cynonix.com.smartconnect.net.bean.AuthUserResp
import cynonix.com.smartconnect.net.bean.DeviceSceneReq
import cynonix.com.smartconnect.net.bean.GetNavMenuBody
import cynonix.com.smartconnect.net.bean.RGetNavMenuResp
import cynonix.com.smartconnect.net.bean.RListDeviceDataResult
import cynonix.com.smartconnect.net.bean.RUserInfoData
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.TimeUtils

class MainViewModel : ViewModel(), DefaultLifecycleObserver {

    val TAG = this.javaClass.simpleName
    /**
     * Created on first use and then reused by every call except getUserInfoUpdate, which builds
     * its own instance.
     */
    val apiService: ApiService by lazy {
        ApiServiceHelper.createService(ApiService::class.java)
    }

    /**
     * Starts as Initing and becomes Loading only when userAuth runs, so observers can tell whether
     * authentication has been attempted yet.
     */
    private val _rAuthUserResp = MutableStateFlow<ApiState<AuthUserResp>>(ApiState.Initing)

    val rAuthUserResp: StateFlow<ApiState<AuthUserResp>> = _rAuthUserResp

    /**
     * Starts as Loading and is written only on a 200 response, so any failure leaves it at
     * Loading.
     */
    private val _rUserInfoData = MutableStateFlow<ApiState<RUserInfoData>>(ApiState.Loading)
    val rUserInfoData: StateFlow<ApiState<RUserInfoData>> = _rUserInfoData

    /**
     * Holds only successful results; on an error the previous list stays visible.
     */
    private val _rListDeviceDataResult = MutableLiveData<RListDeviceDataResult>()
    val rListDeviceDataResult: LiveData<RListDeviceDataResult> get() = _rListDeviceDataResult

    /**
     * Holds no value until the first getNavMenuList call completes.
     */
    private val _rGetNavMenuResp = MutableLiveData<ApiState<RGetNavMenuResp>>()
    val rGetNavMenuRespData: LiveData<ApiState<RGetNavMenuResp>> get() = _rGetNavMenuResp

    // 自动刷新任务
    private var autoRefreshJob: Job? = null
    // 存储设备请求参数（用于恢复刷新）
    private var deviceSceneReq: DeviceSceneReq? = null
    // 刷新间隔时间
    val REFRESH_INTERVAL = TimeUnit.SECONDS.toMillis(4) // 4秒间隔


    /**
     * A non-200 code becomes Error with a leading space before the server message, an IOException
     * becomes the localized network-error string, and any other exception uses its message text.
     */
    fun getNavMenuList(getNavMenuBody: GetNavMenuBody, ) {
        Log.e(TAG, "调用接口：getNavMenuList")
        viewModelScope.launch {
            try {
                val result = apiService.getNavMenuList(getNavMenuBody)
                println("================================getNavMenuList:" + result)
                if (result.code == 200) {
                    _rGetNavMenuResp.value = ApiState.Success(result)
                } else {
                    _rGetNavMenuResp.value = ApiState.Error(" " + result.msg)
                    Log.e(TAG, "调用接口：${result.msg}")
                }
            } catch (e: IOException) {
                _rGetNavMenuResp.value =
                    ApiState.Error(SmartConnectApplication.instance.getString(R.string.DEVICEDETAILS_NetWoreError))
                Log.e(
                    TAG,
                    "调用接口：${SmartConnectApplication.instance.getString(R.string.DEVICEDETAILS_NetWoreError)}"
                )
            } catch (e: Exception) {
                _rGetNavMenuResp.value = ApiState.Error(e.message.toString())
                Log.e(TAG, "调用接口：${e.message}")
            }
        }
    }


    /**
     * 获取页面相关的lifecycle，如果页面用的是，AppCompatActivity或者Fragment已经默认实现了LifecycleOwner接口
     * 直接将页面this传进来
     */
    override fun onStart(owner: LifecycleOwner) {
        // Resumes polling only if startAutoRefresh has saved a request, so a first start without
        // one does nothing.
        super.onStart(owner)
        // 恢复自动刷新
        if (deviceSceneReq != null) {
            Log.d(TAG, "生命周期 onStart - 恢复自动刷新")
            startAutoRefreshInternal()
        }
    }

    fun startAutoRefresh(device: DeviceSceneReq) {
        Log.e(TAG, "调用接口：deviceDetail")
        // Keeping the request is what lets onStart restart the loop after onStop.
        this.deviceSceneReq = device // 保存当前 device Detail 参数
        startAutoRefreshInternal()
    }

    /**
     * Cancelling the old job first keeps at most one polling loop alive, even when
     * startAutoRefresh is called again while a loop is running.
     */
    private fun startAutoRefreshInternal() {
        // 取消已有任务
        autoRefreshJob?.cancel()
        // 使用保存的参数启动新任务
        deviceSceneReq?.let { detail ->
            autoRefreshJob = viewModelScope.launch {
                try {
                    // Each pass changes the timestamp on the same stored request object and then
                    // fires a fetch that runs in its own coroutine. The loop does not wait for the
                    // response, so requests go out about every 4000 ms however slow the server is.
                    while (isActive) {
                        // 需要手动更新参数，确保每次都是一样的，时间戳动态变化
                        detail.timestamp = TimeUtils.getCurrentTimestamp().toString()
                        // 调用接口拿结果
                        getListDeviceDataResult(detail)
                        // This delay is where cancellation normally lands. Fetches already
                        // launched are not children of this job, so they still complete after it
                        // is cancelled.
                        delay(REFRESH_INTERVAL)
                    }
                } catch (e: CancellationException) {
                    Log.d(TAG, "自动刷新协程被取消")
                } catch (e: Exception) {
                    Log.d(TAG, "自动刷新协程被取消")
                }
            }
        } ?: Log.w(TAG, "无法启动刷新：lastDetailBody为null")
    }

    /**
     * Also callable on its own for a one-off fetch; only a 200 response updates the LiveData.
     */
    fun getListDeviceDataResult(deviceSceneReq: DeviceSceneReq) {
        Log.e(TAG, "调用接口：getlistDevice")
        viewModelScope.launch {
            try {
                val result = apiService.getlistDevice(deviceSceneReq)
                if (result.code == 200) {
                    _rListDeviceDataResult.value = result
                } else {
                    Log.e(TAG, "调用接口：${result.msg}")
                }
            } catch (e: IOException) {
                Log.e(
                    TAG,
                    "调用接口：${SmartConnectApplication.instance.getString(R.string.DEVICEDETAILS_NetWoreError)}"
                )
            } catch (e: Exception) {
                Log.e(TAG, "调用接口：${e.message}")
            }
        }
    }

    // 生命周期 onStop - 暂停自动刷新
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Log.d(TAG, "生命周期 onStop - 暂停自动刷新")
        // Only the job is cancelled and the saved request is kept, so onStart can resume with the
        // same parameters.
        autoRefreshJob?.cancel()
    }

    // 清理资源
    override fun onCleared() {
        super.onCleared()
        Log.d(TAG, "ViewModel 销毁 - 清理资源")
        autoRefreshJob?.cancel()
    }

    // 获取token
    suspend fun userAuth(authUserBody: AuthUserBody) {
        Log.e(TAG, "调用接口：userAuth")
        viewModelScope.launch {
            // Observers see Loading before the request goes out, replacing the initial Initing.
            _rAuthUserResp.value = ApiState.Loading // 页面进来,先loading
            // 发起请求
            try {
                val result = apiService.userAuth(authUserBody)
                if (result.code == 200) {
                    // api请求成功
                    _rAuthUserResp.value = ApiState.Success(result)
                } else {
                    // 设备类型未定义时不更新状态
                    if ("configure.error.DeviceTypeUndefined" == result.errCode) {
                        return@launch
                    } else {
                        // api请求失败
                        _rAuthUserResp.value = ApiState.Error(result.msg)
                    }
                }
            } catch (e: IOException) {
                // 网络异常
                _rAuthUserResp.value =
                    ApiState.Error(SmartConnectApplication.instance.getString(R.string.DEVICEDETAILS_NetWoreError))
            } catch (e: Exception) {
                // e.message can be null, so the Error state may carry no text.
                _rAuthUserResp.value = ApiState.Error(e.message)
            }
        }
    }

    /**
     * On a 200 response it publishes the user, pushes the nickname to the global view model and
     * stores the avatar. Non-200 codes and all exceptions change nothing.
     */
    fun getUserInfoUpdate() {
        Log.e(TAG, "调用接口：getUserInfoUpdate")
        val apiService = ApiServiceHelper.createService(ApiService::class.java)
        viewModelScope.launch {
            try {
                val rUserInfoData = apiService.getUserInfoUpdate()
                if (rUserInfoData.code == 200) {
                    _rUserInfoData.value = ApiState.Success(rUserInfoData)
                    SmartConnectApplication.instance.globalVm.setNickName(rUserInfoData.user.nickName)
                    // An empty avatar is skipped, so the previously stored avatar stays in
                    // preferences.
                    if (!TextUtils.isEmpty(rUserInfoData.user.avatar)) {
                        SharedPreferencesUtil.getInstance(SmartConnectApplication.instance.applicationContext)
                            .put("avatar", rUserInfoData.user.avatar)
                    }


                }
            } catch (e: Exception) {
                // 忽略异常
            }
        }
    }

}
