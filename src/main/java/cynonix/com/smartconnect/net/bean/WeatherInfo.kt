/*
 * Groups city, condition, daylight, temperature and humidity values, all non-null, with
 * temperature the only Float.
 */
package cynonix.com.smartconnect.net.bean

data class WeatherInfo(
    val cityId: Int,
    val cityName: String,
    val condition: String,
    val conditionIcon: String,
    val daylight: Int,
    val temperature: Float,
    val humidity: Int,
)
