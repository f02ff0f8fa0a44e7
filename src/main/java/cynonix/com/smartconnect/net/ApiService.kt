/*
 * Declares the backend HTTP endpoints as a Retrofit interface, covering device binding and
 * control, scenes, OTA upgrades, login and account recovery, the user profile, notices, push
 * tokens and voice assistant linking. Every method is a suspend function, so it must be called
 * from a coroutine and returns the decoded response body directly. Retrofit builds the
 * implementation, and ApiServiceHelper does this through RetrofitClient.retrofit.create on each
 * call. Paths have no leading slash, so Retrofit resolves them against the base URL of that
 * Retrofit instance. The comments mark registration and password recovery as multi-step flows, and
 * the phone variants reuse the email request and response types.
 */
package cynonix.com.smartconnect.net

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part

import cynonix.com.smartconnect.net.bean.ActiveReportUpBody
import cynonix.com.smartconnect.net.bean.AdResponse
import cynonix.com.smartconnect.net.bean.AddDeviceBody
import cynonix.com.smartconnect.net.bean.AuthUserBody
import cynonix.com.smartconnect.net.bean.AuthUserResp
import cynonix.com.smartconnect.net.bean.BleDataChangeBody
import cynonix.com.smartconnect.net.bean.BleStatusBody
import cynonix.com.smartconnect.net.bean.CheckOTAResultBody
import cynonix.com.smartconnect.net.bean.CodeResponse
import cynonix.com.smartconnect.net.bean.DeleteUserNotificationBody
import cynonix.com.smartconnect.net.bean.DeviceControlBody
import cynonix.com.smartconnect.net.bean.DeviceDetailBody
import cynonix.com.smartconnect.net.bean.DeviceSceneReq
import cynonix.com.smartconnect.net.bean.EditSceneBody
import cynonix.com.smartconnect.net.bean.EditSceneNameBody
import cynonix.com.smartconnect.net.bean.ExchangeCodeBody
import cynonix.com.smartconnect.net.bean.ForgetPasswordEmailCompleteBody
import cynonix.com.smartconnect.net.bean.ForgetPasswordEmailStartBody
import cynonix.com.smartconnect.net.bean.ForgetPasswordEmailValidBody
import cynonix.com.smartconnect.net.bean.GetNavMenuBody
import cynonix.com.smartconnect.net.bean.HistoryDataBody
import cynonix.com.smartconnect.net.bean.ListAdsBody
import cynonix.com.smartconnect.net.bean.LoadNetInfoBody
import cynonix.com.smartconnect.net.bean.LoadOTADataBody
import cynonix.com.smartconnect.net.bean.LoginBody
import cynonix.com.smartconnect.net.bean.LoginByGoogleBody
import cynonix.com.smartconnect.net.bean.LoginResp
import cynonix.com.smartconnect.net.bean.NoticeAsReadBody
import cynonix.com.smartconnect.net.bean.NoticeCountResp
import cynonix.com.smartconnect.net.bean.NoticeResponse
import cynonix.com.smartconnect.net.bean.OtaUpgradeBody
import cynonix.com.smartconnect.net.bean.PushMessageTokenBody
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.net.bean.RCheckOTAResultResp
import cynonix.com.smartconnect.net.bean.RDeviceData
import cynonix.com.smartconnect.net.bean.RForgetPasswordEmailStartResp
import cynonix.com.smartconnect.net.bean.RForgetPasswordEmailValidResp
import cynonix.com.smartconnect.net.bean.RGetNavMenuResp
import cynonix.com.smartconnect.net.bean.RListDeviceDataResult
import cynonix.com.smartconnect.net.bean.RListDeviceSceneData
import cynonix.com.smartconnect.net.bean.RListPrefixdata
import cynonix.com.smartconnect.net.bean.RLoadNetInfoResp
import cynonix.com.smartconnect.net.bean.RLoadOTADataResp
import cynonix.com.smartconnect.net.bean.RRegisterEmailCompleteResp
import cynonix.com.smartconnect.net.bean.RRegisterEmailStartResp
import cynonix.com.smartconnect.net.bean.RSceneDevicesResult
import cynonix.com.smartconnect.net.bean.RUserInfoData
import cynonix.com.smartconnect.net.bean.RVoiceAuthInfoResp
import cynonix.com.smartconnect.net.bean.RegisterEmailCompleteBody
import cynonix.com.smartconnect.net.bean.RegisterEmailStartBody
import cynonix.com.smartconnect.net.bean.RemoveSceneBody
import cynonix.com.smartconnect.net.bean.SensorHistoryResponse
import cynonix.com.smartconnect.net.bean.ShareDeviceBody
import cynonix.com.smartconnect.net.bean.StandByOffBody
import cynonix.com.smartconnect.net.bean.StandByOnBody
import cynonix.com.smartconnect.net.bean.UnBindDeviceBody
import cynonix.com.smartconnect.net.bean.UpdateUserInfoBody
import cynonix.com.smartconnect.net.bean.UserInfoAvatarResult
import cynonix.com.smartconnect.net.bean.UserNoticeListBody
import cynonix.com.smartconnect.net.bean.WeatherBody
import cynonix.com.smartconnect.net.bean.WeatherInfoResp

interface ApiService {

    // 添加设备
    @POST("iotmanager/device/addDevice")
    suspend fun addDevice(@Body addDevice: AddDeviceBody): RBoolean

    // 解绑设备
    @POST("iotmanager/device/unbindDevice")
    suspend fun unbindDevice(@Body unbind: UnBindDeviceBody): RBoolean


    // 命名设备
    @POST("iotmanager/device/editName")
    suspend fun editName(@Body name: EditSceneNameBody): RBoolean

    // 编辑场景
    @POST("iotmanager/device/editScene")
    suspend fun editScene(@Body scene: EditSceneBody): RBoolean

    // 删除场景
    @POST("iotmanager/device/removeScene")
    suspend fun removeScene(@Body remove: RemoveSceneBody): RBoolean

    // 分享设备
    @POST("iotmanager/device/shareDevice")
    suspend fun sharedDevice(@Body share: ShareDeviceBody): RBoolean

    // 获取场景设备列表
    @POST("iotmanager/device/listSceneDevices")
    suspend fun getlistSceneDevices(@Body deviceSceneReq: DeviceSceneReq): RSceneDevicesResult

    // 获取场景
    @POST("iotmanager/scene/listScene")
    suspend fun getlistScene(@Body deviceSceneReq: DeviceSceneReq): RListDeviceSceneData

    // 获取系统场景
    @POST("iotmanager/scene/listSysScene")
    suspend fun getlistSysScene(@Body deviceSceneReq: DeviceSceneReq): RListDeviceSceneData

    // 获取列表设备
    @POST("iotmanager/device/listDevices")
    suspend fun getlistDevice(@Body deviceSceneReq: DeviceSceneReq): RListDeviceDataResult

    // 获取设备前缀列表
    @POST("iotmanager/device/listPrefixList")
    suspend fun getlistSceneDevicesPrefix(@Body deviceSceneReq: DeviceSceneReq): RListPrefixdata

    // 获取设备历史数据
    @POST("iotmanager/device/listHistoryGroupDatas")
    suspend fun loadHistoryData(@Body loadHistoryDataBody: HistoryDataBody): SensorHistoryResponse

    // 获取设备网络信息
    @POST("iotmanager/device/loadNetWorkInfo")
    suspend fun loadNetWorkInfo(@Body netinfo: LoadNetInfoBody): RLoadNetInfoResp

    // 获取OTA数据
    @POST("iotmanager/device/loadOTAData")
    suspend fun loadOTAData(@Body loadOTADataBody: LoadOTADataBody): RLoadOTADataResp

    // 获取设备主要详细信息
    @POST("iotmanager/device/loadDeviceData")
    suspend fun deviceDetail(@Body detail: DeviceDetailBody): RDeviceData

    //设备控制
    @POST("iotmanager/device/controlDevice")
    suspend fun deviceControl(@Body control: DeviceControlBody): RBoolean

    //蓝牙状态变更
    @POST("iotmanager/device/bleStatusChange")
    suspend fun deviceBluetoothStatu(@Body status: BleStatusBody): RBoolean

    //蓝牙数据变更
    @POST("iotmanager/device/bleDataChange")
    suspend fun deviceBluetoothChangeData(@Body data: BleDataChangeBody): RBoolean

    //待机开启
    @POST("iotmanager/device/standbyOn")
    suspend fun devicePowerOn(@Body standBy: StandByOnBody): RBoolean

//待机关闭
    @POST("iotmanager/device/standbyOff")
    suspend fun devicePowerOff(@Body standBy: StandByOffBody): RBoolean

    // 上报设备上线信息
    @POST("iotmanager/device/activeReportUp")
    suspend fun activeReportUp(@Body data: ActiveReportUpBody): RBoolean

    // 获取导航菜单列表
    @POST("system/brand/app/getNavMenuList")
    suspend fun getNavMenuList(@Body menu: GetNavMenuBody): RGetNavMenuResp

    // 用户授权
    @POST("iotmanager/configure/authUser")
    suspend fun userAuth(@Body login: AuthUserBody): AuthUserResp

    // 检查OTA结果
    @POST("iotmanager/device/checkOTAResult")
    suspend fun checkOTAResult(@Body checkOTAResultBody: CheckOTAResultBody): RCheckOTAResultResp

    // 获取code
    @GET("code")
    suspend fun getCode(): CodeResponse

    // OTA升级
    @POST("iotmanager/device/otaUpgrade")
    suspend fun otaUpgrade(@Body otaUpgradeBody: OtaUpgradeBody): RBoolean

    // Google登入
    @POST("auth/loginByGoogle")
    suspend fun loginGoogle(@Body login: LoginByGoogleBody): LoginResp

    // 登入
    @POST("auth/login")
    suspend fun login(@Body login: LoginBody): LoginResp

    // 登出
    @DELETE("auth/logout")
    suspend fun logout(): RBoolean

    // 获取广告
    @POST("webmanager//ad/listAds")
    suspend fun getListAds(@Body listAdsBody: ListAdsBody): AdResponse

    // 获取用户信息
    @GET("system/user/getInfo")
    suspend fun getUserInfoUpdate(): RUserInfoData

    // 更新用户头像 - form
    @Multipart
    @POST("system/user/profile/avatar")
    suspend fun updateUserInfoAvatar(
        @Part file: MultipartBody.Part,
        @Part("description") description: RequestBody
    ): UserInfoAvatarResult

    // 更新用户相关数据
    @PUT("system/user/profile")
    suspend fun updateUserInfo(@Body userInfo: UpdateUserInfoBody): RBoolean

    // 注册 第一步 输入电子邮件 注册
    @POST("auth/registerEmailStart")
    suspend fun registerStart(@Body email: RegisterEmailStartBody): RRegisterEmailStartResp

    // 注册 第二步 输入验证代码注册
    @POST("auth/registerEmailComplete")
    suspend fun registerEnd(@Body emailEnd: RegisterEmailCompleteBody): RRegisterEmailCompleteResp

    // 注册 第一步 输入电话号码注册
    @POST("auth/registerPhoneStart")
    suspend fun phoneRegisterStart(@Body email: RegisterEmailStartBody): RRegisterEmailStartResp

    // 注册 第二步 输入验证代码注册
    @POST("auth/registerPhoneComplete")
    suspend fun phoneRegisterEnd(@Body emailEnd: RegisterEmailCompleteBody): RRegisterEmailCompleteResp

    // 忘记密码 步骤1 忘记密码首先由电子邮件交给代码
    @POST("auth/forgetPasswordEmailStart")
    suspend fun forgetPasswordEmailStart(@Body forgetstart: ForgetPasswordEmailStartBody): RForgetPasswordEmailStartResp

    // 忘记密码 步骤2 验证电子邮件代码
    @POST("auth/forgetPasswordEmailValid")
    suspend fun forgetPasswordEmailValid(@Body forgetComplete: ForgetPasswordEmailValidBody): RForgetPasswordEmailValidResp

    // 忘记密码 第三步 忘记密码Email Save
    @POST("auth/forgetPasswordEmailComplete")
    suspend fun forgetPasswordEmailComplete(@Body forgetComplete: ForgetPasswordEmailCompleteBody): RBoolean
    // 忘记密码 步骤1 由手机号获取代码
    @POST("auth/forgetPasswordPhoneStart")
    suspend fun forgetPasswordPhoneStart(@Body forgetstart: ForgetPasswordEmailStartBody): RForgetPasswordEmailStartResp
    // 忘记密码 步骤2 验证手机代码
    @POST("auth/forgetPasswordPhoneValid")
    suspend fun forgetPasswordPhoneValid(@Body forgetComplete: ForgetPasswordEmailValidBody): RForgetPasswordEmailValidResp

    // 忘记密码 第三步 忘记密码Phone Save
    @POST("auth/forgetPasswordPhoneComplete")
    suspend fun forgetPasswordPhoneComplete(@Body forgetComplete: ForgetPasswordEmailCompleteBody): RBoolean

    // 获取天气
    @POST("webmanager/weather/info")
    suspend fun getWeather(@Body weatherBody: WeatherBody): WeatherInfoResp

    // 删除用户
    @DELETE("system/user/destroy")
    suspend fun destroyUserInfo(): RBoolean

    // Notice

    //删除用户通知
    @POST("system/notice/deleteUserNotices")
    suspend fun deleteUserNotification(@Body deleteUserBody: DeleteUserNotificationBody): RBoolean

    // 将公告标记为已读
    @POST("system/notice/markNoticeAsRead")
    suspend fun markNoticeAsRead(@Body noticeAsReadBody: NoticeAsReadBody): RBoolean

    // 获取用户通知列表
    @POST("system/notice/userNotices")
    suspend fun userNotices(@Body userNoticeListBody: UserNoticeListBody): NoticeResponse

    //     获取用户通知计数
    @POST("system/notice/userNoticeCount")
    suspend fun userNoticeCount(): NoticeCountResp

    // 注册或更新设备的推送消息令牌
    @POST("system/messagepush/registerPushToken")
    suspend fun pushMessageToken(@Body token: PushMessageTokenBody): RBoolean

    //     获取语音授权信息
    @GET("iotmanager/deviceVoice/getAuthInfo")
    suspend fun deviceVoiceGetAuthInfo(): RVoiceAuthInfoResp

    //     绑定Alexa
    @POST("iotmanager/deviceVoice/alexa/exchangeCode")
    suspend fun deviceVoiceExchangeCode(@Body code: ExchangeCodeBody): RBoolean

    //     从Alexa取消系统绑定
    @POST("iotmanager/deviceVoice/alexa/revokeAuth")
    suspend fun deviceVoiceRevodeauth(): RBoolean

    //     从Google解除绑定系统
    @POST("iotmanager/deviceVoice/google/revokeAuth")
    suspend fun deviceVoiceRevodeauthGoogle(): RBoolean

}
