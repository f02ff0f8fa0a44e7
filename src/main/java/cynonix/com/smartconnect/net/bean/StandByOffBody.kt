package cynonix.com.smartconnect.net.bean

/**
 * 撤防参数
 */
data class StandByOffBody(val timestamp: String, val params: Any?, val deviceId: String) {
}
