package cynonix.com.smartconnect.net.bean

import cynonix.com.smartconnect.util.TimeUtils

//请求广告的数据协议
data class ListAdsBody(
    val timestamp: String= TimeUtils.getCurrentTimestamp().toString(),
    val clientType: String="app",
    val params: Any? = null,
    val latitude: String? = null, // 可空类型
    val longitude: String? = null
)
