// A stand-in for a provisionable device (a device is not rebuilt here): on Robolectric's Bluetooth
// shadows it advertises its name and manufacturer data every second, accepts a GATT connection with the Blufi
// service, and answers the plain Blufi framing that stubs/blufi's BlufiClient describes in its
// header: version, Wi-Fi list, station configuration, custom data (echoed back) and status. Given an SSID and
// password it "joins" when they match one of its [networks], tells the phone its status unasked,
// and goes online at the cloud stand-in, which then lets an account bind it.
package standin.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import standin.cloud.CloudStandIn

class BlufiDeviceStandIn(
    val name: String,
    /** The device's id, advertised as manufacturer data (company 0x02E5) and used at the cloud. */
    val physicsId: String,
    /** The product prefix the cloud knows it by. */
    val prefix: String,
    /** The networks in reach: SSID to password. */
    val networks: Map<String, String>,
    private val cloud: CloudStandIn,
    /** Whether the device answers GET_WIFI_LIST (announced in its version). */
    val offersWifiList: Boolean = true,
    val address: String = "24:0A:C4:12:34:56",
) {
    /** What the device was asked and told, one line each. */
    val log = CopyOnWriteArrayList<String>()
    /** The custom data received, joined in arrival order. */
    val customData = ByteArrayOutputStream()

    private val main = Handler(Looper.getMainLooper())
    private var app: BluetoothGattCallback? = null
    private var gatt: BluetoothGatt? = null
    private lateinit var notify: BluetoothGattCharacteristic
    private val incoming = ByteArrayOutputStream()
    private var outSequence = 0
    private var opMode = 0
    private var ssid = ""
    private var password = ""
    private var status = byteArrayOf(0, 2, 0)   // station mode unknown, "connecting", no soft-AP clients

    /** Makes the device findable: it advertises every second to whatever scans are running. */
    fun advertise(): BlufiDeviceStandIn {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice(address)
        val shadow = Shadow.extract<ShadowBluetoothDevice>(device)
        shadow.setName(name)
        shadow.setGattConnectionInterceptor { accept(it) }
        val id = physicsId.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val nameBytes = name.toByteArray()
        val record = byteArrayOf(2, 0x01, 0x06, (nameBytes.size + 1).toByte(), 0x09) + nameBytes +
            byteArrayOf((id.size + 3).toByte(), 0xFF.toByte(), 0xE5.toByte(), 0x02) + id
        val result = ScanResult(device, ScanRecord.parseFromBytes(record), -50, System.nanoTime())
        main.post(object : Runnable {
            override fun run() {
                adapter.bluetoothLeScanner?.let { scanner ->
                    shadowOf(scanner).scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
                }
                main.postDelayed(this, 1000)
            }
        })
        return this
    }

    /** A new GATT link from the phone: offers the Blufi service and listens to what is written. */
    private fun accept(link: BluetoothGatt) {
        val shadow = Shadow.extract<ShadowBluetoothGatt>(link)
        val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val write = BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        notify = BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
        notify.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(notify)
        val appCallback = shadow.gattCallback
        app = appCallback
        gatt = link
        outSequence = 0
        // Everything passes through to the app; a write is first read by the device.
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = appCallback.onConnectionStateChange(g, status, newState)
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = appCallback.onServicesDiscovered(g, status)
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = appCallback.onDescriptorWrite(g, d, status)
            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = appCallback.onMtuChanged(g, mtu, status)
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                @Suppress("DEPRECATION") val frame = c.value.copyOf()
                appCallback.onCharacteristicWrite(g, c, status)
                if (c.uuid == WRITE) main.post { receive(frame) }
            }
        })
        main.post { appCallback.onConnectionStateChange(link, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED) }
    }

    /** One frame from the phone: [type][frame control][sequence][length][data]. */
    private fun receive(frame: ByteArray) {
        val fragment = frame[1].toInt() and 0x10 != 0
        val data = frame.copyOfRange(4, 4 + (frame[3].toInt() and 0xFF))
        incoming.write(if (fragment) data.copyOfRange(2, data.size) else data)
        if (fragment) return
        val message = incoming.toByteArray().also { incoming.reset() }
        val type = frame[0].toInt() and 0xFF
        val subtype = type shr 2
        if (type and 0x03 == 0) control(subtype, message) else dataFrame(subtype, message)
    }

    private fun control(subtype: Int, message: ByteArray) {
        // Other control subtypes are ignored here, such as 0x00 (ack), 0x04 (leave the access
        // point) and 0x08 (close the GATT link), which a Blufi device carries out.
        when (subtype) {
            0x02 -> opMode = message[0].toInt()
            0x03 -> join()
            0x05 -> { log.add("status"); send(0x0F, statusBytes()) }
            0x07 -> { log.add("version"); send(0x10, byteArrayOf(1, 3, if (offersWifiList) 1 else 0)) }
            0x09 -> { log.add("wifi list"); send(0x11, wifiList()) }
        }
    }

    private fun dataFrame(subtype: Int, message: ByteArray) {
        when (subtype) {
            0x02 -> ssid = String(message)
            0x03 -> password = String(message)
            // Custom data is kept and echoed back unchanged, as a console expects an answer.
            0x13 -> { customData.write(message, 2, message.size - 2); send(0x13, message) }
        }
    }

    /** Tries the network it was given, and reports the outcome unasked. */
    private fun join() {
        val known = networks[ssid]
        val reason = when { known == null -> 2; known != password -> 1; else -> 0 }
        log.add("join $ssid: " + if (reason == 0) "connected" else "failed ($reason)")
        status = byteArrayOf(opMode.toByte(), if (reason == 0) 0 else 1, 0)
        if (reason == 0) cloud.deviceOnline(prefix, physicsId)
        send(0x0F, statusBytes(reason))
    }

    private fun statusBytes(reason: Int = 0): ByteArray {
        val items = ByteArrayOutputStream()
        items.write(status)
        val ssidBytes = ssid.toByteArray()
        items.write(0x02); items.write(ssidBytes.size); items.write(ssidBytes)
        if (status[1].toInt() == 0) {
            val ip = "192.168.1.23".toByteArray()
            items.write(0x20); items.write(ip.size); items.write(ip)
            items.write(0x21); items.write(1); items.write(-55)
        } else if (reason != 0) {
            items.write(0x22); items.write(1); items.write(reason)
        }
        return items.toByteArray()
    }

    private fun wifiList(): ByteArray {
        val out = ByteArrayOutputStream()
        networks.keys.forEachIndexed { i, network ->
            val bytes = network.toByteArray()
            // Each entry here holds a length counting all after it, the RSSI, a six-byte BSSID and
            // the SSID; a Blufi list entry holds only the length, RSSI and SSID.
            out.write(7 + bytes.size); out.write(-40 - 10 * i)
            out.write(byteArrayOf(0x10, 0x20, 0x30, 0x40, 0x50, (0x60 + i).toByte())); out.write(bytes)
        }
        return out.toByteArray()
    }

    /** A data frame to the phone, as a notification. */
    private fun send(subtype: Int, data: ByteArray) {
        val link = gatt ?: return
        // Frame control is always 0 here, so the direction bit 0x04 that a Blufi device sets on
        // frames to the phone stays clear.
        val frame = byteArrayOf(((subtype shl 2) or 1).toByte(), 0, outSequence++.toByte(), data.size.toByte()) + data
        app?.onCharacteristicChanged(link, notify, frame)
    }

    companion object {
        private val SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb")
        private val WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")
        private val NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb")
        private val CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
