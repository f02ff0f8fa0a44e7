/*
 * Loads home-screen data from the server and exposes it to observers as LiveData or StateFlow.
 * Each public method starts a coroutine in viewModelScope, calls one ApiService request and writes
 * the outcome into its own backing field, so calls are independent and may run in any order. Ads,
 * weather and device lists are published only when a response arrives, and failures there are only
 * logged. User info and system scenes go through ApiState instead, moving from Loading to Success
 * or Error so observers can react to failures too.
 */
package cynonix.com.smartconnect.home.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.AdResponse
import cynonix.com.smartconnect.net.bean.DeviceSceneReq
import cynonix.com.smartconnect.net.bean.ListAdsBody
import cynonix.com.smartconnect.net.bean.RListDeviceDataResult
import cynonix.com.smartconnect.net.bean.RListDeviceSceneData
import cynonix.com.smartconnect.net.bean.RSceneDevicesResult
import cynonix.com.smartconnect.net.bean.RUserInfoData
import cynonix.com.smartconnect.net.bean.WeatherBody
import cynonix.com.smartconnect.net.bean.WeatherInfoResp

/**
 * The parameterless injected constructor takes no dependencies, so the network service is built
 * internally.
 */
class IHomeViewModel @Inject constructor() : ViewModel() {
    private val TAG = "IHomeViewModel"

    // API service initialization using lazy delegation
    private val apiService: ApiService by lazy {
        ApiServiceHelper.createService(ApiService::class.java)
    }

    // Use MutableLiveData to store response
    private val _rSceneDevicesResult = MutableLiveData<RSceneDevicesResult?>()
    private val _rListDeviceDataResult = MutableLiveData<RListDeviceDataResult?>()

    /**
     * Starting at Loading means collectors see Loading before getUserInfoUpdate has ever been
     * called.
     */
    private val _rUserInfoData = MutableStateFlow<ApiState<RUserInfoData>>(ApiState.Loading)
    val rUserInfoData: StateFlow<ApiState<RUserInfoData>> get() = _rUserInfoData

    /**
     * This also starts at Loading, so an observer attached early sees Loading, not an empty value.
     */
    private val _rListDeviceSceneData = MutableLiveData<ApiState<RListDeviceSceneData>>(
        ApiState.Loading
    )
    val rListDeviceSceneData: LiveData<ApiState<RListDeviceSceneData>> get() = _rListDeviceSceneData


    private val _weatherInfoResp = MutableLiveData<WeatherInfoResp?>()
    val rSceneDevicesResult: LiveData<RSceneDevicesResult?> get() = _rSceneDevicesResult
    val rListDeviceDataResult: LiveData<RListDeviceDataResult?> get() = _rListDeviceDataResult

    val weatherInfoResp: LiveData<WeatherInfoResp?> get() = _weatherInfoResp

    private val _toastMessage = MutableLiveData<String>()
    val toastMessage: MutableLiveData<String> get() = _toastMessage

    private val _toastMessageResId = MutableLiveData<Int>()
    val toastMessageResId: MutableLiveData<Int> get() = _toastMessageResId


    /**
     * With no initial value, observers receive nothing until the first ad list with code 200
     * arrives.
     */
    private val _rGetAdListRespData = MutableLiveData<AdResponse>()
    val rGetAdListRespData: LiveData<AdResponse> get() = _rGetAdListRespData

    fun getAdList(listAdsBody: ListAdsBody) {
        Log.e(TAG, "调用接口：getAdList")

        viewModelScope.launch {
            try {
                val response = apiService.getListAds(listAdsBody)
                // Only code 200 is published; any other code logs msg and leaves the previous ads
                // in place.
                if (response.code == 200) {
                    println("==========广告getAdList:" + response.data.adList)
                    _rGetAdListRespData.value = response

                } else {
                    Log.e(TAG, "==========广告调用接口：" + response.msg)

                }
            } catch (e: Exception) {
                Log.e(TAG, "==========广告接口请求失败: ${e.message ?: "Unknown error"}")
            }
        }
    }

    //获取天气信息
    fun getWeatherInfo(weatherBody: WeatherBody) {
        viewModelScope.launch {
            try {
                val response =
                    apiService.getWeather(weatherBody)
                if (response.code == 200) {
                    _weatherInfoResp.value = response
                } else {
                    Log.e(TAG, "调用接口：${response.msg}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "调用接口：${e.message}")
            }
        }
    }


    // 获取场景设备列表
    fun getListSceneDevicesResult(deviceSceneReq: DeviceSceneReq) {
        Log.e(TAG, "调用接口：getlistSceneDevices")
        viewModelScope.launch {
            try {
                val response =
                    apiService.getlistSceneDevices(
                        deviceSceneReq
                    )
                // There is no code check here, so any parsed response is published, including one
                // with a non-200 code.
                _rSceneDevicesResult.value = response
            } catch (e: Exception) {
                Log.e(TAG, "调用接口：${e.message}")
            }
        }
    }


    fun getListDeviceDataResult(deviceSceneReq: DeviceSceneReq) {
        Log.e(TAG, "调用接口：getlistDevice")
        viewModelScope.launch {
            try {
                val response =
                    apiService.getlistDevice(
                        deviceSceneReq
                    )

                if (response.code == 200) {
                    _rListDeviceDataResult.value = response
                } else {
                    Log.e(TAG, "调用接口：${response.msg}")
                }
            } catch (e: IOException) {
                Log.e(
                    TAG,
                    "调用接口：${SmartConnectApplication.getInstance().getString(R.string.DEVICEDETAILS_NetWoreError)}"
                )
            } catch (e: Exception) {
                Log.e(TAG, "调用接口：${e.message}")
            }
        }
    }

    // 获取用户信息
    fun getUserInfoUpdate() {
        Log.e(TAG, "调用接口：getUserInfoUpdate")
        // This local instance shadows the lazy apiService field, so every call builds a fresh
        // service.
        val apiService = ApiServiceHelper.createService(ApiService::class.java)

        viewModelScope.launch {
            // Resetting to Loading on each call gives collectors a full cycle, for example Error,
            // then Loading, then Success on a retry.
            _rUserInfoData.value = ApiState.Loading

            try {
                val response = apiService.getUserInfoUpdate()
                if (response.code == 200) {
                    // 处理成功情况
                    _rUserInfoData.value = ApiState.Success(response)
                } else {
                    _rUserInfoData.value = ApiState.Error(response.msg)
                }
            } catch (e: Exception) {
                // 处理异常
                _rUserInfoData.value = ApiState.Error(e.message)
            }
        }
    }

    fun getListSysScene(deviceSceneReq: DeviceSceneReq) {
        Log.e(TAG, "调用接口：getListSysScene")

        viewModelScope.launch {
            // As with user info, each call re-emits Loading before the outcome, so a repeated
            // request replaces an earlier Error or Success.
            _rListDeviceSceneData.value = ApiState.Loading

            try {
                val response =
                    apiService.getlistSysScene(
                        deviceSceneReq
                    )
                if (response.code == 200) {
                    _rListDeviceSceneData.value = ApiState.Success(response)
                } else {
                    _rListDeviceSceneData.value = ApiState.Error(response.msg)
                }
            } catch (e: Exception) {
                _rListDeviceSceneData.value = ApiState.Error(e.message)
            }
        }
    }
}
