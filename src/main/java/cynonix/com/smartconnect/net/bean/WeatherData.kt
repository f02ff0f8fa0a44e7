/*
 * Wraps a single non-null WeatherInfo under the weatherData property.
 */
package cynonix.com.smartconnect.net.bean

data class WeatherData(
    val weatherData: WeatherInfo,
)
