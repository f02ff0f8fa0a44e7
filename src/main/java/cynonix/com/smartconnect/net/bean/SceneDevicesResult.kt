/*
 * Holds a list of scene device entries together with a total count.
 */
package cynonix.com.smartconnect.net.bean

data class SceneDevicesResult(val dataList: List<SceneDeviceData>, val total: Int) {
}
