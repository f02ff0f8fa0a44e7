/*
 * Groups a timestamp string, nullable untyped params and a device id into one value.
 */
package cynonix.com.smartconnect.net.bean

data class UnBindDeviceBody(
    val timestamp:String,
    val params:Any?,
    val deviceId:String


)
