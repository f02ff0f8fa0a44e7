/*
 * Wraps a BLETool behind a callback of its own type, forwarding each BLETool callback method
 * unchanged to the caller's BLEToolNew.BLECallback. Only the scan methods are exposed, each
 * delegating straight to the wrapped tool, so the running scan, its scanner and its timeout live
 * in that tool alone.
 */
package cynonix.com.smartconnect.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context

/**
 * Scan-only BLE tool with its own callback type. Scanning is done by a [BLETool], so the
 * behaviour is the same: the scan ends by itself after the timeout with onScanComplete, and a
 * scan that cannot start or fails is reported as onError(-7, …). This tool never connects, so
 * the GATT methods of [BLECallback] are not called.
 */
class BLEToolNew(context: Context, private val callback: BLECallback) {

    /**
     * Same signatures as BLETool.BLECallback, so the adapter below forwards every method without
     * converting arguments.
     */
    interface BLECallback {
        fun onScanResult(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray, manufacturerData: Map<Int, ByteArray>?)
        fun onScanComplete()
        fun onError(errorCode: Int, message: String)
        fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int)
        fun onServicesDiscovered(device: BluetoothDevice, services: List<BluetoothGattService>)
        fun onMtuChanged(device: BluetoothDevice, mtu: Int, status: Int)
        fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic)
        fun onCharacteristicWrite(characteristic: BluetoothGattCharacteristic, status: Int)
    }

    /**
     * Built with the constructor's context and kept for this object's lifetime; the object passed
     * in is its only callback, so every event, errors included, reaches the caller through it.
     */
    private val tool = BLETool(context, object : BLETool.BLECallback {
        override fun onScanResult(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray, manufacturerData: Map<Int, ByteArray>?) =
            callback.onScanResult(device, rssi, scanRecord, manufacturerData)

        override fun onScanComplete() = callback.onScanComplete()

        override fun onError(errorCode: Int, message: String) = callback.onError(errorCode, message)

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
            callback.onConnectionStateChange(gatt, status, newState)

        override fun onServicesDiscovered(device: BluetoothDevice, services: List<BluetoothGattService>) =
            callback.onServicesDiscovered(device, services)

        override fun onMtuChanged(device: BluetoothDevice, mtu: Int, status: Int) =
            callback.onMtuChanged(device, mtu, status)

        override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) =
            callback.onCharacteristicChanged(characteristic)

        override fun onCharacteristicWrite(characteristic: BluetoothGattCharacteristic, status: Int) =
            callback.onCharacteristicWrite(characteristic, status)
    })

    /**
     * Reflects the adapter, not the scan; false when the device has no Bluetooth adapter.
     */
    fun isBluetoothEnabled(): Boolean = tool.isBluetoothEnabled()

    /** True while a scan is running (false once Bluetooth is off). */
    fun isScanning(): Boolean = tool.isScanning()

    /** Starts (or restarts) a scan that ends after [timeoutMs] with onScanComplete. */
    fun startScan(timeoutMs: Long) = tool.startScan(timeoutMs)

    /** Stops the scan without onScanComplete. */
    fun stopScan() = tool.stopScan()

    /** Stops the scan and drops the pending timeout; the tool can still scan again afterwards. */
    fun release() = tool.stopScanRelease()
}
