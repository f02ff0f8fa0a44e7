/*
 * Wraps the sensor readings list carried as SensorHistoryResponse's nullable data field.
 */
package cynonix.com.smartconnect.net.bean

data class SensorHistoryData(val dataList: List<SensorData>) {

}
