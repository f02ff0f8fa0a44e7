/*
 * Scans for nearby Bluetooth LE devices, lists the matching ones in a two-column grid, and hands
 * the chosen device plus setup values to FillWifiPwdActivity. setupViews reads the prefix and
 * display values from the launching intent and the auto flag, address and auth data from the
 * application's global view model, then initBle checks permissions and Bluetooth state before
 * starting a 10000 ms scan. The permission result, the enable-Bluetooth result, the rescan button
 * and a Bluetooth state receiver each restart that same scan. Results arrive through
 * SafeBleCallback, which holds the activity weakly and moves every UI change onto the main thread.
 * In auto mode the first device whose address equals the stored address is handed off without a
 * tap; otherwise devices are matched by name prefix and the user picks one.
 */
package cynonix.com.smartconnect.device.view

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import java.lang.ref.WeakReference
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.ble.BLETool
import cynonix.com.smartconnect.databinding.ActivityAddBleDeviceBinding
import cynonix.com.smartconnect.device.adapter.AddBleAdapter
import cynonix.com.smartconnect.device.viewmodel.AddBleDeviceViewModel
import cynonix.com.smartconnect.home.adapter.GridViewSpacingItemDecoration
import cynonix.com.smartconnect.util.ClickUtils
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.ToastUtils

class AddBleDeviceActivity: BaseActivity<ActivityAddBleDeviceBinding, AddBleDeviceViewModel>() {
    /**
     * Built lazily; its click listener passes the tapped device and the manufacturer string
     * computed in onScanResult to startNextActivity.
     */
    private val bleDeviceAdapter by lazy {
        AddBleAdapter(object : AddBleAdapter.OnDeviceClickListener {
            override fun onDeviceClick(device: BluetoothDevice, manufact: String?) {
                startNextActivity(device,manufact)
            }
        })
    }
    /**
     * Created in initBLETool during setupViews; the permission, enable-result and receiver paths
     * all call startScan on it, so they rely on setupViews having run first.
     */
    private lateinit var bleTool: BLETool

    private lateinit var deviceName: String
    private lateinit var name: String
    private lateinit var previewImg: String
    private var autoData = ""
    /**
     * Stays empty unless globalVm.address holds a value; in auto mode onScanResult compares each
     * device's address against it.
     */
    private var address = ""
    private var isAuto = false
    private lateinit var prefix: String
    /**
     * Matches names that begin with the prefix: with prefix "ABC", "ABC-123" matches but "XABC"
     * does not.
     */
    private lateinit var deviceNamePattern: Regex
    /**
     * One-shot guard for auto mode: cleared on the first auto match so later results in the same
     * scan cannot open the next screen again.
     */
    private var isShouldToNextPage = true

    private val bluetoothStateReceiver = BluetoothStateReceiver()
    private var isNewBle = false
    /**
     * The system enable-Bluetooth dialog is launched from initBle; RESULT_OK starts the scan
     * animation and a 10000 ms scan, while any other result shows tvNetError and leaves the rescan
     * button greyed.
     */
    private val startForResult:ActivityResultLauncher<Intent>
    = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 用户把蓝牙开了——直接开始扫描
            binding.bluetoothScanView.post {
                openScanUpdateUI()
                binding.bluetoothScanView.startScan()
            }
            binding.tvNetError.visibility = View.GONE
            bleTool.startScan(10000)
        } else {
            // 用户拒绝打开蓝牙——给提示
            onBluetoothEnableDenied()
            openScanUpdateUI()
        }
    }
    fun startNextActivity(device: BluetoothDevice,manufacturerDataHex: String?){
        // Drops a tap that ClickUtils reports as too fast, so a double tap does not start the next
        // screen twice.
        if (ClickUtils.isFastClick())return
        val intent = Intent(this, FillWifiPwdActivity::class.java)
        // A null or empty manufacturer string gives false; any non-empty string such as "0a1b"
        // gives true.
        isNewBle = !manufacturerDataHex.isNullOrEmpty()
        intent.putExtra("device", device)
        intent.putExtra("deviceName", deviceName)
        intent.putExtra("name", name)
        intent.putExtra("previewImg", previewImg)
        intent.putExtra("isNewBle", isNewBle)
        intent.putExtra("manufacturerDataHex",manufacturerDataHex )
        intent.putExtra("autoData", autoData)
        intent.putExtra("prefix", prefix)

        startActivity(intent)
        // Closing here means the back button on the next screen does not return to this scan list.
        finish() // 可选：如果不需要返回当前页面
    }
    override fun createViewBinding(): ActivityAddBleDeviceBinding = ActivityAddBleDeviceBinding.inflate(layoutInflater)

    override fun getViewModelClass() = AddBleDeviceViewModel::class.java

    override fun setupViews() {
        setDecorFitsSystemWindows()
        ScreenUtils.setBold(binding.tvTip,true)
        intent?.let {
            prefix = intent.getStringExtra("prefix").toString()
            deviceName = intent.getStringExtra("deviceName").toString()
            name = intent.getStringExtra("name").toString()
            previewImg = intent.getStringExtra("previewImg").toString()
            deviceNamePattern = "^$prefix.*".toRegex()
        }
        // Selects how onScanResult matches devices: true compares addresses, false applies
        // deviceNamePattern.
        isAuto = SmartConnectApplication.instance.globalVm.auto.value!!

        SmartConnectApplication.instance.globalVm.address.value?.let {
            address = it
        }
        autoData = SmartConnectApplication.instance.globalVm.authData.value!!
        val recyclerView = binding.rvDevices
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        bleDeviceAdapter.setNameAndImg(name,previewImg)
        recyclerView.adapter = bleDeviceAdapter
        val spacing = recyclerView.resources.getDimensionPixelSize(R.dimen.grid_spacing)
        GridViewSpacingItemDecoration(2, spacing)
        // Runs last because scan callbacks read deviceNamePattern, isAuto and address, which are
        // set above.
        initBle()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so Bluetooth state changes only reach this screen
        // while it is in the foreground.
        registerBluetoothStateReceiver()
    }
    private fun onBluetoothEnableDenied() {
        // 用户拒绝打开蓝牙
        binding.tvNetError.visibility = View.VISIBLE
    }

    private fun initBle() {
        initBLETool()
        // A false result means a permission request was just shown; the scan then starts from
        // onRequestPermissionsResult instead.
        if (checkPermissions()) {
            if (bleTool.isBluetoothEnabled()) {
                // The animation start is queued on the view's message queue, while the BLE scan
                // itself starts immediately below.
                binding.bluetoothScanView.post{
                    openScanUpdateUI()
                    binding.bluetoothScanView.startScan()
                }
                bleTool.startScan(10000) // 10秒扫描
            } else {
                // 1. 创建打开蓝牙的 Intent
                val enableBtIntent = Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE)

                // 2. 启动 Intent 并处理结果
                startForResult.launch(enableBtIntent)
            }
        }
    }

    /**
     * Greys out and disables the rescan button while a scan runs; onScanComplete,
     * onBluetoothEnableClose and onError with code -7 enable it again.
     */
    fun openScanUpdateUI(){
        binding.btnNextScan.apply {
            isEnabled = false
            backgroundTintList = ColorStateList.valueOf(Color.GRAY)
            setTextColor(Color.WHITE)
        }
    }
    override fun observeData() {
        super.observeData()
        // Clears the old list and hides the header before a new 10000 ms scan, so results from the
        // previous scan do not mix in.
        binding.btnNextScan.setOnClickListener{
            if (!checkPermissions()){
                return@setOnClickListener
            }
            openScanUpdateUI()
            bleDeviceAdapter.clearDevices()
            binding.llAddDeviceTop.isVisible = false
            binding.bluetoothScanView.post{
                openScanUpdateUI()
                binding.bluetoothScanView.startScan()
            }
            bleTool.startScan(10000) // 重新开始扫描
        }
        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }
    }
    /**
     * Android 12 (S) and later need BLUETOOTH_SCAN and BLUETOOTH_CONNECT, older versions need
     * ACCESS_FINE_LOCATION; only the missing ones are requested, e.g. on S with SCAN granted and
     * CONNECT denied, only CONNECT is asked for.
     */
    private fun checkPermissions(): Boolean {
        val missingPermissions = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                missingPermissions.add(Manifest.permission.BLUETOOTH_SCAN)
            }
            if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                missingPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
        } else {
            if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }

        if (missingPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toTypedArray(), REQUEST_BLUETOOTH_PERMISSIONS)
            return false
        }
        return true
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_BLUETOOTH_PERMISSIONS) {
            // An empty grantResults array also passes all(), so the scan starts in that case too.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                binding.bluetoothScanView.post {
                    openScanUpdateUI()
                    binding.bluetoothScanView.startScan()
                }
                bleTool.startScan(10000) // 开始扫描
            }else{
                // On any denial an error toast is shown and no scan is started.
                ToastUtils.showErroriOSStyleToast(this@AddBleDeviceActivity,"\u9700\u8981\u84dd\u7259\u6743\u9650\u624d\u80fd\u626b\u63cf\u8bbe\u5907")
            }
        }
    }
    companion object {
        /**
         * Lets onRequestPermissionsResult tell this screen's Bluetooth request apart from other
         * permission results.
         */
        private const val REQUEST_BLUETOOTH_PERMISSIONS = 101
    }
    private fun initBLETool(){
        // The weak reference lets BLETool, built on the application context, hold the callback
        // without keeping a finished activity reachable.
        bleTool = BLETool(applicationContext, SafeBleCallback(WeakReference(this)))
    }
    override fun onPause() {
        super.onPause()
        unregisterReceiver(bluetoothStateReceiver) // 注销广播接收器

    }
    override fun onDestroy() {
        binding.btnNextScan.isEnabled = true
        binding.bluetoothScanView.stopScan()
        bleTool.stopScanRelease()
        // onPause has normally unregistered the receiver already, and a second unregister throws
        // IllegalArgumentException, which is swallowed here.
        try {
            unregisterReceiver(bluetoothStateReceiver)
        } catch (e: IllegalArgumentException) {
            // 已经未注册，忽略
        }
        super.onDestroy()
    }
    private fun registerBluetoothStateReceiver() {
        val filter = android.content.IntentFilter(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothStateReceiver, filter)
    }
    private class SafeBleCallback(
        private val weakActivity: WeakReference<AddBleDeviceActivity>
    ): BLETool.BLECallback {
        /**
         * Keeps the text after the last '=': "{76=0a1b2c}" gives "0a1b2c", "{1=aa, 2=bb}" gives
         * "bb", and "{}" gives "".
         */
        fun extractBySplit(input: String): String? {
            return input
                .removeSurrounding("{", "}")
                .split('=')
                .lastOrNull()
        }
        override fun onScanResult(
            device: BluetoothDevice,
            rssi: Int,
            scanRecord: ByteArray
            ,    manufacturerData: Map<Int, ByteArray>?
        ) {
            device.name?.let {
                // Devices with a null name are skipped in both modes; auto mode then needs an
                // exact address match, normal mode a name matching the prefix pattern.
                if (if(weakActivity.get()?.isAuto == true ) device.address == weakActivity.get()?.address else
                        weakActivity.get()?.deviceNamePattern?.matches(it) == true) {
                    weakActivity.get()?.runOnUiThread {
                        // Each byte array becomes a hex string, and the map's toString yields the
                        // "{key=hex}" text that extractBySplit cuts apart.
                        val manufacturerDataHex = manufacturerData?.mapValues { it.value.toHexString() }
                        val str = manufacturerDataHex?.toString()
                        val extractedValue = str?.let { extractBySplit(it) }
                        var result =""
                        // Keeps at most 16 characters: a 20-character value "0a1b2c3d4e5f60718293"
                        // becomes "0a1b2c3d4e5f6071", and a missing value stays "".
                        if (!extractedValue.isNullOrEmpty()&&extractedValue.length>0)result = extractedValue.take(16)
                        weakActivity.get()?.bleDeviceAdapter?.addDevice(device,result)
                        // In auto mode the first match stops both the animation and the scan and
                        // goes straight to the next screen with the same device and string.
                        if(weakActivity.get()?.isAuto == true && weakActivity.get()?.isShouldToNextPage==true){
                            weakActivity.get()?.isShouldToNextPage = false
                            weakActivity.get()?.binding?.bluetoothScanView?.stopScan()
                            weakActivity.get()?.bleTool?.stopScanRelease()
                            weakActivity.get()?.startNextActivity(device,result)
                        }
                    }
                }
            }
        }

        /**
         * Connection, MTU, service and characteristic callbacks do nothing here, since this screen
         * only scans.
         */
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        }

        override fun onMtuChanged(device: BluetoothDevice, mtu: Int, status: Int) {
        }

        override fun onServicesDiscovered(
            device: BluetoothDevice,
            services: List<BluetoothGattService>
        ) {
        }

        override fun onCharacteristicWrite(
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
        }

        override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) {
        }

        override fun onError(errorCode: Int, message: String) {
            weakActivity.get()?.runOnUiThread {
                // Only code -7 is acted on: it re-enables the rescan button and shows
                // tvTurnOnBluetooth when the list is empty; every other code is ignored.
                if (errorCode == -7){
                    weakActivity.get()?.binding?.btnNextScan?.isEnabled  = true
                    val itemCount = weakActivity.get()?.bleDeviceAdapter?.getItemCount()?:0
                    val isHide: Int
                    if (itemCount > 0){
                        isHide = View.INVISIBLE
                    }else{
                        isHide = View.VISIBLE
                    }
                    weakActivity.get()?.binding?.tvTurnOnBluetooth?.visibility = isHide
                }
            }
        }


        override fun onScanComplete() {
            weakActivity.get()?.runOnUiThread {
                // Skips UI work once the activity is finishing or destroyed, since the views are
                // about to go away.
                if (weakActivity.get()?.isFinishing == true || weakActivity.get()?.isDestroyed == true) return@runOnUiThread

                weakActivity.get()?.binding?.btnNextScan?.isEnabled = true
                // Restores the main_color tint that openScanUpdateUI replaced with gray.
                weakActivity.get()?.binding?.btnNextScan?.backgroundTintList = weakActivity.get()?.getColor(R.color.main_color)?.let {
                    ColorStateList.valueOf(
                        it
                    )
                }
                // 更新UI显示找到的设备
                weakActivity.get()?.bleDeviceAdapter?.notifyDataSetChanged()
                weakActivity.get()?.binding?.bluetoothScanView?.stopScan()
                val itemCount = weakActivity.get()?.bleDeviceAdapter?.getItemCount()?:0
                val isHide: Int
                if (itemCount > 0){
                    isHide = View.INVISIBLE
                }else{
                    isHide = View.VISIBLE
                }
                weakActivity.get()?.binding?.tvTurnOnBluetooth?.visibility = isHide
                // With 0 devices tvTurnOnBluetooth is shown and the header hidden; with 3 devices
                // tvTurnOnBluetooth turns INVISIBLE, keeping its space, and the header shows.
                weakActivity.get()?.binding?.llAddDeviceTop?.isVisible = itemCount > 0

            }
        }
    }
    fun isMainThread(): Boolean = android.os.Looper.getMainLooper().thread == Thread.currentThread()

    private fun onBluetoothEnabled() {
        // 蓝牙已打开，开始扫描
        binding.tvNetError.visibility = View.GONE
        binding.bluetoothScanView.post{
            openScanUpdateUI()
            binding.bluetoothScanView.startScan()
        }
        bleTool.startScan(10000)
    }

    /**
     * Runs when the adapter reports STATE_OFF: shows tvNetError and, on the view's queue,
     * re-enables the rescan button and stops the animation.
     */
    private fun onBluetoothEnableClose() {
        binding.tvNetError.visibility = View.VISIBLE
        binding.bluetoothScanView.post {
            binding.btnNextScan.isEnabled = true
            binding.bluetoothScanView.stopScan()
        }
    }
    private inner class BluetoothStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED) {
                // Transitional states and the ERROR default match no branch and are ignored; only
                // fully on or fully off changes the screen.
                when (intent.getIntExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, android.bluetooth.BluetoothAdapter.ERROR)) {
                    android.bluetooth.BluetoothAdapter.STATE_ON -> onBluetoothEnabled()
                    android.bluetooth.BluetoothAdapter.STATE_OFF -> onBluetoothEnableClose()
                }
            }
        }
    }
}
