package cynonix.com.smartconnect.net.bean

/**
 * 谷歌账号登录参数
 */
data class LoginByGoogleBody(
    // 谷歌客户端Token
    val idToken: String,

    // 该字段表示第三方平台来源
    val os: String,
)
