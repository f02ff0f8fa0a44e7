/*
 * Holds a device id, a reassignable timestamp and untyped, nullable params.
 */
package cynonix.com.smartconnect.net.bean

data class DeviceDetailBody(var timestamp: String,val params: Any?,val deviceId:String)
