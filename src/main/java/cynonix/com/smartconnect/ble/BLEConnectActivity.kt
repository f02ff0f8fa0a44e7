/*
 * Shows one Bluetooth LE device taken from the launching intent, connects to it on creation, and
 * lets the user request a larger MTU, send typed text as a BluFi frame, or leave the screen.
 * onCreate has to read the device before initViews, which prints its name and address, and has to
 * build bleTool before connectToDevice uses it. All events from BLETool come in through one
 * callback object, and each handler posts its UI work with runOnUiThread. A successful connect
 * turns on notifications. A disconnect, or the Disconnect button, closes the screen, and onDestroy
 * then calls bleTool.disconnect.
 */
package cynonix.com.smartconnect.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.util.ToastUtils

class BLEConnectActivity : AppCompatActivity() {
    private lateinit var bleTool: BLETool
    private lateinit var connectedDevice: BluetoothDevice

    // UI组件
    private lateinit var txtDeviceInfo: TextView
    private lateinit var txtConnectionStatus: TextView
    private lateinit var etCommand: EditText
    private lateinit var btnRequestMtu: Button
    private lateinit var btnSendCommand: Button
    private lateinit var btnDisconnect: Button
    private lateinit var txtReceivedData: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_connect)

        // 获取设备信息
        connectedDevice = intent.getParcelableExtra("DEVICE")!!

        // 初始化UI
        initViews()

        // 初始化BLE工具
        initBLETool()

        // 开始连接
        connectToDevice()
    }

    private fun initViews() {
        txtDeviceInfo = findViewById(R.id.txtDeviceInfo)
        txtConnectionStatus = findViewById(R.id.txtConnectionStatus)
        etCommand = findViewById(R.id.etCommand)
        btnRequestMtu = findViewById(R.id.btnRequestMtu)
        btnSendCommand = findViewById(R.id.btnSendCommand)
        btnDisconnect = findViewById(R.id.btnDisconnect)
        txtReceivedData = findViewById(R.id.txtReceivedData)

        // 设置设备信息
        val deviceName = connectedDevice.name ?: "未知"
        // A device that reports no name is shown with the placeholder, next to its MAC address.
        txtDeviceInfo.text = "设备: ${deviceName} (${connectedDevice.address})"

        // 请求MTU
        btnRequestMtu.setOnClickListener {
            // Clicks can only arrive after onCreate has run initBLETool, so the lateinit bleTool
            // is set here. The MTU the link actually gets is reported later through onMtuChanged.
            bleTool.requestMtu(247)
        }

        // 发送命令
        btnSendCommand.setOnClickListener {
            val command = etCommand.text.toString()
            if (command.isNotEmpty()) {
                // Kotlin's toByteArray encodes the text as UTF-8. The field is cleared right away,
                // before the write result is known, and that result is shown by
                // onCharacteristicWrite.
                bleTool.sendBluFiFrame(command.toByteArray())
                etCommand.text.clear()
            } else {
                Toast.makeText(this, "请输入要发送的指令", Toast.LENGTH_SHORT).show()
            }
        }

        btnDisconnect.setOnClickListener {
            // Finishing leads to onDestroy, which is where the link is closed.
            finish() // 关闭当前Activity
        }
    }

    private fun initBLETool() {
        val callback = object : BLETool.BLECallback {
            // The scan callbacks are left empty because this screen only connects to a device it
            // was given.
            override fun onScanResult(
                device: BluetoothDevice,
                rssi: Int,
                scanRecord: ByteArray,
                manufacturerData: Map<Int, ByteArray>?
            ) {
            }

            override fun onScanComplete() {
            }

            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                runOnUiThread {
                    when (newState) {
                        BluetoothProfile.STATE_CONNECTED -> {
                            txtConnectionStatus.text = "已连接"
                            ToastUtils.showiOSStyleToast(this@BLEConnectActivity, "连接成功")
                            Toast.makeText(this@BLEConnectActivity, "连接成功", Toast.LENGTH_SHORT).show()
                            // Notifications are switched on only after the link is up, and they
                            // are what drive onCharacteristicChanged.
                            bleTool.setNotificationEnabled(true)
                        }

                        BluetoothProfile.STATE_DISCONNECTED -> {
                            txtConnectionStatus.text = "已断开"
                            Toast.makeText(this@BLEConnectActivity, "连接已断开", Toast.LENGTH_SHORT).show()
                            // Any disconnect closes the screen, while other states such as
                            // connecting are ignored.
                            finish()
                        }
                    }
                }
            }

            override fun onServicesDiscovered(device: BluetoothDevice, services: List<BluetoothGattService>) {
                runOnUiThread {
                    Toast.makeText(this@BLEConnectActivity, "发现${services.size}个服务", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onCharacteristicWrite(characteristic: BluetoothGattCharacteristic, status: Int) {
                runOnUiThread {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Toast.makeText(this@BLEConnectActivity, "发送成功", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@BLEConnectActivity, "发送失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) {
                runOnUiThread {
                    val data = characteristic.value
                    // Keeps the last five digits of the epoch milliseconds as a short stamp, for
                    // example 123456789 becomes "56789".
                    val time = System.currentTimeMillis().toString().takeLast(5)
                    // Each byte becomes two uppercase hex digits separated by spaces, for example
                    // 0x0A and 0xFF give "0A FF". A null value prints as "null".
                    val hexData = data?.joinToString(" ") { "%02X".format(it) }
                    val ascii = data?.toString(Charsets.UTF_8)
                    // The new entry is put above the old text, so the newest data is always shown
                    // first.
                    txtReceivedData.text = """
                        |[$time] 收到数据:
                        |HEX: $hexData
                        |ASCII: $ascii
                        |-----------------------------
                        |${txtReceivedData.text}
                    """.trimMargin()
                }
            }

            override fun onMtuChanged(device: BluetoothDevice, mtu: Int, status: Int) {
                runOnUiThread {
                    // Only successful MTU changes are shown, and failed ones produce no message.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Toast.makeText(this@BLEConnectActivity, "MTU大小已更新: $mtu", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onError(errorCode: Int, message: String) {
                runOnUiThread {
                    Toast.makeText(this@BLEConnectActivity, "错误: $message", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Built from the application context, and it must exist before connectToDevice runs.
        bleTool = BLETool(applicationContext, callback)
    }

    private fun connectToDevice() {
        txtConnectionStatus.text = "========正在连接..."
        bleTool.connect(connectedDevice)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs however the screen closes, whether through the button, a remote disconnect, or
        // the system.
        bleTool.disconnect() // 断开连接
    }
}
