/*
 * Scans for BLE devices, shows only those whose advertised name matches a pattern, and opens a
 * connection screen for the device the user taps. A scan button click runs the permission check.
 * It either asks for permissions, with the result callback starting the scan once all are granted,
 * or starts the scan at once. BLETool reports results through its callback, which marshals each
 * matching device onto the UI thread into the adapter. The scan button stays disabled from the
 * start of a scan until the scan completes or fails with code -7.
 */
package cynonix.com.smartconnect.ble

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cynonix.com.smartconnect.R

class BLEScanActivity : AppCompatActivity(), BLEDeviceAdapter.OnDeviceClickListener {

    companion object {
        /**
         * Matched in onRequestPermissionsResult so that only this activity's request restarts the
         * scan.
         */
        private const val REQUEST_BLUETOOTH_PERMISSIONS = 101
    }

    private lateinit var bleTool: BLETool
    private lateinit var deviceAdapter: BLEDeviceAdapter
    private lateinit var txtStatus: TextView
    private lateinit var btnScan: Button
    private lateinit var rvDevices: RecyclerView
    private val handler = Handler(Looper.getMainLooper()) // 主线程Handler

    // 定义过滤规则：名称必须以"CKZL"开头（可修改正则）
    private val deviceNamePattern = Regex("^CKZL.*") // 核心过滤条件

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_scan)

        // deviceAdapter is assigned after BLETool is created, but its callbacks use it only once a
        // scan runs, which needs a button click after onCreate.
        initViews()
        initBLETool()
        setupRecyclerView()
    }

    private fun initViews() {
        txtStatus = findViewById(R.id.txtStatus)
        btnScan = findViewById(R.id.btnScan)
        rvDevices = findViewById(R.id.rvDevices)

        btnScan.setOnClickListener {
            if (checkPermissions()) startScan()
        }
    }

    // BLETool初始化
    private fun initBLETool() {
        bleTool = BLETool(applicationContext, object : BLETool.BLECallback {
            // 扫描结果回调 + 名称过滤
            override fun onScanResult(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray, manufacturerData: Map<Int, ByteArray>?) {
                // 核心：仅添加名称符合规则的设备
                device.name?.let { name ->
                    if (deviceNamePattern.matches(name)) {
                        // Adapter changes are posted to the UI thread because the callback may not
                        // arrive on it.
                        runOnUiThread { deviceAdapter.addDevice(device) }
                    }
                }
            }

            override fun onScanComplete() {
                runOnUiThread {
                    btnScan.isEnabled = true
                    // itemCount counts only name-matched devices, so a scan that saw only other
                    // devices reports that no target was found.
                    txtStatus.text = if (deviceAdapter.itemCount > 0)
                        "扫描完成" else "未找到目标设备"
                }
            }

            override fun onError(errorCode: Int, message: String) {
                runOnUiThread {
                    Toast.makeText(this@BLEScanActivity, message, Toast.LENGTH_SHORT).show()
                    // Only error code -7 resets the button and status; other errors just show the
                    // message and leave the button disabled until onScanComplete.
                    if (errorCode == -7) {
                        btnScan.isEnabled = true
                        txtStatus.text = "扫描失败"
                    }
                }
            }

            // This screen only scans, so the connection callbacks do nothing.
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {}
            override fun onServicesDiscovered(device: BluetoothDevice, services: List<BluetoothGattService>) {}
            override fun onMtuChanged(device: BluetoothDevice, mtu: Int, status: Int) {}
            override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) {}
            override fun onCharacteristicWrite(characteristic: BluetoothGattCharacteristic, status: Int) {}
        })
    }

    private fun setupRecyclerView() {
        deviceAdapter = BLEDeviceAdapter(this)
        rvDevices.layoutManager = LinearLayoutManager(this)
        rvDevices.adapter = deviceAdapter
    }

    private fun startScan() {
        if (!bleTool.isBluetoothEnabled()) {
            Toast.makeText(this, "请先启用蓝牙", Toast.LENGTH_SHORT).show()
            return
        }
        // Clearing first makes the list show only the current run; disabling the button prevents a
        // second scan from overlapping it.
        deviceAdapter.clearDevices()
        btnScan.isEnabled = false
        txtStatus.text = "正在扫描目标设备..."
        bleTool.startScan() // 启动扫描，超时由BLETool内部控制
    }

    // 权限检查方法
    private fun checkPermissions(): Boolean {
        val permissions = mutableListOf<String>()
        // From Android 12 scanning needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT; earlier versions
        // need fine location instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!hasPermission(Manifest.permission.BLUETOOTH_SCAN))
                permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT))
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        } else if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), REQUEST_BLUETOOTH_PERMISSIONS)
            // Returning false stops the click handler from scanning; the scan then starts from
            // onRequestPermissionsResult.
            return false
        }
        return true
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_BLUETOOTH_PERMISSIONS) {
            // all() is true for an empty array, so an empty result also starts the scan.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) startScan()
            else Toast.makeText(this, "需要蓝牙权限才能扫描设备", Toast.LENGTH_SHORT).show()
        }
    }

    // 设备点击事件
    override fun onDeviceClick(device: BluetoothDevice) {
        val intent = Intent(this, BLEConnectActivity::class.java)
        // BluetoothDevice is Parcelable; the receiving activity must read it under the same
        // "DEVICE" key.
        intent.putExtra("DEVICE", device)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any scan still running so that results no longer reach this destroyed activity.
        bleTool.stopScan()
        handler.removeCallbacksAndMessages(null) // 清理Handler消息，避免内存泄漏
    }
}
