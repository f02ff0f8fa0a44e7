/*
 * Holds the relative endpoint paths for the backend, the base URLs for each server environment,
 * the SharedPreferences key names for login, language, region and device-connection data, and
 * helpers that build legal-page and chatbot links. Every path is relative with no leading slash,
 * and every base URL ends in a slash, so the two join with exactly one separator. USER_PRIVACY_URL
 * reads the stored environment through SharedPreferencesUtil and
 * SmartConnectApplication.getInstance(), so its getters work only once the application instance
 * exists.
 */
package cynonix.com.smartconnect.net

import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.util.SharedPreferencesUtil

object Constant {

    /**
     * User profile paths: reading the current user, uploading an avatar and saving profile changes
     * all sit under the system/user prefix.
     */
    const val USER_INFO_UPDATE = "system/user/getInfo"
    const val USER_INFO_UPDATE_AVATAR = "system/user/profile/avatar"
    const val USER_INFO_UPDATE_PUT = "system/user/profile"

    //用户销户
    const val USER_INFO_DESTROY = "system/user/destroy"

    /**
     * The navigation menu lives under system/brand, while scene and device paths below share the
     * iotmanager prefix; scenes are listed in two separate calls, system scenes and custom scenes.
     */
    const val GET_NAV_MENU_LIST =  "system/brand/app/getNavMenuList"
    const val SCENE_SYS_LIST =  "iotmanager/scene/listSysScene"
    const val SCENE_CUSTOM_LIST =  "iotmanager/scene/listScene"
    /**
     * Three device listings: the full list, a prefix list and the devices tied to scenes.
     */
    const val DEVICE_LIST =  "iotmanager/device/listDevices"
    const val DEVICE_LIST_PREFIX =  "iotmanager/device/listPrefixList"
    const val DEVICE_LIST_SCENE =  "iotmanager/device/listSceneDevices"

    /**
     * Per-device operations on a device already in the list: renaming, reassigning its scene,
     * loading its current data and loading grouped history data.
     */
    const val DEVICE_NAME_EDIT =  "iotmanager/device/editName"
    const val DEVICE_SCENE_EDIT =  "iotmanager/device/editScene"
    const val DEVICE_DETAIL =  "iotmanager/device/loadDeviceData"
    const val DEVICE_LOAD_HISTORY_DATA =  "iotmanager/device/listHistoryGroupDatas"

    // 添加或者修改OTA信息 发送给硬件
    const val DEVICE_LOAD_OTA_DATA =  "iotmanager/device/loadOTAData"

    // 添加或者修改 网络 信息 接口.
    const val DEVICE_LOAD_NETWORK_INFO =  "iotmanager/device/loadNetWorkInfo"

    // 进行升级接口 下达升级指令接口.
    const val DEVICE_OTA_UPGRADE =  "iotmanager/device/otaUpgrade"

    // 获取升级进度信息接口
    const val DEVICE_OTA_PROGRESS =  "iotmanager/device/checkOTAResult"

    // 删除 发送数据给硬件
    const val DEVICE_SCENE_REMOVE =  "iotmanager/device/removeScene"

    /**
     * Bluetooth data and status changes are reported through separate paths from device add,
     * unbind, share and control.
     */
    const val DEVICE_BLUETOOTH_DATA_CHANGE =  "iotmanager/device/bleDataChange"
    const val DEVICE_BLUETOOTH_STATUS_CHANGE =  "iotmanager/device/bleStatusChange"
    const val DEVICE_ADD =  "iotmanager/device/addDevice"

    const val DEVICE_UNBIND =  "iotmanager/device/unbindDevice"

    const val DEVICE_SHARE =  "iotmanager/device/shareDevice"
    const val DEVICE_CONTROL =  "iotmanager/device/controlDevice"

    /**
     * Standby on and standby off are separate endpoints rather than one toggle with a parameter.
     */
    const val DEVICE_POWER_ON = "iotmanager/device/standbyOn"
    const val DEVICE_POWER_OFF = "iotmanager/device/standbyOff"

    const val DEVICE_ACTIVE_HIGH_FREQUENCY = "iotmanager/device/activeReportUp"  //  高频上传设备数据

    /**
     * Configuration steps for device provisioning: the user is authenticated, a physicsId is
     * generated, then the configuration package is authenticated.
     */
    const val LOGIN_USER_AUTH = "iotmanager/configure/authUser"                    // 用户认证
    const val LOGIN_GENERATE_PHYSICAL = "iotmanager/configure/generatePhysicsId"   // 生成设备认证 physicsId

    const val LOGIN_DEVICE_AUTH = "iotmanager/configure/authConfigure"  // 认证 包信息


    const val DEVICE_VOICE_GETAUTHINFO = "iotmanager/deviceVoice/getAuthInfo"   // 获取语音授权信息

    const val DEVICE_VOICE_EXCHANGECODE = "iotmanager/deviceVoice/alexa/exchangeCode"   // 语音回调地址

    const val DEVICE_VOICE_REVODEAUTH = "iotmanager/deviceVoice/alexa/revokeAuth"      // 断开语音连接 Alexa

    const val DEVICE_VOICE_REVODEAUTH_GOOGLE = "iotmanager/deviceVoice/google/revokeAuth"      // 断开语音连接 Google

    /**
     * Each base URL ends in a slash, which the relative paths above depend on; one constant exists
     * per server environment.
     */
    const val BASE_URL = "https://test.acme-cloud.example/prod-api/"  //外网测试服

    const val BASE_URL_REALEASE = "https://us.acme-cloud.example/prod-api/"  //欧美AC环境
    const val BASE_URL_REALEASE_AC = "https://prod.acme-cloud-cn.example/prod-api/" //国内AC环境

    /**
     * The JSON field name for the result code; TokenInterceptor reads the same name as a literal
     * when checking for 401.
     */
    const val CODE = "code"
    /**
     * Login, Google login, token refresh and logout share the auth prefix with the registration
     * and password flows below.
     */
    const val LOGIN = "auth/login"

    const val LOGIN_GOOGLE = "auth/loginByGoogle"
    const val REFRESH_TOKEN = "auth/refresh"
    const val LOGOUT = "auth/logout"

    //邮箱注册用户
    const val REGISTER = "auth/registerEmailStart"
    /**
     * Registration is two calls: the Start path begins it and the Complete path finishes it, with
     * email and phone versions mirroring each other.
     */
    const val REGISTER_FINISH = "auth/registerEmailComplete"

    //手机注册用户
    const val PHONE_REGISTER = "auth/registerPhoneStart"
    const val PHONE_REGISTER_FINISH = "auth/registerPhoneComplete"


    //忘记密码
    const val FORGET_PASSWORD_START = "auth/forgetPasswordEmailStart"
    /**
     * Password reset is three calls in order: Start, Valid, then Complete; the phone set below has
     * the same shape.
     */
    const val FORGET_PASSWORD_VALID = "auth/forgetPasswordEmailValid"
    const val FORGET_PASSWORD_FINISH = "auth/forgetPasswordEmailComplete"


    //忘记密码
    const val PHONE_FORGET_PASSWORD_START = "auth/forgetPasswordPhoneStart"
    const val PHONE_FORGET_PASSWORD_VALID = "auth/forgetPasswordPhoneValid"
    const val PHONE_FORGET_PASSWORD_FINISH = "auth/forgetPasswordPhoneComplete"


    // 获取天气信息
    const val WEATHER = "webmanager/weather/info"

    /*
    * 广告栏目相关.
    * */
    const val LISTADS = "webmanager//ad/listAds"            // 获取 广告列表接口


    /**
     * One path both registers and unregisters the push token, per its comment, so the direction is
     * set by the request, not the path.
     */
    const val MESSAGEPUSH_REGISTER_PUSHTOKEN = "system/messagepush/registerPushToken"  //接收消息推送或者反注册

    const val MARK_NOTICE_AS_READ = "system/notice/markNoticeAsRead"  // 消息通知，标记为已读

    const val DELETE_USER_NOTICES = "system/notice/deleteUserNotices"    // 消息通知删除操作
    const val USER_NOTICES = "system/notice/userNotices"    // 点击进入消息页面.
    const val USER_NOTICE_COUNT = "system/notice/userNoticeCount"    // 进入消息页面，查询是否有过消息



    /**
     * Key names for values saved in SharedPreferences; renaming a key leaves data saved under the
     * old name unreachable.
     */
    object PrefContant {
        const val IS_LOGGED_IN = "is_logged_in"  // 登录状态
        // 登录用的 账户, 如果是手机登录, 这里保存手机号, 如果是邮箱登录, 这里保存邮箱地址.
        const val USER_NAME = "user_name"
        // 用户的密码.
        const val USER_PASSWORD = "user_password"
        /*
        * 邮箱登录, 邮箱登录模式.
        * 手机登录, 手机号登录模式.
        * */
        const val LOGIN_TYPE = "login_type"
        /**
         * A chosen language or region is saved as several separate entries (display value, code,
         * resource entity name, resource id), so they must be written together to stay consistent.
         */
        const val SelectLanguage:  String = "Select_Language"
        const val SelectLanguageCode: String = "Select_Language_Code"
        const val SelectLanguageResEntityName: String = "Select_Language_Res_EntityName"
        const val SelectLanguageResId: String = "Select_Language_Code_Id"
        const val SelectRegionEntityName: String = "Select_Region_Res_EntityName"
        const val SelectRegionResId: String = "Select_Region_Id"
        /**
         * Keys for cached ad and navigation data; the nav menu has separate keys for the whole
         * response and for the list alone.
         */
        const val KEY_AD_LIST = "ad_list"  // key 广告的列表.
        const val KEY_NAV_MENU_RESPONSE = "nav_menu_response"  // key 导航点击列表信息.
        const val KEY_NAV_MENU_LIST = "nav_menu_list"  // key 导航点击列表信息.
        // 登录时间
        const val LOGIN_TIME = "login_time"

        // 访问 token
        const val ACCESS_TOKEN = "access_token"

        /**
         * Stored next to LOGIN_TIME, which marks when the login was saved.
         */
        const val EXPIRES_IN = "expires_in"  // 登录信息的过期时间.

        // 直连设备需要的信息.
        const val endpoint = "endpoint"
        /**
         * Connection details for directly connected devices, including certificate and private key
         * material, are kept under these preference keys.
         */
        const val clientId = "clientId"
        const val certificate = "certificate"
        const val subTopic   = "subTopic"
        const val privateKey = "privateKey"

        // 保存环境选择
        const val SELECTED_ENVIRONMENT_CODE = "selected_environment_code"
        /**
         * The code key's string matches the literal that USER_PRIVACY_URL.webDomain reads, so
         * changing one requires changing the other.
         */
        const val SELECTED_ENVIRONMENT_NAME = "selected_environment_name"
    }

    /**
     * Shares its name with PrefContant.LOGIN_TYPE, but holds the two Google OAuth client ids, not
     * a login mode.
     */
    object LOGIN_TYPE {
        // google
        const val Google_client_Id = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"

        const val Google_client_Id_vg = "YOUR_GOOGLE_CLIENT_ID_VG.apps.googleusercontent.com"
    }

    /**
     * Builds the user agreement and privacy policy links; each getter runs on every access instead
     * of caching a value.
     */
    object USER_PRIVACY_URL {
        const val webDomains =  "https://prod.acme-cloud-cn.example/"

        /**
         * 获取用户协议和隐私政策页面的基础域名
         */
        val webDomain: String
            get() {
                // Reads the same literal key as PrefContant.SELECTED_ENVIRONMENT_CODE; when no
                // value is stored, it is treated as "production".
                val environmentCode = SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).get("selected_environment_code", "production")
                if ("production" == environmentCode) {
                    return webDomains
                } else {
                    // 其他环境：使用固定域名
                    return webDomains
                }
            }

        // 使用webDomain作为基础URL
        val cnLegalUserUrl: String
            get() {
                // webDomains ends in a slash, so the result is the domain followed directly by
                // cn/legal; the other three getters follow the same pattern with en and privacy.
                return webDomain + "cn/legal"
            }

        val enLegalUserUrl: String
            get() {
                return webDomain + "en/legal"
            }

        val cnLegalPrivacyUrl: String
            get() {
                return webDomain + "cn/privacy"
            }

        val enLegalPrivacyUrl: String
            get() {
                return webDomain + "en/privacy"
            }
    }

    /**
     * Chatbot addresses; the two base URLs end in "?" so query parameters can be appended straight
     * after them.
     */
    object AI_TYPE {

        const val AI_URL = "https://test.acme-cloud.example/chatbot/?language=zh&token=YOUR_TOKEN"

        const val AI_BASE_URL = "https://test.acme-cloud.example/chatbot/?"
        const val AI_REASE_URL = "https://chatbot.acme-cloud.example/chat/?"

    }

}
