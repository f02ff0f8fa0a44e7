package cynonix.com.smartconnect.net.bean

/**
 * 传感器数据的数据模型
 */
data class SensorData(
    val deviceId: String,
    val time: Long,
    val name: String,
    val dataType: String,
    val propList: List<SensorProperty>
)
