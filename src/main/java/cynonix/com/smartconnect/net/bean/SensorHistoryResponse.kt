package cynonix.com.smartconnect.net.bean

/**
 * 历史传感器数据响应
 */
data class SensorHistoryResponse(val code: Int, val errCode: String, val msg: String, val data: SensorHistoryData?) {
}
