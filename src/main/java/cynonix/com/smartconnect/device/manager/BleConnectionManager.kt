/*
 * Holds at most one BlufiClient for the app, tied to the device it was opened for. getClient
 * reuses that client for the same device; otherwise it closes the old client and opens a new one.
 * setCallback, resetSequence and the getter act only on the client currently held, and do nothing
 * or return null when there is none. disconnect closes the client and forgets the device.
 */
package cynonix.com.smartconnect.device.manager

import android.bluetooth.BluetoothDevice
import android.content.Context
import blufi.espressif.BlufiCallback
import blufi.espressif.BlufiClient
import cynonix.com.smartconnect.util.LogUtil

object BleConnectionManager {
    private var blufiClient: BlufiClient? = null
    private var currentDevice: BluetoothDevice? = null

    fun getClient(context: Context, device: BluetoothDevice): BlufiClient {
        if (blufiClient == null) {
            LogUtil.d("BleConnectionManager", "没有已连接设备，创建新连接: ${device.address}")
        } else if (currentDevice != device) {
            LogUtil.d("BleConnectionManager", "切换到新设备: ${device.address}，原设备: ${currentDevice?.address}")
        } else {
            LogUtil.d("BleConnectionManager", "复用已有设备连接: ${device.address}")
        }
        // The old client is closed before it is replaced, so only one client is held at a time.
        if (blufiClient == null || currentDevice != device) {
            blufiClient?.close()
            blufiClient = BlufiClient(context, device)
            currentDevice = device
        }
        // Non-null here because the branch above assigns it whenever it was null.
        return blufiClient!!
    }

    /**
     * Has effect only after getClient; before that call, the callback is dropped without notice.
     */
    fun setCallback(callback: BlufiCallback) {
        blufiClient?.setBlufiCallback(callback)
    }

    fun disconnect() {
        LogUtil.d("BleConnectionManager", "断开连接，清理资源")
        blufiClient?.close()
        blufiClient = null
        currentDevice = null
    }

    fun isConnected(): Boolean {
        // Reports only that a client object is held, not the state of the Bluetooth link.
        return blufiClient != null
    }

    /**
     * 重置序列号
     */
    fun resetSequence() {
        blufiClient?.resetSequence()
    }

    /**
     * 获取当前的BlufiClient实例
     * @return BlufiClient实例，如果未连接则返回null
     */
    fun getBlufiClientInstance(): BlufiClient? {
        return blufiClient
    }
}
