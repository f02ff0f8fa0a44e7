/*
 * Request body pairing a device with its push token; isSandbox defaults to 0.
 */
package cynonix.com.smartconnect.net.bean

data class PushMessageTokenBody(
    val deviceId: String,
    val osType: String = "android",
    val deviceModel: String,
    val token: String,
    val isSandbox: Int = 0     //沙盒环境:0-否，1-是
)
