package cynonix.com.smartconnect.net.bean

/**
 * 布防模式参数
 */
data class StandByOnBody(val timestamp: String, val params: Any?, val deviceId: String) {
}
