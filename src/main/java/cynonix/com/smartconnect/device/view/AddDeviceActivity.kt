/*
 * Runs the add-device screen, which shows two two-column grids: a brand catalogue loaded through
 * the view model, and nearby Bluetooth LE devices whose advertised name starts with one of that
 * catalogue's prefixes. observeData requests the catalogue and builds the BLE tool. Then initBle,
 * onResume and a successful Bluetooth-enable result each check the runtime permissions and the
 * adapter state, and start a scan when none is running. SafeBleCallback matches each scan result
 * against prefixdataList and posts matches to the scanned-device adapter on the UI thread. Tapping
 * either grid stores the selection in the application-wide view model and opens
 * EditBleNameActivity. A "denied_permission_requested" preference decides whether the permission
 * dialog asks again or opens the app's system settings.
 */
package cynonix.com.smartconnect.device.view

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager

import java.lang.ref.WeakReference

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.ble.BLEToolNew
import cynonix.com.smartconnect.databinding.ActivityAddDeviceBinding
import cynonix.com.smartconnect.device.adapter.AddAutoDeviceAdapter
import cynonix.com.smartconnect.device.adapter.GridDeviceAdapter
import cynonix.com.smartconnect.device.viewmodel.AddDeviceViewModel
import cynonix.com.smartconnect.home.adapter.GridViewSpacingItemDecoration
import cynonix.com.smartconnect.home.dialog.IOSConfirmDialogBottom
import cynonix.com.smartconnect.net.bean.AddDeviceBean
import cynonix.com.smartconnect.net.bean.DeviceSceneReq
import cynonix.com.smartconnect.net.bean.Prefixdata
import cynonix.com.smartconnect.util.DeviceInfoManager
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils
import cynonix.com.smartconnect.util.ViewSizeUtils

/**
 * Ties the BLE tool's lifetime to this screen: the scan starts on resume, stops in onStop, and the
 * tool is released in onDestroy.
 */
class AddDeviceActivity : BaseActivity<ActivityAddDeviceBinding, AddDeviceViewModel>() {
    private val TAG = "AddDeviceActivity"
    private var adapter: GridDeviceAdapter? = null
    private var addAutoDeviceAdapter: AddAutoDeviceAdapter? = null
    private var requestDiaolog: IOSConfirmDialogBottom? = null
    private var nearbyDeviceDiaolog: IOSConfirmDialogBottom? = null
    private val REQUEST_ENABLE_BT = 1

    // 当设备传入后，lateinit 表示"我保证以后会赋值"，而不是"现在就创建"。
    private lateinit var bleTool: BLEToolNew
    /**
     * Replaced as a whole by the catalogue observer and read from the BLE callback; while it is
     * still empty, no scan result matches and nothing is listed.
     */
    private var prefixdataList : MutableList<Prefixdata> = arrayListOf()
    private var deviceNamePattern: MutableList<Regex> = arrayListOf()
    /**
     * The handler and runnable drive the icon pulse; pulseInternal creates them and stopPulse
     * removes and clears them.
     */
    private var pulseHandler: Handler? = null
    private var pulseRunnable: Runnable? = null
    private var isPulsing = false

    // 定义所需的权限
    private fun getRequiredPermissions(): Array<String> {
        // From Android 12 (S), scanning and connecting need the runtime Bluetooth permissions; on
        // earlier versions, BLE scanning is gated by fine location. checkPermissions applies the
        // same split separately, so both places must change together.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    // 检查是否已拥有所有权限
    private fun hasAllPermissions(): Boolean {
        // True only when every permission for this API level is already granted.
        return getRequiredPermissions().all { permission ->
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    // 直接请求权限
    private fun requestPermissionsDirectly() {
        permissionLauncher.launch(getRequiredPermissions())
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * the Activity Result API requires.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.any { !it }) {
            // permanentlyDenied is true only when no required permission still allows a rationale,
            // meaning the system prompt would not appear again. Example on Android 12: SCAN is
            // blocked and CONNECT still allows a rationale, so none() is false and nothing is
            // stored.
            val permanentlyDenied = getRequiredPermissions().none { permission ->
                shouldShowRequestPermissionRationale(permission)
            }
            // If at least one permission can still be asked for, the flag is left alone, so the
            // dialog's confirm button will launch the system prompt again.
            if (!permanentlyDenied) {
                return@registerForActivityResult
            }
            // Setting the flag makes the next confirm in requestnearbyDevice open app settings
            // instead of a prompt that would return denied at once.
            SharedPreferencesUtil.getInstance(this).put("denied_permission_requested", true)
            openAppSettings(this)
        } else {
            // A full grant clears the flag so later denials go through the normal prompt path
            // again.
            SharedPreferencesUtil.getInstance(this).put("denied_permission_requested", false)
        }
    }

    override fun createViewBinding(): ActivityAddDeviceBinding {
        return ActivityAddDeviceBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<AddDeviceViewModel> =
        AddDeviceViewModel::class.java
    /* 更新视图尺寸 */
    private fun updateViewSize() {
        // Sizes the top section to about 37% of the screen height.
        ViewSizeUtils.setHeightByScreenPercent(
            binding.llAddDeviceTop,0.36945814f,
        )
    }
    /**
     * Both adapters are created before being attached to their RecyclerViews. The network banner
     * is set once synchronously, because the flow collector only updates it while the screen is
     * started.
     */
    override fun setupViews() {
        setDecorFitsSystemWindows()
        updateViewSize()
        binding.titleBar.setTitle(getString(R.string.BindDevice_Adddevicce))
        binding.titleBar.setOnBackButtonClickListener {
            // 返回按钮点击事件处理
            finish()
        }
        ScreenUtils.setBold(binding.tvSearch,true)
        ScreenUtils.setBold(binding.tvAddDeviceManual,true)
        // Clicks in both grids go through handlers that recheck permissions and the Bluetooth
        // state before navigating.
        adapter = GridDeviceAdapter { device ->
            onDeviceItemClicked(device)
        }
        addAutoDeviceAdapter = AddAutoDeviceAdapter { device ->
            onScanDeviceItemClicked(device)
        }
        val cm = NetworkManager.getInstance(this)
        if (cm.isNetworkConnected()) {
            showNetworkConnected()
        } else {
            showNetworkDisconnected()
        }
        // 监听网络状态
        startNetworkMonitoring()

        val recyclerView = binding.rvDeviceList
        // The span count of 2 must match the column count given to GridViewSpacingItemDecoration,
        // or the spacing is computed for the wrong column.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter
        val spacing = resources.getDimensionPixelSize(R.dimen.grid_spacing)
        val itemDecoration =  GridViewSpacingItemDecoration(2, spacing)
        recyclerView.addItemDecoration(itemDecoration)


        val recyclerView1 = binding.rvAddDeviceList
        recyclerView1.layoutManager = GridLayoutManager(this, 2)
        recyclerView1.adapter = addAutoDeviceAdapter
        val spacing1 = resources.getDimensionPixelSize(R.dimen.grid_spacing)
        val itemDecoration1 =  GridViewSpacingItemDecoration(2, spacing1)
        recyclerView1.addItemDecoration(itemDecoration1)
        // The pulse keeps running until stopPulse is called in onDestroy.
        startSimplePulse(binding.ivDeviceSuo)
    }
    /* ---------------- 网络监听 ---------------- */
    private fun startNetworkMonitoring() {
        // repeatOnLifecycle(STARTED) cancels the collector when the screen stops and restarts it
        // on start, so views are only touched while visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkManager.getInstance(this@AddDeviceActivity).networkState.collect { isConnected ->
                    if (isConnected) showNetworkConnected() else showNetworkDisconnected()
                }
            }
        }
    }

    private fun showNetworkConnected() {
        binding.tvNetError.visibility = View.GONE
    }

    private fun showNetworkDisconnected() {
        binding.tvNetError.visibility = View.VISIBLE
    }
    /**
     * Set once from the BLE callback and never reset, so the placeholder illustration and tip are
     * hidden only on the first match.
     */
    private var hasFoundDevice = false // 标志位：是否已找到第一个设备
    /**
     * Also starts the BLE setup. onResume, the click handlers and the result callbacks use
     * bleTool, which initBle assigns here, so this must run before any of them.
     */
    override fun observeData() {
        viewModel.toastMessage.observe(this) { message ->
            message?.let {
                ToastUtils.showiOSStyleToast(this,message)
            }
        }
        viewModel.toastMessageResId.observe(this) {
            it?.let {
                // -1 is treated as "no message" and shows nothing.
                if (it == -1) {
                    return@observe
                }
                ToastUtils.showErroriOSStyleToast(this,it)
            }
        }


        //查询所有品牌集合
        viewModel.rListPrefixdata.observe(this) { result ->
            prefixdataList = result.data as MutableList<Prefixdata>
            // The same catalogue feeds both the manual grid and the prefix matching of scan
            // results, so devices are only recognised after this arrives.
            adapter?.submitList(result.data)
        }

        // Requests the catalogue, passing the current timestamp and no second value.
        viewModel.getlistPrefixdata(DeviceSceneReq(TimeUtils.getCurrentTimestamp().toString(), null))
        initBle()
    }

    // 设备item点击处理方法
    private fun onDeviceItemClicked(device: Prefixdata) {
        // Manual path: auto-scan is recorded as false and no device address is stored. Without
        // permissions the permission dialog opens; with Bluetooth off, the enable-Bluetooth dialog
        // opens.
        if (!checkPermissions()) {
           requestnearbyDevice()
        } else {
            if (bleTool.isBluetoothEnabled()) {
                SmartConnectApplication.getInstance().globalVm.updateAutoScan(false)
                SmartConnectApplication.getInstance().globalVm.updateAuthData(device.authData)
                val intent = Intent(this, EditBleNameActivity::class.java)
                intent.putExtra("prefix", device)
                SmartConnectApplication.getInstance().globalVm.updateprefixT(device.prefix)
                startActivity(intent)
            } else {
                requestEnableLocation()
            }
        }

    }
    // 扫描设备item点击处理方法
    private fun onScanDeviceItemClicked(device: AddDeviceBean) {
        // Scanned path: unlike the manual one, auto-scan is true and the scanned device's address
        // is stored, along with its matched prefix entry.
        if (!checkPermissions()) {
            requestnearbyDevice()
        } else {
            if (bleTool.isBluetoothEnabled()) {
                SmartConnectApplication.getInstance().globalVm.updateAutoScan(true)
                SmartConnectApplication.getInstance().globalVm.updateAuthData(device.prefix.authData)
                val intent = Intent(this, EditBleNameActivity::class.java)
                intent.putExtra("prefix", device.prefix)
                SmartConnectApplication.getInstance().globalVm.updateprefixT(device.prefix.prefix)
                SmartConnectApplication.getInstance().globalVm.updateAddress(device.address)
                startActivity(intent)
            } else {
                requestEnableLocation()
            }
        }

    }
    /**
     * Starts the Handler-based pulse on the given view.
     */
    fun startSimplePulse(view: View) {
        // 标记为正在执行
        isPulsing = true
        pulseInternal(view)  // 开始脉冲动画
    }

    /**
     * 停止水波纹效果
     */
    fun stopSimplePulse() {
        // 标记为停止
        isPulsing = false
    }

    private fun pulseInternal2(view: View) {
        // 创建脉冲动画 - 使用ObjectAnimator组合X和Y轴缩放
        val scaleXAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.2f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.2f)
        ).apply {
            duration = 500 // 动画时长500毫秒
            repeatMode = ValueAnimator.REVERSE // 动画执行方式：正向播放后，自动播放反向
            repeatCount = ValueAnimator.INFINITE // 动画重复次数：无限次
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    // 动画被取消时，重置视图缩放比例
                    view.scaleX = 1.0f
                    view.scaleY = 1.0f
                }
            })
        }

        // 开始动画
        scaleXAnimator.start()
    }

    // 定义停止动画
    private fun stopPulse() {
        // Removing the pending callback ends the self-reposting loop. Nulling the handler also
        // turns any later postDelayed from a run already in progress into a no-op.
        pulseRunnable?.let { pulseHandler?.removeCallbacks(it) }
        pulseHandler = null
        pulseRunnable = null
    }

    // 更稳健的动画实现
    private fun pulseInternal(view: View) {
        // 在开始执行前，先移除任何正在运行的动画
        stopPulse()

        // 初始化新的 Handler
        pulseHandler = Handler(Looper.getMainLooper())

        // 在 Runnable 内部更新这两个变量
        var currentScale = 1.0f
        // currentScale and scaleUp are captured by the runnable and persist between runs as the
        // animation state.
        var scaleUp = true
        val scaleStep = 0.01f
        // One frame every 32 ms with a step of 0.01 takes about 20 frames (roughly 0.64 s) from
        // 1.0 to 1.2, and the same back, so one full pulse lasts about 1.3 s.
        val frameDuration = 32L

        // 用一个 object Runnable 替代 lambda
        //    这允许它在自己的实现中引用自己 (例如 `pulseHandler?.postDelayed(this, ...)`)
        pulseRunnable = object : Runnable {
            override fun run() {
                if (scaleUp) {
                    currentScale += scaleStep
                    // Clamping to the bounds absorbs float rounding, so the scale never passes 1.2
                    // or drops below 1.0 before the direction flips.
                    if (currentScale >= 1.2f) {
                        currentScale = 1.2f
                        scaleUp = false // 切换方向
                    }
                } else {
                    currentScale -= scaleStep
                    if (currentScale <= 1.0f) {
                        currentScale = 1.0f
                        scaleUp = true // 切换方向
                    }
                }

                // Each run applies the scale to both axes and then queues the next frame on the
                // main looper, so view updates stay on the UI thread.
                view.scaleX = currentScale
                view.scaleY = currentScale

                // 在 object 内部，可以直接通过 `this` 引用自己
                pulseHandler?.postDelayed(this, frameDuration)
            }
        }

        // 启动动画
        pulseHandler?.post(pulseRunnable!!)
    }
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun pulseInternal1(view: View) {
        // 根据系统动画缩放比例调整动画时长 (可选但推荐)
        val scale = Settings.Global.getFloat(
            view.context.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f
        )
        val duration = if (scale == 0f) 500L else (500L / scale).toLong().coerceAtLeast(100L)

        // 调试信息
        Log.d("AnimationDebug", "System animator scale: $scale")
        Log.d("AnimationDebug", "Final duration: $duration")

        // 直接创建动画，不使用 Handler
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f)

        val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).apply {
            this.duration = duration
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator() // 缓动效果使动画更平滑
        }

        animator.start()
    }
    /**
     * Refreshes the network banner, then repeats the permission, Bluetooth and scan sequence so
     * that changes made in settings or the system dialog take effect on return.
     */
    override fun onResume() {
        super.onResume()
        val cm = NetworkManager.getInstance(this)
        if (cm.isNetworkConnected()) {
            showNetworkConnected()
        } else {
            showNetworkDisconnected()
        }
        // Must run before checkPermissions: if the user granted access in settings, the flag is
        // cleared so that later denials use the normal prompt again.
        handlePermissionReturnFromSettings()
        if (!checkPermissions()) {
            requestnearbyDevice()
        } else {
            // Once permissions are present, any permission dialog left open is dismissed.
            nearbyDeviceDiaolog?.dismiss()
            if (bleTool.isBluetoothEnabled()) {
                // The isScanning check avoids starting a second scan when the screen resumes while
                // one is still running.
                if (!bleTool.isScanning()) {
                    bleTool.startScan(6001.toLong() * 1000)
                }
            } else {
                requestEnableLocation()
            }
        }
    }
    /**
     * Builds the BLE tool first, because every branch below calls into bleTool.
     */
    private fun initBle() {
        initBLETool()
        if (!checkPermissions()) {
            requestnearbyDevice()
        } else {
            if (bleTool.isBluetoothEnabled()) {
                if (!bleTool.isScanning()) {
                    bleTool.startScan(6001.toLong() * 1000)
                }
            } else {
                requestEnableLocation()
            }
        }

    }
    /**
     * Builds the dialog once and reuses it; showing it only when it is hidden keeps repeated calls
     * from onResume from stacking dialogs.
     */
    private fun requestEnableLocation() {
        if (requestDiaolog == null) {
            requestDiaolog = IOSConfirmDialogBottom.Builder(this)
                .setConfirmText(getString(R.string.turn_on_bluetooth)) // 设置确认按钮文字
                .setConfirmColor(getColor(R.color.link_text_color))   // 可选：设置按钮颜色
                .setCancelColor(getColor(R.color.link_text_color))
                .setTitle(getString(R.string.enable_access))
                .setMessage(getString(R.string.vesync_permission_message,DeviceInfoManager.getInstance(SmartConnectApplication.getInstance().applicationContext).getAppName(this@AddDeviceActivity)
                ))
                .setOnConfirmListener {
                    // The system enable-Bluetooth request goes through startForResult, which
                    // starts the scan on success.
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startForResult.launch(enableBtIntent)
                }
                .setOnCancelListener {

                }
                .build()
        }

        if (requestDiaolog?.isShowing() == false) {
            requestDiaolog?.show()
        }
    }
    /**
     * True only when an earlier permanent denial sent the user to settings and every permission is
     * now granted.
     */
    private fun checkIfUserGrantedPermissionInSettings(): Boolean {
        return SharedPreferencesUtil.getInstance(this)
            .get("denied_permission_requested", false) &&
                hasAllPermissions()
    }
    private fun handlePermissionReturnFromSettings() {
        if (checkIfUserGrantedPermissionInSettings()) {
            SharedPreferencesUtil.getInstance(this).put("denied_permission_requested", false)
        }
    }
    /**
     * Built once and reused like the Bluetooth dialog.
     */
    private fun requestnearbyDevice() {
        if (nearbyDeviceDiaolog == null) {
            nearbyDeviceDiaolog = IOSConfirmDialogBottom.Builder(this)
                .setConfirmText(getString(R.string.permission_bluetooth_allow_button)) // 设置确认按钮文字
                .setConfirmColor(getColor(R.color.link_text_color))   // 可选：设置按钮颜色
                .setCancelColor(getColor(R.color.link_text_color))
                .setTitle(getString(R.string.permission_bluetooth_title))
                .setMessage(getString(R.string.permission_bluetooth_message,DeviceInfoManager.getInstance(SmartConnectApplication.getInstance().applicationContext).getAppName(this@AddDeviceActivity)
                ))
                .setOnConfirmListener {
                    val context = this@AddDeviceActivity
                    // After a permanent denial, the system prompt would not appear, so the confirm
                    // button opens app settings instead.
                    if (SharedPreferencesUtil.getInstance(context).get("denied_permission_requested", false)) {
                        openAppSettings(context)
                    } else {
                        requestPermissionsDirectly()
                    }
                }
                .setOnCancelListener {

                }
                .build()
        }
        if (nearbyDeviceDiaolog?.isShowing() == false) {
            nearbyDeviceDiaolog?.show()
        }
    }
    /**
     * RESULT_OK means Bluetooth is now on: the dialog closes and a scan starts if none is running.
     * Any other result changes nothing, and the next onResume shows the dialog again.
     */
    private val startForResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                requestDiaolog?.dismiss()
                if (!bleTool.isScanning()) {
                    bleTool.startScan(6001.toLong() * 1000)
                }
            }
        }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // 蓝牙开启成功
                if (!bleTool.isScanning()) {
                    bleTool.startScan(6001.toLong() * 1000)
                }
            } else {
                // 用户拒绝或取消开启
                ToastUtils.showErroriOSStyleToast(this,R.string.BindDevice_TurnBluetooth)

            }
        }
    }

    /* ---------------- 权限检查 ---------------- */
    fun openAppSettings(context: Context) {
        // The package URI targets this app's own details page, and the activity starts only if
        // something on the device resolves the intent.
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }
    /**
     * Follows the same API-level split as getRequiredPermissions; only whether the missing list is
     * empty is used.
     */
    private fun checkPermissions(): Boolean {
        val missing = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!hasPermission(Manifest.permission.BLUETOOTH_SCAN))
                missing.add(Manifest.permission.BLUETOOTH_SCAN)
            if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT))
                missing.add(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
                missing.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        return missing.isEmpty()
    }
    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED
    }
    companion object {
        private const val REQUEST_BLUETOOTH_PERMISSIONS = 101
    }

    // 所有权限都授予后开始扫描，蓝牙未开启则请求开启
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_BLUETOOTH_PERMISSIONS) {
            if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
                return
            }
            if (bleTool.isBluetoothEnabled()) {
                if (!bleTool.isScanning()) {
                    bleTool.startScan(6001.toLong() * 1000)
                }
            } else {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startForResult.launch(enableBtIntent)
            }
        }
    }

    /**
     * Gets the application context plus a weak reference to the activity, so the BLE tool does not
     * keep a finished screen alive.
     */
    private fun initBLETool() {
        bleTool = BLEToolNew(
            applicationContext,
            SafeBleCallback(WeakReference(this))
        )
    }

    /**
     * Every access goes through weakActivity.get(), so when the activity has been collected, each
     * step quietly does nothing.
     */
    private class SafeBleCallback(
        private val weakActivity: WeakReference<AddDeviceActivity>
    ) : BLEToolNew.BLECallback {
        @OptIn(ExperimentalStdlibApi::class)
        override fun onScanResult(
            device: BluetoothDevice,
            rssi: Int,
            scanRecord: ByteArray,
            manufacturerData: Map<Int, ByteArray>?
        ) {
            // Results arriving after the screen begins finishing are dropped, as are unnamed
            // devices, because matching depends on the advertised name.
            if (weakActivity.get()?.isFinishing == true || weakActivity.get()?.isDestroyed == true || device.name == null) return

            // 对每个名称前缀匹配的 prefixdata 添加设备
            for (prefixdata in weakActivity.get()?.prefixdataList?.filter { device.name!!.startsWith(it.prefix) }.orEmpty().toList()) {

                // Turns manufacturer data into a map of company id to hex string; its toString()
                // is stored on the bean, or null when the advertisement has none.
                val mDataMap = manufacturerData?.mapValues { it.value.toHexString() }

                // Filtering happens on the callback's thread and only the view work is posted to
                // the UI thread. A name matching several prefixes adds one entry per matching
                // catalogue item.
                weakActivity.get()?.runOnUiThread {
                    // The first match hides the phone illustration and the scan tip.
                    if (weakActivity.get()?.hasFoundDevice == false) {
                        weakActivity.get()?.hasFoundDevice = true
                        weakActivity.get()?.binding?.rlPhoneDevice?.visibility = View.GONE
                        weakActivity.get()?.binding?.tvScanTip?.visibility = View.GONE
                    }
                    weakActivity.get()?.addAutoDeviceAdapter?.addDevice(
                        AddDeviceBean(
                            device.name,
                            device.address,
                            prefixdata.deviceType,
                            prefixdata.previewImg,
                            prefixdata.name,prefixdata,
                            mDataMap?.toString() // manufactureDataString
                        )
                    )
                }
            }
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {}
        override fun onServicesDiscovered(
            device: BluetoothDevice,
            services: List<android.bluetooth.BluetoothGattService>
        ) {
        }

        override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) {}
        override fun onCharacteristicWrite(
            characteristic: android.bluetooth.BluetoothGattCharacteristic,
            status: Int
        ) {
        }

        override fun onMtuChanged(device: BluetoothDevice, mtu: Int, status: Int) {}


        override fun onScanComplete() {
            weakActivity.get()?.runOnUiThread {
                if (weakActivity.get()?.isFinishing == true || weakActivity.get()?.isDestroyed == true) return@runOnUiThread
            }
        }

        override fun onError(errorCode: Int, message: String) {
            weakActivity.get()?.runOnUiThread {
                if (weakActivity.get()?.isFinishing == true || weakActivity.get()?.isDestroyed == true) return@runOnUiThread
            }
        }
    }

    override fun onStop() {
        super.onStop()
        println("=======================onStop(BLE)")
        // Scanning stops whenever the screen is no longer visible; onResume starts it again.
        bleTool.stopScan()
    }
    override fun onDestroy() {
        // Releases the BLE tool and removes the pending pulse runnable before the activity is torn
        // down, so the main-thread handler stops touching the view.
        bleTool.release()
        stopPulse()
        super.onDestroy()
        println("=======================onDestroy(BLE)")
    }

}
