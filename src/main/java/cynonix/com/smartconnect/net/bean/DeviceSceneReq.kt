/*
 * Pairs a reassignable timestamp with untyped, nullable params; both fields can be replaced after
 * construction.
 */
package cynonix.com.smartconnect.net.bean

data class DeviceSceneReq(
    var timestamp: String,
    var params: Any?
)
