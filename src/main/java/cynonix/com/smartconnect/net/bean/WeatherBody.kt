package cynonix.com.smartconnect.net.bean

import cynonix.com.smartconnect.util.TimeUtils

//设备天气
data class WeatherBody(
    val timestamp: String = TimeUtils.getCurrentTimestamp().toString(),
    val params: Any? = null,
    val latitude: String?,
    val longitude: String?,
)
