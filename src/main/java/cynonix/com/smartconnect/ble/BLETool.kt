/*
 * Drives Android BLE for one device at a time: a caller scans, picks a device from onScanResult,
 * calls connect and waits for onServicesDiscovered before sending. setNotificationEnabled may be
 * called earlier and is applied once discovery finds the notify characteristic, but sendBluFiFrame
 * reports not connected until the write characteristic is known. Every GATT write goes through the
 * single inFlight slot: one characteristic or descriptor write at a time, with the next one
 * started from its completion callback through continueQueue. Connection fields are read and
 * changed only under lock, while the Android GATT calls themselves are made outside it.
 */
package cynonix.com.smartconnect.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.UUID

/**
 * BLE scanning plus one GATT connection, reporting through [BLECallback].
 *
 * Scanning: [startScan] scans (no filter, low latency) and stops by itself after the timeout,
 * then calls onScanComplete. A scan that cannot start, or that the system ends with an error,
 * is reported as onError(-7, …). Scan callbacks arrive on the main thread.
 *
 * Connection: [connect] opens GATT and discovers services once connected. The write and notify
 * characteristics are the Blufi ones (service 0xFFFF, write 0xFF01, notify 0xFF02); a device
 * without that service gets the first writable and the first notifying characteristic instead.
 * GATT callbacks are forwarded on the Bluetooth binder thread, as Android delivers them.
 *
 * [sendBluFiFrame] wraps the bytes in Blufi custom-data frames (the same plain framing as the
 * Blufi client in stubs/blufi): type 0x4D (data subtype 0x13), frame control 0x00 (0x10 when a
 * fragment follows), a sequence byte counting frames from 0 per connection, a length byte, the
 * data. Data that does not fit one write (MTU - 3 bytes) is split; every fragment but the last
 * starts with the remaining length, 2 bytes little-endian. Frames go out one at a time.
 *
 * Error codes: -7 scan, -1 not connected, -2 write, -3 notification set-up, -4 connection.
 */
@SuppressLint("MissingPermission")
class BLETool(context: Context, private val callback: BLECallback) {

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

    companion object {
        private const val TAG = "BLETool"
        private const val DEFAULT_SCAN_TIMEOUT_MS = 10_000L

        private const val ERROR_NOT_CONNECTED = -1
        private const val ERROR_WRITE = -2
        private const val ERROR_NOTIFY = -3
        private const val ERROR_CONNECT = -4
        private const val ERROR_SCAN = -7

        private val BLUFI_SERVICE_UUID: UUID = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb")
        private val BLUFI_WRITE_UUID: UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")
        private val BLUFI_NOTIFY_UUID: UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb")
        /**
         * Standard Client Characteristic Configuration descriptor; writing it switches
         * notifications or indications on or off at the peer.
         */
        private val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /** (subtype 0x13 CUSTOM_DATA shl 2) or frame type 1 (data). */
        private const val FRAME_TYPE_CUSTOM_DATA = (0x13 shl 2) or 1
        private const val FRAME_CTRL_FRAG = 0x10
        /**
         * Type, frame control, sequence and length, one byte each.
         */
        private const val HEADER_LENGTH = 4
        /**
         * Caps a frame body because its length goes into a single byte.
         */
        private const val MAX_FRAME_DATA = 255
        /**
         * The BLE default ATT MTU; 3 bytes of ATT overhead leave 20 bytes per write.
         */
        private const val DEFAULT_MTU = 23
    }

    /** One GATT write; [last] marks the final fragment of a sendBluFiFrame call. */
    private class PendingWrite(val bytes: ByteArray, val last: Boolean)

    /**
     * Uses the application context when there is one, so the tool keeps no reference to an
     * Activity it was created with.
     */
    private val appContext: Context = context.applicationContext ?: context
    /**
     * Null when no BluetoothManager is available; isBluetoothEnabled is then false and startScan
     * reports onError.
     */
    private val bluetoothAdapter: BluetoothAdapter? =
        (appContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Guards every connection field below, which the caller's thread and the GATT binder thread
     * both touch.
     */
    private val lock = Any()

    // Scan state, used on the main thread.
    @Volatile
    private var scanning = false
    /**
     * Kept after a scan so stopScanInternal can stop it with the same callback; only
     * stopScanRelease clears it.
     */
    private var scanner: BluetoothLeScanner? = null
    /**
     * Checks scanning so that completion is reported only for a scan that is still running.
     */
    private val scanTimeoutTask = Runnable {
        if (scanning) {
            stopScanInternal()
            callback.onScanComplete()
        }
    }

    // Connection state, guarded by lock (GATT callbacks come on a binder thread).
    private var gatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Last notification state asked for but not yet applied; null means nothing is pending, and a
     * later request overwrites an earlier one.
     */
    private var pendingNotification: Boolean? = null
    /**
     * ATT MTU of the current link; it sets the frame capacity in buildFrames and goes back to 23
     * on every connect.
     */
    private var mtu = DEFAULT_MTU
    /**
     * Sequence byte of the next frame, 0 to 255 and wrapping, counted across every frame of one
     * connection.
     */
    private var sequence = 0
    private val writeQueue = ArrayDeque<PendingWrite>()
    /**
     * Write waiting for its GATT callback; while it is non-null, pumpWrites sends nothing and
     * setNotificationEnabled holds its request back.
     */
    private var inFlight: PendingWrite? = null
    /** Stands in [inFlight] while a notification descriptor write is outstanding. */
    private val descriptorWrite = PendingWrite(ByteArray(0), false)

    fun isBluetoothEnabled(): Boolean = bluetoothAdapter?.isEnabled == true

    /** True while a scan started here is running (false once Bluetooth is off). */
    internal fun isScanning(): Boolean = scanning && isBluetoothEnabled()

    /** Starts (or restarts) a scan that ends after [timeoutMs] with onScanComplete. */
    fun startScan(timeoutMs: Long = DEFAULT_SCAN_TIMEOUT_MS) {
        val adapter = bluetoothAdapter
        if (adapter == null || !adapter.isEnabled) {
            callback.onError(ERROR_SCAN, "Bluetooth is not enabled")
            return
        }
        // A running scan is restarted, since one begun before Bluetooth was switched off and on
        // again no longer delivers results.
        stopScanInternal()
        val leScanner = adapter.bluetoothLeScanner
        if (leScanner == null) {
            callback.onError(ERROR_SCAN, "BLE scanner unavailable")
            return
        }
        // A null filter list in startScan below means every advertisement is delivered.
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
        // Marked as scanning first: a scanner may deliver results already known to it during startScan.
        scanner = leScanner
        scanning = true
        try {
            leScanner.startScan(null, settings, scanCallback)
        } catch (e: Exception) {
            // SecurityException without scan permission, IllegalStateException when Bluetooth
            // went off in between.
            Log.e(TAG, "startScan failed: ${e.message}")
            // scanner stays set, but stopScanInternal returns early because scanning is false.
            scanning = false
            callback.onError(ERROR_SCAN, "Scan could not start: ${e.message}")
            return
        }
        // Posted only after a successful start; the stopScanInternal call above removed any
        // earlier timeout, so only one is ever pending.
        mainHandler.postDelayed(scanTimeoutTask, timeoutMs)
        Log.d(TAG, "scan started for $timeoutMs ms")
    }

    /** Stops the scan without onScanComplete. */
    fun stopScan() {
        stopScanInternal()
    }

    /** Stops the scan and frees what the tool holds: pending timeout, scanner and any GATT link. */
    fun stopScanRelease() {
        stopScanInternal()
        // Drops every message on mainHandler; the only one this class posts is the scan timeout.
        mainHandler.removeCallbacksAndMessages(null)
        scanner = null
        disconnect()
    }

    private fun stopScanInternal() {
        // The timeout is removed before the early return, so it is cancelled even when scanning is
        // already false.
        mainHandler.removeCallbacks(scanTimeoutTask)
        if (!scanning) return
        scanning = false
        try {
            // Skipped while the adapter is off; scanning is still marked false, so the next
            // startScan begins fresh.
            if (isBluetoothEnabled()) scanner?.stopScan(scanCallback)
        } catch (e: Exception) {
            Log.e(TAG, "stopScan failed: ${e.message}")
        }
        Log.d(TAG, "scan stopped")
    }

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            deliverScanResult(result)
        }

        // Each batched result goes through the same scanning check as a single one.
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            results.forEach { deliverScanResult(it) }
        }

        override fun onScanFailed(errorCode: Int) {
            Log.e(TAG, "scan failed: $errorCode")
            // Removing the timeout means no onScanComplete follows this error.
            mainHandler.removeCallbacks(scanTimeoutTask)
            scanning = false
            callback.onError(ERROR_SCAN, "Scan failed: $errorCode")
        }
    }

    private fun deliverScanResult(result: ScanResult) {
        // Drops results that arrive after the scan was stopped, such as ones already queued on the
        // main thread.
        if (!scanning) return
        val record = result.scanRecord
        // Company id -> payload; null when the advertisement has no manufacturer data.
        val manufacturerData = record?.manufacturerSpecificData?.let { sparse ->
            if (sparse.size() == 0) null
            else buildMap<Int, ByteArray> { for (i in 0 until sparse.size()) put(sparse.keyAt(i), sparse.valueAt(i)) }
        }
        // An empty array stands in when the result has no scan record.
        callback.onScanResult(result.device, result.rssi, record?.bytes ?: ByteArray(0), manufacturerData)
    }

    /** Connects to [device]; any earlier connection of this tool is closed first. */
    fun connect(device: BluetoothDevice) {
        // Stopping the scan first means no more scan results arrive once a device is chosen.
        stopScanInternal()
        disconnect()
        val newGatt = try {
            // autoConnect false makes a direct attempt; TRANSPORT_LE forces LE on dual-mode
            // devices.
            device.connectGatt(appContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        } catch (e: SecurityException) {
            Log.e(TAG, "connectGatt failed: ${e.message}")
            null
        }
        if (newGatt == null) {
            callback.onError(ERROR_CONNECT, "Connection could not start")
            return
        }
        synchronized(lock) {
            // A new link starts with the default MTU and frame sequence 0.
            gatt = newGatt
            mtu = DEFAULT_MTU
            sequence = 0
        }
    }

    /** Closes the connection; no disconnect callback follows. */
    fun disconnect() {
        // State is cleared under lock before the GATT calls, so any callback still coming from the
        // old gatt finds gatt !== g and leaves newer state alone.
        val old = synchronized(lock) {
            val g = gatt
            clearConnectionLocked()
            g
        }
        if (old != null) {
            try {
                old.disconnect()
                old.close()
            } catch (e: SecurityException) {
                Log.e(TAG, "disconnect failed: ${e.message}")
            }
        }
    }

    /**
     * Caller holds lock. mtu and sequence are left as they are; connect resets them.
     */
    private fun clearConnectionLocked() {
        gatt = null
        writeCharacteristic = null
        notifyCharacteristic = null
        pendingNotification = null
        writeQueue.clear()
        inFlight = null
    }

    /** The result arrives in onMtuChanged. */
    fun requestMtu(mtu: Int) {
        // gatt is read under lock, but requestMtu runs outside it, so the lock is never held
        // across an Android call.
        val g = synchronized(lock) { gatt }
        if (g == null) {
            callback.onError(ERROR_NOT_CONNECTED, "Not connected")
            return
        }
        // False means the request was not queued; otherwise its result, success or failure,
        // arrives in onMtuChanged.
        if (!g.requestMtu(mtu)) callback.onError(ERROR_CONNECT, "MTU request failed")
    }

    /**
     * Turns notifications of the notify characteristic on or off. Called before services are
     * discovered, the request is kept and applied once they are.
     */
    fun setNotificationEnabled(enabled: Boolean) {
        val target = synchronized(lock) {
            val g = gatt
            val c = notifyCharacteristic
            // Any outstanding write defers the request; for example, enabling while a frame is in
            // flight stores true here, and continueQueue applies it after onCharacteristicWrite.
            if (g == null || c == null || inFlight != null) {
                pendingNotification = enabled
                null
            } else {
                // The sentinel takes the slot before the lock is released, so pumpWrites waits
                // until the descriptor write is done.
                inFlight = descriptorWrite
                g to c
            }
        } ?: return
        writeNotification(target.first, target.second, enabled)
    }

    @Suppress("DEPRECATION")
    private fun writeNotification(g: BluetoothGatt, c: BluetoothGattCharacteristic, enabled: Boolean) {
        // setCharacteristicNotification only routes notifications locally; the CCCD write below
        // tells the peer.
        if (!g.setCharacteristicNotification(c, enabled)) {
            callback.onError(ERROR_NOTIFY, "Notification could not be set")
            endDescriptorWrite()
            return
        }
        // Without a CCCD the local setting stands and the slot is freed without an error.
        val cccd = c.getDescriptor(CCCD_UUID) ?: return endDescriptorWrite()
        cccd.value = when {
            !enabled -> BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
            // Notifications are preferred; indications are used only when the characteristic does
            // not support notify.
            c.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 -> BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            else -> BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
        }
        // When writeDescriptor returns false no onDescriptorWrite will follow, so the slot is
        // freed here.
        if (!g.writeDescriptor(cccd)) {
            callback.onError(ERROR_NOTIFY, "Notification descriptor write failed")
            endDescriptorWrite()
        }
    }

    private fun endDescriptorWrite() {
        // The identity check leaves a characteristic write in flight untouched.
        synchronized(lock) { if (inFlight === descriptorWrite) inFlight = null }
        continueQueue()
    }

    /** Applies a notification change held back by an outstanding operation, then sends queued frames. */
    private fun continueQueue() {
        val pending = synchronized(lock) {
            // A held notification change goes first: setNotificationEnabled takes the slot, so
            // pumpWrites below returns at once and the frames wait for onDescriptorWrite.
            val p = if (inFlight == null && notifyCharacteristic != null) pendingNotification else null
            if (p != null) pendingNotification = null
            p
        }
        if (pending != null) setNotificationEnabled(pending)
        pumpWrites()
    }

    /** Sends [data] as Blufi custom-data frames (see the class comment). */
    fun sendBluFiFrame(data: ByteArray) {
        val ready = synchronized(lock) {
            // Before discovery the write characteristic is null, so the data is not queued and
            // onError(-1) is reported.
            if (gatt != null && writeCharacteristic != null) {
                // Frames are built and queued under lock, so sequence numbers stay consecutive and
                // the frames of one call stay next to each other in the queue even if two threads
                // send at once.
                val frames = buildFrames(data)
                frames.forEachIndexed { i, frame -> writeQueue.addLast(PendingWrite(frame, i == frames.lastIndex)) }
                true
            } else {
                false
            }
        }
        if (!ready) {
            callback.onError(ERROR_NOT_CONNECTED, "Not connected")
            return
        }
        pumpWrites()
    }

    /** Called under lock. */
    private fun buildFrames(data: ByteArray): List<ByteArray> {
        // With the default MTU of 23, capacity is 23 - 3 - 4 = 16, so a frame is 20 bytes; the
        // floor of 3 keeps each chunk at least 1 byte so the loop always moves on. Example: 40
        // bytes give fragments of 14 data bytes headed 40,0 and then 26,0, followed by a last
        // frame of 12 bytes.
        val capacity = (mtu - 3 - HEADER_LENGTH).coerceIn(3, MAX_FRAME_DATA)
        val frames = mutableListOf<ByteArray>()
        var offset = 0
        // Strictly greater: data of exactly capacity bytes goes in one frame without a length
        // prefix.
        while (data.size - offset > capacity) {
            val remaining = data.size - offset
            val chunk = capacity - 2
            val body = ByteArray(chunk + 2)
            // remaining counts from the start of this fragment to the end of the data, this chunk
            // included.
            body[0] = (remaining and 0xFF).toByte()
            body[1] = ((remaining shr 8) and 0xFF).toByte()
            System.arraycopy(data, offset, body, 2, chunk)
            frames += frame(FRAME_CTRL_FRAG, body)
            offset += chunk
        }
        // Last frame with frame control 0; empty data gives a single frame with body length 0.
        frames += frame(0, data.copyOfRange(offset, data.size))
        return frames
    }

    private fun frame(frameControl: Int, body: ByteArray): ByteArray {
        val out = ByteArray(HEADER_LENGTH + body.size)
        out[0] = FRAME_TYPE_CUSTOM_DATA.toByte()
        out[1] = frameControl.toByte()
        out[2] = sequence.toByte()
        out[3] = body.size.toByte()
        System.arraycopy(body, 0, out, HEADER_LENGTH, body.size)
        // Masked so that 255 wraps to 0.
        sequence = (sequence + 1) and 0xFF
        return out
    }

    @Suppress("DEPRECATION")
    private fun pumpWrites() {
        val (g, c, next) = synchronized(lock) {
            // Returns from pumpWrites out of the inline synchronized block, which releases the
            // lock.
            if (inFlight != null) return
            val next = writeQueue.removeFirstOrNull() ?: return
            val g = gatt
            val c = writeCharacteristic
            // Connection lost between queueing and sending: the queue is dropped without a report.
            if (g == null || c == null) {
                writeQueue.clear()
                return
            }
            inFlight = next
            Triple(g, c, next)
        }
        // Characteristics that support PROPERTY_WRITE get acknowledged writes; only those without
        // it use WRITE_TYPE_NO_RESPONSE.
        c.writeType = if (c.properties and BluetoothGattCharacteristic.PROPERTY_WRITE != 0)
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT else BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        c.value = next.bytes
        // When writeCharacteristic returns false no callback will follow, so the slot and the rest
        // of the queue are dropped here.
        if (!g.writeCharacteristic(c)) {
            synchronized(lock) {
                inFlight = null
                writeQueue.clear()
            }
            callback.onError(ERROR_WRITE, "Write could not start")
        }
    }

    private fun findCharacteristics(g: BluetoothGatt) {
        // The Blufi pair is looked up first and the fallback search runs only for whichever is
        // missing.
        val blufi = g.getService(BLUFI_SERVICE_UUID)
        var write = blufi?.getCharacteristic(BLUFI_WRITE_UUID)
        var notify = blufi?.getCharacteristic(BLUFI_NOTIFY_UUID)
        if (write == null || notify == null) {
            // Services and characteristics are searched in the order discovery returned them; one
            // characteristic can end up as both write and notify, and either can stay null.
            val all = g.services.flatMap { it.characteristics }
            val writable = BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
            val notifying = BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_INDICATE
            if (write == null) write = all.firstOrNull { it.properties and writable != 0 }
            if (notify == null) notify = all.firstOrNull { it.properties and notifying != 0 }
        }
        Log.d(TAG, "write ${write?.uuid}, notify ${notify?.uuid}")
        synchronized(lock) {
            // A discovery result from a gatt that has since been replaced is ignored.
            if (gatt === g) {
                writeCharacteristic = write
                notifyCharacteristic = notify
            }
        }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            Log.d(TAG, "connection state $newState, status $status")
            // Connected with a failing status starts nothing; the event is only forwarded.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!g.discoverServices()) callback.onError(ERROR_CONNECT, "Service discovery could not start")
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Only the current link's state is cleared; an older gatt is closed without
                // touching the newer one.
                synchronized(lock) { if (gatt === g) clearConnectionLocked() }
                // Closed on every disconnect, so the object is not reused and reconnecting needs
                // connect.
                g.close()
            }
            callback.onConnectionStateChange(g, status, newState)
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                callback.onError(ERROR_CONNECT, "Service discovery failed: $status")
                return
            }
            // Characteristics are stored before the caller hears of discovery, so it can send or
            // enable notifications from onServicesDiscovered.
            findCharacteristics(g)
            callback.onServicesDiscovered(g.device, g.services)
            // Applies a notification request made before discovery.
            continueQueue()
        }

        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                callback.onError(ERROR_NOTIFY, "Notification descriptor write failed: $status")
            }
            // The slot is freed even on failure, so the queue keeps moving.
            endDescriptorWrite()
        }

        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) {
            // Only a successful change updates mtu, and only frames built afterwards use it;
            // frames already queued keep their size.
            if (status == BluetoothGatt.GATT_SUCCESS) synchronized(lock) { this@BLETool.mtu = mtu }
            callback.onMtuChanged(g.device, mtu, status)
        }

        override fun onCharacteristicWrite(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val done = synchronized(lock) {
                val w = inFlight
                inFlight = null
                // On failure the rest of the queue is dropped, so the remaining fragments are
                // never sent.
                if (status != BluetoothGatt.GATT_SUCCESS) writeQueue.clear()
                w
            }
            // One report per sendBluFiFrame call: after its last fragment, or at the failure.
            if (status != BluetoothGatt.GATT_SUCCESS || done == null || done.last) {
                callback.onCharacteristicWrite(characteristic, status)
            }
            // Starts the next queued frame or a held notification change.
            continueQueue()
        }

        /** Before API 33. */
        @Suppress("OVERRIDE_DEPRECATION")
        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            callback.onCharacteristicChanged(characteristic)
        }

        /** API 33 and later; the value is put on the characteristic, where callers read it. */
        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            characteristic.value = value
            callback.onCharacteristicChanged(characteristic)
        }
    }
}
