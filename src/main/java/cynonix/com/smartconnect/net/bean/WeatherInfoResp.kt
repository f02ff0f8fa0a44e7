/*
 * Pairs code, errCode and msg with a WeatherData payload, and every field is non-null.
 */
package cynonix.com.smartconnect.net.bean

data class WeatherInfoResp(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: WeatherData,
)
