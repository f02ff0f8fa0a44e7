/*
 * Suspends while the device list flow is collected, passing every emission to
 * DeviceListLogCollector.
 */
package cynonix.com.smartconnect.home.fragment

suspend fun IHomeFragment.collectDeviceList() {
    deviceDataModel.deviceList.collect(DeviceListLogCollector)
}
