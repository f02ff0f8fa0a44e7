/*
 * A ViewModel for the login screen: it calls the backend through a lazily built API service and
 * hands each result to observers through LiveData. Each action launches a coroutine in
 * viewModelScope and waits on a suspend call. On success it sets a private MutableLiveData. On
 * failure, an IOException becomes a string resource id and any other exception becomes message
 * text. Navigation menu results are wrapped in ApiState, either from the server or from a locally
 * built two-entry list. A successful ad list also saves its preview images to shared preferences.
 */
package cynonix.com.smartconnect.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.io.IOException
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.AdResponse
import cynonix.com.smartconnect.net.bean.CodeResponse
import cynonix.com.smartconnect.net.bean.GetNavMenuBody
import cynonix.com.smartconnect.net.bean.GetNavMenuResp
import cynonix.com.smartconnect.net.bean.ListAdsBody
import cynonix.com.smartconnect.net.bean.LoginByGoogleBody
import cynonix.com.smartconnect.net.bean.LoginBody
import cynonix.com.smartconnect.net.bean.LoginResp
import cynonix.com.smartconnect.net.bean.RGetNavMenuResp
import cynonix.com.smartconnect.util.LogUtil
import cynonix.com.smartconnect.util.SharedPreferencesUtil

class LoginViewModel : ViewModel() {
    private val TAG = "LoginViewModel"
    /**
     * Built on first access, then reused by every call in this class.
     */
    val apiService by lazy { ApiServiceHelper.createService(ApiService::class.java) }


    private val _code = MutableLiveData<CodeResponse>()
    private val _loginResp = MutableLiveData<LoginResp>()
    private val _loginByGoogle = MutableLiveData<LoginResp>()

    private val _toastMessage = MutableLiveData<String>()

    private val _toastMessageResId = MutableLiveData<Int>()

    /**
     * ApiState lets observers tell success from error; both getNavMenuList and
     * mockGetNavMenuResponse write here.
     */
    private val _rGetNavMenuResp = MutableLiveData< ApiState<RGetNavMenuResp>>()

    private val _rGetAdListRespData = MutableLiveData<AdResponse>()

    val rGetAdListRespData: LiveData<AdResponse>
        get() = _rGetAdListRespData

    /**
     * 获取广告列表
     * @param listAdsBody
     */
    fun getAdList(listAdsBody: ListAdsBody) {
        LogUtil.e(TAG, "调用接口：getAdList")
        viewModelScope.launch {
            try {
                val response = apiService.getListAds(listAdsBody)
                // Only code 200 publishes; any other code is just logged, so observers of
                // rGetAdListRespData see no update.
                if (response.code == 200) {
                    _rGetAdListRespData.value = response
                    // A null data or null list becomes empty, and saving is skipped, so whatever
                    // list was stored before stays.
                    val adList = response.data?.adList ?: emptyList()
                    if (adList.isNotEmpty()) {
                        // Ads without previewImg are dropped; e.g. three ads with one null image
                        // save two strings.
                        val imageList = adList.mapNotNull { it.previewImg }
                        val preferencesUtil = SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext)
                        preferencesUtil.saveStringList("ad_list", imageList)
                        LogUtil.e(TAG, "==========广告图片列表保存成功: $imageList")
                    }

                } else {
                    LogUtil.e(TAG, "==========广告调用接口：${response.msg}")
                }
            }catch (e: Exception) {
                val errorMessage = e.message ?: "Unknown error"
                LogUtil.e(TAG, "==========广告接口请求失败: $errorMessage")
            }
        }
    }

    /**
     * 获取导航菜单
     * @param getNavMenuBody
     */
    fun getNavMenuList(getNavMenuBody: GetNavMenuBody) {
        LogUtil.e(TAG, "调用接口：getNavMenuList")
        viewModelScope.launch {
            try {
                val response = apiService.getNavMenuList(getNavMenuBody)
                println("================================getNavMenuList:$response")
                if (response.code==200){
                    _rGetNavMenuResp.value = ApiState.Success(response)
                }else{
                    // The error text is the server message with a leading space.
                    _rGetNavMenuResp.value = ApiState.Error(" ${response.msg}")
                    LogUtil.e(TAG, "调用接口：${response.msg}")
                }
            }catch (e: IOException) {
                _rGetNavMenuResp.value = ApiState.Error(SmartConnectApplication.getInstance().getString(R.string.DEVICEDETAILS_NetWoreError))
                LogUtil.e(TAG, "调用接口：${SmartConnectApplication.getInstance().getString(R.string.DEVICEDETAILS_NetWoreError)}")
            } catch (error: Exception) {
                // When the exception has no message, toString() yields the text "null".
                _rGetNavMenuResp.value = ApiState.Error(error.message.toString())
                LogUtil.e(TAG, "调用接口：${error.message}")
            }
        }
    }
    /**
     * Builds the menu without any network call and sets it at once with value, so it must run on
     * the main thread.
     */
    fun mockGetNavMenuResponse(storeName: String,aiName:String) {
        LogUtil.e(TAG, "调用接口：mockGetNavMenuResponse")

        // 从存储中获取环境配置
        val preferencesUtil = SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext)
        // A missing key falls back to "production"; any other stored value picks the test address.
        val selectedEnvironmentCode = preferencesUtil.get("selected_environment_code", "production")

        val isProduction = selectedEnvironmentCode == "production"


        // The {language} and {token} placeholders are left unfilled here.
        val baseUrl =   if (isProduction) {"https://chatbot.vendor.example/chat/?language={language}&token={token}"} else  {"https://test.vendor.example/chat/?language={language}&token={token}"}
        val shopifyUrl =   if (isProduction) {"https://shop.vendor.example"} else  {"https://shop.vendor.example"}


        // Code 200 matches the success check of the real call; the two entries differ by type,
        // "store" and "aiask".
        val mockResponse = RGetNavMenuResp(200, "", "Success", listOf(
            GetNavMenuResp(storeName,"store",shopifyUrl,0,0,0),
         GetNavMenuResp(aiName,"aiask",baseUrl,0,1,0)
        ))

        _rGetNavMenuResp.value = ApiState.Success(mockResponse)
    }

    /**
     * Returns a Result instead of updating LiveData. The response code is not checked, so a
     * non-200 reply still counts as success. Both catch branches yield the same failure.
     */
    suspend fun fetchUser(getNavMenuBody: GetNavMenuBody): Result<RGetNavMenuResp> {
        return try {
            val response = apiService.getNavMenuList(getNavMenuBody)
            Result.success(response)
        } catch (e: IOException) {
            Result.failure(e)
        }catch (e: Exception) {
            Result.failure(e)
        }
    }


    val code: LiveData<CodeResponse> get() = _code

    val loginResp: LiveData<LoginResp>
        get() = _loginResp

    val loginByGoogle: LiveData<LoginResp>
        get() = _loginByGoogle

    val rGetNavMenuRespData: LiveData<ApiState<RGetNavMenuResp>> get() = _rGetNavMenuResp

    /**
     * Exposed as MutableLiveData, so code outside this class can post to it as well.
     */
    val toastMessage: MutableLiveData<String>
        get() = _toastMessage

    val toastMessageResId: MutableLiveData<Int>
        get() = _toastMessageResId

    fun refreshCaptcha() {
        viewModelScope.launch {
            try {
                val data = apiService.getCode()
                _code.value = data
                // The uuid is saved after the captcha is published.
                SharedPreferencesUtil.getInstance(SmartConnectApplication.getContext()).put("uuid", data.uuid)
            } catch (e: IOException) {
                // Errors use postValue, which delivers later on the main thread, while success
                // sets the value at once.
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (error: Exception) {
                toastMessage.postValue(error.message)
            }
        }
    }

    fun login(email: String, password: String, code: String, uuid: String) {
        viewModelScope.launch {
            try {
                val data = apiService.login(LoginBody(email, password, code, uuid))
                // Published whatever its code; observers must check the reply themselves.
                _loginResp.value = data
            } catch (e: IOException) {
                _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
            } catch (error: Exception) {
                toastMessage.postValue(error.message)
            }
        }
    }

    fun loginByGoogle(token:String) {
        // Inside apply, loginGoogle resolves on apiService; the platform is always sent as
        // "android".
        apiService.apply {
            viewModelScope.launch {
                try {
                    val data = loginGoogle(LoginByGoogleBody(token,"android"))
                    _loginByGoogle.value = data
                } catch (e: IOException) {
                    _toastMessageResId.postValue(R.string.DEVICEDETAILS_NetWoreError)
                } catch (error: Exception) {
                    toastMessage.postValue(error.message)
                }
            }
        }
    }
}
