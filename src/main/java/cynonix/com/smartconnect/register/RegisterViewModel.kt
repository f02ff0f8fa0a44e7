/*
 * Runs the account registration and forgotten-password network calls for the UI and hands each
 * result back through LiveData. Every public method starts a coroutine in viewModelScope, awaits
 * one suspend call on the lazily built apiService, and on success sets the matching LiveData. An
 * IOException is reported as a string resource id in toastMessageResId, and any other Exception as
 * its message text in toastMessage. Email and phone variants of a step write to the same LiveData,
 * so observers of registerStartR, registerEndR or forgetPasswordEmailValidR receive results from
 * both paths.
 */
package cynonix.com.smartconnect.register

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
import cynonix.com.smartconnect.net.bean.ForgetPasswordEmailValidBody
import cynonix.com.smartconnect.net.bean.RForgetPasswordEmailValidResp
import cynonix.com.smartconnect.net.bean.RRegisterEmailCompleteResp
import cynonix.com.smartconnect.net.bean.RRegisterEmailStartResp
import cynonix.com.smartconnect.net.bean.RegisterEmailCompleteBody
import cynonix.com.smartconnect.net.bean.RegisterEmailStartBody

class RegisterViewModel : ViewModel() {
    /**
     * Built on first use, so creating the ViewModel builds no service; the default lazy is
     * synchronized, so every call below shares one instance.
     */
    val apiService: ApiService by lazy {
        ApiServiceHelper.createService(ApiService::class.java)
    }

    /**
     * Only this class writes these mutable holders; the getters below expose most of them as
     * read-only LiveData.
     */
    private val _code = MutableLiveData<CodeResponse>()
    private val _registerStartR = MutableLiveData<RRegisterEmailStartResp>()
    private val _registerEndR = MutableLiveData<RRegisterEmailCompleteResp>()
    private val _forgetPasswordEmailValidR = MutableLiveData<RForgetPasswordEmailValidResp>()
    private val _toastMessage = MutableLiveData<String>()
    private val _toastMessageResId = MutableLiveData<Int>()

    val code: LiveData<CodeResponse> get() = _code
    val registerStartR: LiveData<RRegisterEmailStartResp> get() =_registerStartR
    val registerEndR: LiveData<RRegisterEmailCompleteResp> get() =_registerEndR
    val forgetPasswordEmailValidR: LiveData<RForgetPasswordEmailValidResp> get() =_forgetPasswordEmailValidR
    /**
     * Unlike the result getters, the two toast channels are exposed as MutableLiveData, so outside
     * code can also set them.
     */
    val toastMessage: MutableLiveData<String> get() = _toastMessage
    val toastMessageResId: MutableLiveData<Int> get() = _toastMessageResId

    fun refreshCaptcha() {
        // viewModelScope runs on the main dispatcher and is cancelled when the ViewModel is
        // cleared, so setting value directly after the await runs on the main thread.
        viewModelScope.launch {
            try {
                val getCode = apiService.getCode()
                _code.value = getCode
            } catch (e: IOException) {
                // postValue delivers the value to observers later on the main thread; if two posts
                // happen before delivery, observers see only the last.
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError) // 使用默认错误提示
            } catch (e: Exception) {
                toastMessage.postValue(e.message)
            }
        }
    }

    fun registerStart(register: RegisterEmailStartBody) {
        viewModelScope.launch {
            try {
                val registerStart = apiService.registerStart(register)
                _registerStartR.value = registerStart
            } catch (e: IOException) {
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError) // 使用默认错误提示
            } catch (e: Exception) {
                // Any other exception posts its message, which can be null.
                toastMessage.postValue(e.message)
            }
        }
    }

    fun registerEnd(body: RegisterEmailCompleteBody) {
        viewModelScope.launch {
            try {
                val registerEnd = apiService.registerEnd(body)
                _registerEndR.value = registerEnd
            } catch (e: IOException) {
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError) // 使用默认错误提示
            } catch (e: Exception) {
                toastMessage.postValue(e.message)
            }
        }
    }

    fun phoneRegisterStart(register: RegisterEmailStartBody) {
        viewModelScope.launch {
            try {
                val registerStart = apiService.phoneRegisterStart(register)
                // Writes the same LiveData as registerStart, so an observer cannot tell from the
                // value whether the phone or the email path produced it.
                _registerStartR.value = registerStart
            } catch (e: IOException) {
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError) // 使用默认错误提示
            } catch (e: Exception) {
                toastMessage.postValue(e.message)
            }
        }
    }

    fun phoneRegisterEnd(body: RegisterEmailCompleteBody) {
        viewModelScope.launch {
            try {
                val registerEnd = apiService.phoneRegisterEnd(body)
                // Shares registerEndR with registerEnd, just as the start step shares
                // registerStartR.
                _registerEndR.value = registerEnd
            } catch (e: IOException) {
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError) // 使用默认错误提示
            } catch (e: Exception) {
                toastMessage.postValue(e.message)
            }
        }
    }

    fun forgetPasswordEmailValid(forgetPasswordEmailValidBody: ForgetPasswordEmailValidBody) {
        viewModelScope.launch {
            try {
                _forgetPasswordEmailValidR.value = apiService.forgetPasswordEmailValid(forgetPasswordEmailValidBody)
            } catch (e: IOException) {
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError) // 使用默认错误提示
            } catch (e: Exception) {
                _toastMessage.postValue(e.message)
            }
        }
    }

    fun forgetPasswordPhoneValid(forgetPasswordEmailValidBody: ForgetPasswordEmailValidBody) {
        viewModelScope.launch {
            try {
                // The phone check takes the same body type as the email check and writes the same
                // result LiveData.
                _forgetPasswordEmailValidR.value = apiService.forgetPasswordPhoneValid(forgetPasswordEmailValidBody)
            } catch (e: IOException) {
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError) // 使用默认错误提示
            } catch (e: Exception) {
                toastMessage.postValue(e.message)
            }
        }
    }
}
