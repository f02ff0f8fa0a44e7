package cynonix.com.smartconnect.net.bean

/**
 * 传感器数据属性
 */
data class SensorProperty(val code: String, val label: String, val value: Float, val desc: String, val unit: String)
