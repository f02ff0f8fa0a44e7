/*
 * Exposes four ApiService voice calls (deviceVoiceExchangeCode, deviceVoiceRevodeauth,
 * deviceVoiceRevodeauthGoogle, deviceVoiceGetAuthInfo) to the UI as LiveData states. Each public
 * method launches a coroutine in viewModelScope, sets its own state to Loading, awaits the suspend
 * call, and turns a response with code 200 into Success and any other code into Error carrying the
 * response msg. A network IOException instead posts a string resource id to the shared
 * toastMessageResId, while any other exception becomes Error with the exception message. Every
 * call has its own state holder, and only the toast stream is shared by all four.
 */
package cynonix.com.smartconnect.compose.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.ExchangeCodeBody
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.net.bean.RVoiceAuthInfoResp

class AlexaSignViewModel @Inject constructor() : ViewModel() {

    /**
     * The service is built on first access, so it is only created once one of the request methods
     * runs.
     */
    val apiService: ApiService by lazy { ApiServiceHelper.createService(ApiService::class.java) }

    private val _revodeauthBoolean: MutableLiveData<ApiState<RBoolean>> = MutableLiveData(ApiState.Initing)
    /**
     * This is the same object as the private field, so observers of either one see the same
     * states.
     */
    val revodeauthBoolean: MutableLiveData<ApiState<RBoolean>> = _revodeauthBoolean

    private val _revodeauthBooleanGoogle: MutableLiveData<ApiState<RBoolean>> = MutableLiveData(ApiState.Initing)
    val revodeauthBooleanGoogle: MutableLiveData<ApiState<RBoolean>> = _revodeauthBooleanGoogle

    private val _toastMessageResId = MutableLiveData<Int>()
    val toastMessageResId: MutableLiveData<Int> = _toastMessageResId


    private val _deviceVoiceExchangeBoolean: MutableLiveData<ApiState<RBoolean>> = MutableLiveData(ApiState.Initing)
    val deviceVoiceExchangeBoolean: LiveData<ApiState<RBoolean>> = _deviceVoiceExchangeBoolean

    /**
     * This starts at Loading, not Initing, so an observer of auth info sees a loading state before
     * deviceVoiceGetAuthInfo is ever called.
     */
    private val _rVoiceAuthInfoResp: MutableLiveData<ApiState<RVoiceAuthInfoResp>> = MutableLiveData(ApiState.Loading)
    val rVoiceAuthInfoResp: MutableLiveData<ApiState<RVoiceAuthInfoResp>> = _rVoiceAuthInfoResp


    /**
     * The coroutine is cancelled with viewModelScope when the ViewModel is cleared, so a request
     * still in flight then sets no further state.
     */
    fun deviceVoiceExchange(exchangecode: ExchangeCodeBody) {
        viewModelScope.launch {
            _deviceVoiceExchangeBoolean.value = ApiState.Loading
            try {
                val rb: RBoolean = apiService.deviceVoiceExchangeCode(exchangecode)
                // Only code 200 counts as success. For example, a response that arrives normally
                // with code 401 becomes Error(rb.msg).
                if (rb.code == 200)
                    _deviceVoiceExchangeBoolean.value = ApiState.Success(rb)
                else _deviceVoiceExchangeBoolean.value = ApiState.Error(rb.msg)
            } catch (e: IOException) {
                // IOException is matched before the general Exception branch because it is a
                // subclass of it; with the order swapped, this branch could never run. postValue
                // queues the id for the main thread instead of setting it at once as the other
                // methods do.
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _deviceVoiceExchangeBoolean.value = ApiState.Error(e.message)
            }
        }
    }

    fun deviceVoiceRevodeauth() {
        viewModelScope.launch {
            _revodeauthBoolean.value = ApiState.Loading
            try {
                val rb: RBoolean = apiService.deviceVoiceRevodeauth()
                if (rb.code == 200)
                    _revodeauthBoolean.value = ApiState.Success(rb)
                else _revodeauthBoolean.value = ApiState.Error(rb.msg)
            } catch (e: IOException) {
                _toastMessageResId.value = R.string.DEVICEDETAILS_NetWoreError
            } catch (e: Exception) {
                _revodeauthBoolean.value = ApiState.Error(e.message)
            }
        }
    }

    fun deviceVoiceRevodeauthGoogle() {
        viewModelScope.launch {
            _revodeauthBooleanGoogle.value = ApiState.Loading
            try {
                val rb: RBoolean = apiService.deviceVoiceRevodeauthGoogle()
                if (rb.code == 200)
                    _revodeauthBooleanGoogle.value = ApiState.Success(rb)
                else _revodeauthBooleanGoogle.value = ApiState.Error(rb.msg)
            } catch (e: IOException) {
                _toastMessageResId.value = R.string.DEVICEDETAILS_NetWoreError
            } catch (e: Exception) {
                _revodeauthBooleanGoogle.value = ApiState.Error(e.message)
            }
        }
    }

    fun deviceVoiceGetAuthInfo() {
        viewModelScope.launch {
            _rVoiceAuthInfoResp.value = ApiState.Loading
            try {
                val response = apiService.deviceVoiceGetAuthInfo()
                // This prints the full response to standard output before the code is checked, so
                // non-200 responses are printed too.
                println("==============================deviceVoiceGetAuthInfo(response):$response")
                if (response.code == 200) {
                    _rVoiceAuthInfoResp.value = ApiState.Success(response)
                    println("==============================deviceVoiceGetAuthInfo:${response.data}")
                } else _rVoiceAuthInfoResp.value = ApiState.Error(response.msg)
            } catch (e: IOException) {
                _toastMessageResId.value = R.string.DEVICEDETAILS_NetWoreError
            } catch (e: Exception) {
                _rVoiceAuthInfoResp.value = ApiState.Error(e.message)
            }
        }
    }

}
