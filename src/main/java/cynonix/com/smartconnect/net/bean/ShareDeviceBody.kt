package cynonix.com.smartconnect.net.bean

/**
 * 分享设备
 * 参数说明。
 * toUserName：接收方用户名。
 * deviceId：设备id。
 * timestamp：时间戳。
 */
data class ShareDeviceBody(val timestamp: String, val params: Any?, val deviceId: String, val toUserName:String) {
}
