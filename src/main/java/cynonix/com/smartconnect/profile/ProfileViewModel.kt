/*
 * Runs three profile requests on viewModelScope: fetching user info, updating user info and
 * uploading an avatar. Each request publishes its outcome on its own StateFlow of ApiState. Each
 * call creates a service through ApiServiceHelper and sets Loading. It then maps response code 200
 * to Success and any other code to Error carrying the server message. An IOException in either
 * update call also emits a string resource id on a shared flow for a toast. The fetch call emits
 * no toast.
 */
package cynonix.com.smartconnect.profile

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import okhttp3.MultipartBody
import okhttp3.RequestBody
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.net.bean.RUserInfoData
import cynonix.com.smartconnect.net.bean.UpdateUserInfoBody
import cynonix.com.smartconnect.net.bean.UserInfoAvatarResult

class ProfileViewModel @Inject constructor() : ViewModel() {

    private val TAG = "ProfileViewModel"


    /**
     * All three state flows start as Loading, so a collector sees Loading before any request has
     * been made.
     */
    private val _rUserInfoData = MutableStateFlow<ApiState<RUserInfoData>>(ApiState.Loading)
    val rUserInfoData: StateFlow<ApiState<RUserInfoData>> = _rUserInfoData

    private val _rUpdateUserInfo = MutableStateFlow<ApiState<RBoolean>>(ApiState.Loading)
    val rUpdateUserInfo: StateFlow<ApiState<RBoolean>> = _rUpdateUserInfo

    private val _rUpdateUserInfoAvatar = MutableStateFlow<ApiState<UserInfoAvatarResult>>(ApiState.Loading)
    val rUpdateUserInfoAvatar: StateFlow<ApiState<UserInfoAvatarResult>> = _rUpdateUserInfoAvatar

    /**
     * No replay or extra buffer is configured. An id emitted while nobody collects is dropped, and
     * with collectors, emit suspends until they take it.
     */
    private val _toastMessageResId = MutableSharedFlow<Int>()
    val toastMessageResId: SharedFlow<Int>
        get() = _toastMessageResId.asSharedFlow()

    // 上传用户头像
    fun updateUserInfoAvatar(file: MultipartBody.Part, description: RequestBody){
        Log.e(TAG, "调用接口：updateUserInfoAvatar")
        // A new service instance is requested on every call, before the coroutine starts.
        val service = ApiServiceHelper.createService(ApiService::class.java)

        viewModelScope.launch {
            // Resetting to Loading lets a repeated upload replace an earlier Success or Error
            // before the new request finishes.
            _rUpdateUserInfoAvatar.value = ApiState.Loading
            try {
                val result = service.updateUserInfoAvatar(file,description)

                // Only code 200 counts as success; for example, code 401 becomes Error holding
                // result.msg.
                if (result.code == 200) {
                    _rUpdateUserInfoAvatar.value = ApiState.Success(result)
                } else {
                    _rUpdateUserInfoAvatar.value = ApiState.Error(result.msg)
                }
            } catch (e: IOException) {
                _rUpdateUserInfoAvatar.value = ApiState.Error(e.message)
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _rUpdateUserInfoAvatar.value = ApiState.Error(e.message)
            }
        }
    }

    // 更新用户信息
    fun updatenickNameInfo(userInfo: UpdateUserInfoBody){
        Log.e(TAG, "调用接口：updatenickNameInfo")
        val service = ApiServiceHelper.createService(ApiService::class.java)

        viewModelScope.launch {
            _rUpdateUserInfo.value = ApiState.Loading
            try {
                val rb = service.updateUserInfo(userInfo)

                // Same rule as the avatar upload: any code other than 200 becomes Error with the
                // response message.
                if (rb.code == 200) {
                    _rUpdateUserInfo.value = ApiState.Success(rb)
                } else {
                    _rUpdateUserInfo.value = ApiState.Error(rb.msg)
                }
            } catch (e: IOException) {
                _rUpdateUserInfo.value = ApiState.Error(e.message)
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _rUpdateUserInfo.value = ApiState.Error(e.message)
            }
        }
    }

    // 获取用户信息
    fun getUserInfoUpdate() {
        Log.e(TAG, "调用接口：getUserInfoUpdate")
        val service = ApiServiceHelper.createService(ApiService::class.java)
        viewModelScope.launch {
            _rUserInfoData.value = ApiState.Loading
            try {
                val data = service.getUserInfoUpdate()
                // The whole response object is logged through its string form.
                Log.e(TAG, "接口返回："+data)
                if (data.code == 200){
                    _rUserInfoData.value = ApiState.Success(data)
                }else{
                    _rUserInfoData.value = ApiState.Error(data.msg)
                }
            } catch (e: IOException) {
                _rUserInfoData.value = ApiState.Error(e.message)
            } catch (e: Exception) {
                _rUserInfoData.value = ApiState.Error(e.message)
            }
        }
    }

}
