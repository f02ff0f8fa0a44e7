/*
 * Starts password recovery by email or phone through ApiService and fetches a captcha, publishing
 * each outcome as LiveData for a screen to observe. Each method launches a coroutine in
 * viewModelScope, so a pending call is cancelled once the ViewModel is cleared. Successful results
 * are set with value, while failures go to one of two toast channels.
 */
package cynonix.com.smartconnect.forget

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.io.IOException
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.bean.CodeResponse
import cynonix.com.smartconnect.net.bean.ForgetPasswordEmailStartBody
import cynonix.com.smartconnect.net.bean.RForgetPasswordEmailStartResp

class ForgetPwdStartViewModel : ViewModel() {

    /**
     * Built on first access, so no service is created until a request runs.
     */
    val apiService: ApiService by lazy { ApiServiceHelper.createService(ApiService::class.java) }

    private val _code = MutableLiveData<CodeResponse>()
    val code: LiveData<CodeResponse> = _code

    private val _rForgetPasswordEmailStartResp = MutableLiveData<RForgetPasswordEmailStartResp>()
    val rForgetPasswordEmailStartResp: LiveData<RForgetPasswordEmailStartResp> = _rForgetPasswordEmailStartResp

    private val _toastMessage = MutableLiveData<String>()
    /**
     * Exposed as MutableLiveData, so observers can also write to it.
     */
    val toastMessage: MutableLiveData<String> = _toastMessage

    private val _toastMessageResId = MutableLiveData<Int>()
    val toastMessageResId: MutableLiveData<Int> = _toastMessageResId


    fun refreshCaptcha() {
        viewModelScope.launch {
            try {
                var codeResponse = apiService.getCode()
                _code.value = codeResponse
            }catch (e: IOException) {
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e:Exception) {
                // e.message can be null, in which case observers receive null.
                toastMessage.postValue(e.message)
            }
        }
    }


    fun getForgetPasswordEmailStart(forgetPasswordEmailStartBody:  ForgetPasswordEmailStartBody) {
        viewModelScope.launch {
            try {
                var result = apiService.forgetPasswordEmailStart(forgetPasswordEmailStartBody)
                _rForgetPasswordEmailStartResp.value = result
            } catch (e: IOException) {
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e:Exception) {
                toastMessage.postValue(e.message)
            }
        }

    }


    /**
     * Reuses the email request body type, and publishes to the same LiveData as the email path, so
     * an observer cannot tell which path produced a result.
     */
    fun getForgetPasswordPhoneStart(forgetPasswordEmailStartBody:  ForgetPasswordEmailStartBody) {
        viewModelScope.launch {
            try {
                var result = apiService.forgetPasswordPhoneStart(forgetPasswordEmailStartBody)
                System.out.println("=========result=========" + result)
                _rForgetPasswordEmailStartResp.value = result
            } catch (e: IOException) {
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e:Exception) {
                toastMessage.postValue(e.message)
            }
        }

    }
}
