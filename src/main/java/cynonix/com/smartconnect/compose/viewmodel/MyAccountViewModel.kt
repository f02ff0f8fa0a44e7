/*
 * Backs the account screen by running each account call on ApiService inside viewModelScope and
 * publishing the outcome through its own StateFlow. Every public method first sets its flow to
 * Loading, then awaits the suspend call. A response code of 200 becomes Success holding the whole
 * response, and any other code becomes Error with the server's msg. An IOException sends the
 * network-error string resource through the shared toast flow and does not touch the state flow,
 * so that flow stays at Loading. Any other exception becomes Error with its message.
 * getUserInfoUpdate also writes the avatar flow, so it and updateUserInfoAvatar share that state.
 */
package cynonix.com.smartconnect.compose.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import okhttp3.MultipartBody
import okhttp3.RequestBody

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.ExchangeCodeBody
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.net.bean.RUserInfoData
import cynonix.com.smartconnect.net.bean.RVoiceAuthInfoResp
import cynonix.com.smartconnect.net.bean.UpdateUserInfoBody
import cynonix.com.smartconnect.net.bean.UserInfoAvatarData
import cynonix.com.smartconnect.net.bean.UserInfoAvatarResult

class MyAccountViewModel @Inject constructor() : ViewModel() {
    /**
     * The Retrofit-style service is built on first use, so creating the ViewModel does no network
     * setup.
     */
    private val apiService: ApiService by lazy {
        ApiServiceHelper.createService(ApiService::class.java)
    }
    /**
     * Fed only by getUserInfoUpdate, which also seeds the avatar flow on success; the Latest flow
     * below hits the same endpoint but leaves avatar state alone.
     */
    private val _rUserInfoData = MutableStateFlow<ApiState<RUserInfoData>>(ApiState.Initing)
    val rUserInfoData: StateFlow<ApiState<RUserInfoData>> = _rUserInfoData.asStateFlow()

    private val _rUserInfoDataLatest = MutableStateFlow<ApiState<RUserInfoData>>(ApiState.Initing)
    val rUserInfoDataLatest: StateFlow<ApiState<RUserInfoData>> = _rUserInfoDataLatest.asStateFlow()

    private val _rUpdateUserInfo = MutableStateFlow<ApiState<RBoolean>>(ApiState.Initing)
    val rUpdateUserInfo: StateFlow<ApiState<RBoolean>> = _rUpdateUserInfo.asStateFlow()

    /**
     * Starts at Loading rather than Initing, so an observer sees Loading before any upload or
     * user-info fetch has run.
     */
    private val _rUpdateUserInfoAvatar =
        MutableStateFlow<ApiState<UserInfoAvatarResult>>(ApiState.Loading)
    val rUpdateUserInfoAvatar: StateFlow<ApiState<UserInfoAvatarResult>> =
        _rUpdateUserInfoAvatar.asStateFlow()

    private val _rDestoryBoolean = MutableStateFlow<ApiState<RBoolean>>(ApiState.Initing)
    val rDestoryBoolean: StateFlow<ApiState<RBoolean>> =
        _rDestoryBoolean.asStateFlow()

    private val _rLogoutBoolean = MutableStateFlow<ApiState<RBoolean>>(ApiState.Initing)
    val logoutBoolean: StateFlow<ApiState<RBoolean>> =
        _rLogoutBoolean.asStateFlow()

    /**
     * A SharedFlow with no replay, so a toast emitted while nothing collects is dropped, and a
     * late collector never sees earlier toasts. While a collector is present, emit suspends until
     * that collector has received the value.
     */
    private val _toastMessageResId = MutableSharedFlow<Int>()
    val toastMessageResId: SharedFlow<Int> = _toastMessageResId.asSharedFlow()

    /**
     * Like the avatar flow, this starts at Loading, not Initing.
     */
    private val _rVoiceAuthInfoResp = MutableStateFlow<ApiState<RVoiceAuthInfoResp>>(ApiState.Loading)
    val rVoiceAuthInfoResp: StateFlow<ApiState<RVoiceAuthInfoResp>> = _rVoiceAuthInfoResp.asStateFlow()

    private val _deviceVoiceExchangeBoolean = MutableStateFlow<ApiState<RBoolean>>(ApiState.Initing)
    val deviceVoiceExchangeBoolean: StateFlow<ApiState<RBoolean>> =
        _deviceVoiceExchangeBoolean.asStateFlow()

    /**
     * Redeems the given exchange code; the result, or the server's msg on a non-200 code, lands in
     * deviceVoiceExchangeBoolean.
     */
    fun deviceVoiceExchange(exchangecode: ExchangeCodeBody) {
        viewModelScope.launch {
            _deviceVoiceExchangeBoolean.value = ApiState.Loading
            try {
                val rb = apiService.deviceVoiceExchangeCode(exchangecode)
                // Only 200 counts as success; for example, a 401 response with msg set gives
                // Error(msg), even though the HTTP call itself completed.
                if (rb.code == 200) {
                    _deviceVoiceExchangeBoolean.value = ApiState.Success(rb)
                } else {
                    _deviceVoiceExchangeBoolean.value = ApiState.Error(rb.msg)
                }
            } catch (e: java.io.IOException) {
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _deviceVoiceExchangeBoolean.value = ApiState.Error(e.message)
            }
        }

    }


    /**
     * Fetches voice auth info into rVoiceAuthInfoResp, following the same Loading, then Success or
     * Error, pattern.
     */
    fun deviceVoiceGetAuthInfo() {
        viewModelScope.launch {
            _rVoiceAuthInfoResp.value = ApiState.Loading
            try {
                val resp = apiService.deviceVoiceGetAuthInfo()
                if (resp.code == 200) {
                    _rVoiceAuthInfoResp.value = ApiState.Success(resp)
                } else {
                    _rVoiceAuthInfoResp.value = ApiState.Error(resp.msg)
                }
            } catch (e: java.io.IOException) {
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _rVoiceAuthInfoResp.value = ApiState.Error(e.message)
            }
        }
    }
    /**
     * Asks the server to destroy the account; observers of rDestoryBoolean react to Success. The
     * ViewModel clears no local state itself.
     */
    fun destroyUserInfo() {
        viewModelScope.launch {
            _rDestoryBoolean.value = ApiState.Loading
            try {
                val rb = apiService.destroyUserInfo()
                if (rb.code == 200) {
                    _rDestoryBoolean.value = ApiState.Success(rb)
                } else {
                    _rDestoryBoolean.value = ApiState.Error(rb.msg)
                }
            } catch (e: java.io.IOException) {
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _rDestoryBoolean.value = ApiState.Error(e.message)
            }
        }
    }

    /**
     * Calls the logout endpoint and reports the result through logoutBoolean. Any local session
     * cleanup is left to whoever observes that flow.
     */
    fun logout() {
        viewModelScope.launch {
            _rLogoutBoolean.value = ApiState.Loading
            try {
                val rb = apiService.logout()
                if (rb.code == 200) {
                    _rLogoutBoolean.value = ApiState.Success(rb)
                } else {
                    _rLogoutBoolean.value = ApiState.Error(rb.msg)
                }
            } catch (e: java.io.IOException) {
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _rLogoutBoolean.value = ApiState.Error(e.message)
            }
        }
    }

    /**
     * Loads the user profile into rUserInfoData and, on success, also overwrites
     * rUpdateUserInfoAvatar. A screen that watches only the avatar flow therefore shows the
     * current avatar without uploading anything.
     */
    fun getUserInfoUpdate() {
        viewModelScope.launch {
            _rUserInfoData.value = ApiState.Loading
            try {
                val data = apiService.getUserInfoUpdate()
                if (data.code == 200) {
                    // Publishing user info before the avatar means a collector of both flows can
                    // briefly see new user info alongside the old avatar state.
                    _rUserInfoData.value = ApiState.Success(data)
                    // Seed the avatar state with the avatar from the fetched user info
                    _rUpdateUserInfoAvatar.value =
                        ApiState.Success(
                            UserInfoAvatarResult(
                                200,
                                "",
                                "",
                                UserInfoAvatarData(imgUrl = data.user.avatar)
                            )
                        )
                } else {
                    _rUserInfoData.value = ApiState.Error(data.msg)
                }

            } catch (e: java.io.IOException) {
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _rUserInfoData.value = ApiState.Error(e.message)
            }
        }
    }
    /**
     * Same endpoint as getUserInfoUpdate, but it writes only rUserInfoDataLatest, so refreshing
     * the profile this way never resets the avatar flow.
     */
    fun getLatestUserInfo() {
        viewModelScope.launch {
            _rUserInfoDataLatest.value = ApiState.Loading
            try {
                val data = apiService.getUserInfoUpdate()
                if (data.code == 200) {
                    _rUserInfoDataLatest.value = ApiState.Success(data)
                } else {
                    _rUserInfoDataLatest.value = ApiState.Error(data.msg)
                }

            } catch (e: java.io.IOException) {
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _rUserInfoDataLatest.value = ApiState.Error(e.message)
            }
        }
    }


    /**
     * Sends the given UpdateUserInfoBody as is; this method does not refresh the user-info flows
     * afterwards.
     */
    fun updatenickNameInfo(userInfo: UpdateUserInfoBody) {
        viewModelScope.launch {
            _rUpdateUserInfo.value = ApiState.Loading
            try {
                val rb = apiService.updateUserInfo(userInfo)
                if (rb.code == 200) {
                    _rUpdateUserInfo.value = ApiState.Success(rb)
                } else {
                    _rUpdateUserInfo.value = ApiState.Error(rb.msg)
                }
            } catch (e: java.io.IOException) {
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _rUpdateUserInfo.value = ApiState.Error(e.message)
            }
        }
    }

    /**
     * Uploads a multipart avatar image with a text description part. The response replaces
     * whatever getUserInfoUpdate seeded in rUpdateUserInfoAvatar.
     */
    fun updateUserInfoAvatar(
        file: MultipartBody.Part,
        description: RequestBody
    ) {
        viewModelScope.launch {
            _rUpdateUserInfoAvatar.value = ApiState.Loading
            try {
                // Named arguments pin each part to its parameter, so swapping the order here
                // cannot send the description as the file.
                val result = apiService.updateUserInfoAvatar(file= file, description = description)
                if (result.code == 200) {
                    _rUpdateUserInfoAvatar.value = ApiState.Success(result)
                } else {
                    _rUpdateUserInfoAvatar.value = ApiState.Error(result.msg)
                }
            } catch (e: java.io.IOException) {
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                _rUpdateUserInfoAvatar.value = ApiState.Error(e.message)
            }
        }
    }

}
