/*
 * Runs a Bluetooth-based Wi-Fi provisioning screen. It reads the Wi-Fi credentials and the target
 * BluetoothDevice from the intent, checks Bluetooth runtime permissions, and then asks the view
 * model to connect. Three LiveData streams (connectionState, provisionState and deviceToWifiState)
 * then move a three-step UI forward in order, each step with a spinning icon. Provisioning success
 * also registers the device through addDevice, while a 90-second coroutine acts as the overall
 * timeout. Every ending (timeout, error, success or user cancel) goes through gotoFinishActivity,
 * whose one-shot flag lets only the first outcome open the finish screen.
 */
package cynonix.com.smartconnect.device.view

import android.Manifest
import android.animation.ObjectAnimator
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityConnectBleBinding
import cynonix.com.smartconnect.device.viewmodel.AddBleConnectViewModelEx
import cynonix.com.smartconnect.home.dialog.IOSConfirmDialogBottom
import cynonix.com.smartconnect.net.bean.AddDeviceBody
import cynonix.com.smartconnect.util.GifLoader
import cynonix.com.smartconnect.util.LogUtil
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils

class AddBleDeviceConnectActivity : BaseActivity<ActivityConnectBleBinding, AddBleConnectViewModelEx>() {

    /**
     * Used only as the log tag in gotoFinishActivity.
     */
    private val TAG = "AddBleDeviceConnectActivity"
    /**
     * These three animators spin the step icons cbStep1, cbStep2 and cbStep3. They are lateinit
     * and created in setupViews, so setupViews must run before any observer below receives a
     * state.
     */
    private lateinit var rotateAnimation: ObjectAnimator
    private lateinit var rotateAnimation2: ObjectAnimator
    private lateinit var rotateAnimation3: ObjectAnimator
    /**
     * Built lazily on the first showExitDialog call and reused after that; onDestroy dismisses and
     * clears it.
     */
    private var exitDiaolog: IOSConfirmDialogBottom? = null
    /**
     * One-shot guard for gotoFinishActivity. The timeout, error states, success and user cancel
     * can all try to finish, and only the first one goes through.
     */
    private var hasJumpedToFinish = false

    /**
     * These fields are filled by getIntentParams and passed unchanged to
     * viewModel.startProvisioning once the Bluetooth connection is up.
     */
    lateinit var ssid: String;
    lateinit var bssid: String;
    lateinit var password: String;
    lateinit var device: BluetoothDevice
    lateinit var deviceName: String
    /**
     * When true, the physical ID and prefix sent to addDevice come from manufacturerDataHex and
     * prefixTExt instead of the Bluetooth device name. It is also forwarded to startProvisioning.
     */
    var isNewBle = false
    var autoData = ""
    /**
     * Used as the physical ID in addDevice only when isNewBle is true.
     */
    var manufacturerDataHex = ""
    /**
     * Copied from the global view model's prefixT in setupViews and used as the prefix in
     * addDevice only when isNewBle is true.
     */
    var prefixTExt = ""

    /**
     * Registered as a field initializer so it exists before the activity starts. The callback
     * stops at the first denied entry, and startBlufiConnection is called only when every
     * requested permission was granted.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        for ((permission, isGranted) in permissions) {
            if (!isGranted) {
                // The rationale check always looks at BLUETOOTH_CONNECT, whichever entry was
                // denied. If it returns true, only a toast is shown and the activity stays open
                // without connecting, because nothing else in this class launches the request
                // again.
                if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)) {
                    ToastUtils.showErroriOSStyleToast(this, "需要蓝牙权限才能配网");
                    return@registerForActivityResult
                } else {
                    // If the rationale check returns false, the screen closes straight away,
                    // without going through gotoFinishActivity.
                    finish() // 用户拒绝且不再询问
                    return@registerForActivityResult
                }
            }
        }
        startBlufiConnection()
    }

    // 权限检查流程
    private fun checkPermissions() {
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are added only on Android 12 (API S) and later.
        // Below that level the list holds just BLUETOOTH and BLUETOOTH_ADMIN.
        val requiredPermissions = mutableListOf<String>().apply {
            add(Manifest.permission.BLUETOOTH)
            add(Manifest.permission.BLUETOOTH_ADMIN)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                add(Manifest.permission.BLUETOOTH_SCAN)
                add(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }

        // At the first permission not yet granted, the whole list is requested again, not just the
        // missing entries. The method then returns, so the connection waits for the launcher
        // callback.
        for (permission in requiredPermissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionLauncher.launch(requiredPermissions.toTypedArray())
                return
            }
        }
        // 权限已授予，直接启动连接
        startBlufiConnection()
    }

    private fun startBlufiConnection() {
        // The result of this call comes back through the connectionState observer registered in
        // observeData.
        viewModel.connectDevice(this, device)
    }

    override fun createViewBinding(): ActivityConnectBleBinding {
        return ActivityConnectBleBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<AddBleConnectViewModelEx> {
        return AddBleConnectViewModelEx::class.java
    }

    override fun setupViews() {
        setDecorFitsSystemWindows()
        getIntentParams();

        // Both previewImg and its value can be null, and in that case the logo GIF is not loaded.
        // The same applies to prefixT below, which then leaves prefixTExt as the empty string.
        SmartConnectApplication.instance.globalVm.previewImg?.value?.let {
            GifLoader.loadGif(it,binding.ivLogo1)
        }

        SmartConnectApplication.instance.globalVm.prefixT?.value?.let {
            prefixTExt = it
        }

        // Each animator turns its icon from 0 to 360 degrees in 1000 ms and repeats forever until
        // an observer calls end().
        rotateAnimation = ObjectAnimator.ofFloat(binding.cbStep1, "rotation", 0f, 360f)
        rotateAnimation.duration = 1000
        rotateAnimation.repeatCount = ObjectAnimator.INFINITE

        rotateAnimation2 = ObjectAnimator.ofFloat(binding.cbStep2, "rotation", 0f, 360f)
        rotateAnimation2.duration = 1000
        rotateAnimation2.repeatCount = ObjectAnimator.INFINITE

        rotateAnimation3 = ObjectAnimator.ofFloat(binding.cbStep3, "rotation", 0f, 360f)
        rotateAnimation3.duration = 1000
        rotateAnimation3.repeatCount = ObjectAnimator.INFINITE
    }

    override fun observeData() {
        super.observeData()
        //重置
        hasJumpedToFinish = false;

        // This coroutine is the overall timeout, with 30 steps of 3000 ms each giving 90 s.
        // Because it is tied to lifecycleScope, it stops when the activity is destroyed after
        // finish().
        lifecycleScope.launch {
            val maxSteps = 30
            val delayTimeMillis = 3000L // 3秒
            binding.progressBar.max = 100
            binding.progressBar.progress = 0
            for (step in 0 until maxSteps) {
                println("===================step:" + step)
                // 等待配网进展
                delay(delayTimeMillis)
                // 更新进度条
                val progress = ((step.toFloat() / maxSteps) * 100).toInt()
                // Progress is set after each delay from the step index. Step 0 shows 0% after 3 s,
                // step 15 shows 15/30·100 = 50%, and step 29 shows 96% after 90 s before the jump
                // to 100 below.
                binding.progressBar.progress = progress
            }

            // 超时
            binding.progressBar.progress = 100
            // If another outcome has already finished the screen, this call is ignored by the
            // hasJumpedToFinish guard.
            gotoFinishActivity(false,"配置超时，请重试")
        }

        with(viewModel) {
            connectionState.observe(this@AddBleDeviceConnectActivity) { state ->
                println("=====================ConnectStatus:   " + state)
                when (state) {
                    is AddBleConnectViewModelEx.ConnectionState.Connecting -> {
                        binding.cbStep1.setImageResource(R.mipmap.icon_duihao_hui)
                        setImageTintList(binding.cbStep1, false)
                        rotateAnimation.start()
                        binding.tvStep1.setText(R.string.BindDevice_MobileConnected)
                    }

                    is AddBleConnectViewModelEx.ConnectionState.Connected -> {
                        rotateAnimation.end()
                        binding.cbStep1.setImageResource(R.mipmap.checked_icon)
                        setImageTintList(binding.cbStep1, true)
                        binding.tvStep1.setText(R.string.BindDevice_DeviceSuccessfully)
                        binding.llStep2.visibility = View.VISIBLE
                        binding.cbStep2.setImageResource(R.mipmap.icon_duihao_hui)
                        setImageTintList(binding.cbStep2, false)
                        binding.tvStep2.setText(R.string.BindDevice_TransfeInformation)
                        lifecycleScope.launch {
                            delay(200)
                            viewModel.startProvisioning(
                                ssid,
                                password,
                                isNewBle,
                                autoData,
                                bssid
                            )
                        }
                    }

                    is AddBleConnectViewModelEx.ConnectionState.Error -> {
                        println("=====================ConnectedError:" + state.code + ":" + state.message)
                        binding.cbStep1.setImageResource(R.mipmap.icon_duihao_hui)
                        setImageTintList(binding.cbStep1, false)
                        // Only error codes -1, -3, -1000 and 0 end the flow here. Any other code
                        // just resets the step 1 icon and tint, and leaves the ending to a later
                        // state or to the 90 s timeout.
                        if(state.code == -1 || state.code == -3 || state.code == -1000 || state.code == 0) {
                            gotoFinishActivity(false, "连接设备失败，请确保设备已开启并靠近手机后重试",state.code)
                        }
                    }

                    is AddBleConnectViewModelEx.ConnectionState.Disconnected -> {
                    }
                }
            }

            provisionState.observe(this@AddBleDeviceConnectActivity) { state ->
                when (state) {
                    is AddBleConnectViewModelEx.ProvisionState.InProgress -> {
                        println("=====================ProvisionState.InProgress")
                        binding.cbStep2.setImageResource(R.mipmap.icon_duihao_hui)
                        setImageTintList(binding.cbStep2, false)
                        rotateAnimation2.start()
                    }

                    is AddBleConnectViewModelEx.ProvisionState.Success -> {
                        println("=====================ProvisionState.Success")
                        rotateAnimation2.end()
                        binding.cbStep2.setImageResource(R.mipmap.checked_icon)
                        setImageTintList(binding.cbStep2, true)
                        binding.tvStep2.setText(R.string.BindDevice_SuccessfullyTransmitted)
                        binding.titleBar.setTitle(getString(R.string.BindDevice_SuccessfullyConnecting))
                        binding.llStep3.visibility = View.VISIBLE
                        binding.cbStep3.setImageResource(R.mipmap.icon_duihao_hui)
                        rotateAnimation3.start()
                        setImageTintList(binding.cbStep3, false)
                        binding.tvStep3.setText(R.string.BindDevice_Connectednetwork)

                        binding.ivLogo3.visibility = View.VISIBLE
                        binding.ivLogo5.visibility = View.VISIBLE
                        binding.ivLogo12.visibility = View.VISIBLE
                        val connectanimation12 = binding.ivLogo12.drawable as? AnimationDrawable
                        connectanimation12?.start()

                        binding.ivLogo34.visibility = View.VISIBLE

                        // These location values come from stored preferences and default to the
                        // empty string when they were never saved.
                        val cityId = SharedPreferencesUtil.getInstance(this@AddBleDeviceConnectActivity).get("cityId", "")
                        val latitude = SharedPreferencesUtil.getInstance(this@AddBleDeviceConnectActivity).get("latitude", "")
                        val longitude = SharedPreferencesUtil.getInstance(this@AddBleDeviceConnectActivity).get("longitude", "")

                        // After 3 s, the ivLogo12 and ivLogo34 animation is swapped for the
                        // ivLogo2 and ivLogo4 one. The ivLogo4 animation is stopped again when
                        // DeviceToWifiState.Connected arrives.
                        lifecycleScope.launch {
                            delay(3000)
                            val connectanimation12 = binding.ivLogo12.drawable as? AnimationDrawable
                            connectanimation12?.stop()
                            binding.ivLogo12.visibility = View.GONE
                            binding.ivLogo34.visibility = View.GONE
                            binding.ivLogo2.visibility = View.VISIBLE
                            binding.ivLogo4.visibility = View.VISIBLE
                            val connectanimation = binding.ivLogo4.drawable as? AnimationDrawable
                            connectanimation?.start()
                        }

                        try {
                            lifecycleScope.launch {
                                var physicsIDT = ""
                                var prefixT = ""
                                if(isNewBle) {
                                    physicsIDT = manufacturerDataHex
                                    prefixT  = prefixTExt
                                } else {
                                    // For older devices, the Bluetooth name must split on "-" into
                                    // exactly two parts. For example, "ABC-1234" gives prefix
                                    // "ABC" and ID "1234". A name such as "A-B-C", or a null name
                                    // (which becomes "" and splits into one part), leaves both
                                    // values empty.
                                    prefixT = if (device.name.orEmpty().split("-").size == 2) {
                                        device.name.orEmpty().split("-").get(0)
                                    } else ""
                                    physicsIDT = if (device.name.orEmpty().split("-").size == 2) {
                                        device.name.orEmpty().split("-").get(1)
                                    } else ""
                                }
                                // Arguments are positional. Only the city ID, latitude, longitude,
                                // device name, physical ID, prefix and the current timestamp as
                                // text are set; all others are null.
                                viewModel.addDevice(
                                    AddDeviceBody(
                                        null,
                                        null,
                                        null,
                                        cityId,
                                        latitude,
                                        longitude,
                                        deviceName,
                                        null,
                                        physicsIDT,
                                        prefixT,
                                        null,
                                        (TimeUtils.getCurrentTimestamp()).toString()
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    is AddBleConnectViewModelEx.ProvisionState.Failed -> {
                        println("=====================ProvisionState.Failed")
                        binding.cbStep2.setImageResource(R.mipmap.icon_duihao_hui)
                        setImageTintList(binding.cbStep2, false)

                        // The failure reason goes into the message, but gotoFinishActivity only
                        // logs it; the finish screen receives just the failure flag.
                        gotoFinishActivity(false,"配网失败，请重试 : ${state.reason}")
                    }

                    else -> {}
                }
            }

            deviceToWifiState.observe(this@AddBleDeviceConnectActivity) { state ->

                when (state) {
                    is AddBleConnectViewModelEx.DeviceToWifiState.Connected -> {
                        // The device reaching Wi-Fi is the only path that calls gotoFinishActivity
                        // with true.
                        println("=====================DeviceToWifiState.Connected")
                        rotateAnimation3.end()
                        binding.cbStep3.setImageResource(R.mipmap.checked_icon)
                        setImageTintList(binding.cbStep3, true)
                        binding.tvStep3.setText(R.string.BindDevice_connectedThe_network)

                        val connectanimation = binding.ivLogo4.drawable as? AnimationDrawable
                        connectanimation?.stop()
                        gotoFinishActivity(true, "设备绑定成功")
                    }

                    is AddBleConnectViewModelEx.DeviceToWifiState.Error -> {
                        println("=====================DeviceToWifiState.Error")
                        binding.cbStep3.setImageResource(R.mipmap.icon_duihao_hui)
                        setImageTintList(binding.cbStep3, false)
                        // A Wi-Fi join error ends the flow as a failure straight away, whatever
                        // progress the timeout bar shows.
                        gotoFinishActivity(false, "设备绑定失败，请重试")
                    }

                    is AddBleConnectViewModelEx.DeviceToWifiState.Connecting -> {
                        println("=====================DeviceToWifiState.Connecting")
                        binding.cbStep3.setImageResource(R.mipmap.icon_duihao_hui)
                        rotateAnimation3.start()
                        setImageTintList(binding.cbStep3, false)
                    }

                    is AddBleConnectViewModelEx.DeviceToWifiState.Disconnected -> {
                    }
                }
            }
        }

        // Tapping anywhere on the title bar asks to cancel, the same as the back key.
        binding.titleBar.setOnClickListener {
            showExitDialog()
        }

        // This runs after all three observers are registered, so any state values it sets are
        // delivered to them.
        viewModel.initStatus()

        // This is called last because it may start the Bluetooth connection at once when
        // permissions are already granted, and the observers must be in place by then.
        checkPermissions()
    }

    /**
     * true tints the icon with main_color, which marks a finished step. false removes the tint, so
     * a pending step shows the drawable's own colours.
     */
    fun setImageTintList(imageView: ImageView, isTint: Boolean) {
        if (isTint) {
            imageView.setImageTintList(ColorStateList.valueOf(getColor(R.color.main_color)))
        } else {
            imageView.setImageTintList(null)
        }
    }

    /**
     * The back key is always consumed, so the screen can only be left through the exit dialog's
     * confirm button or through a flow outcome.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                showExitDialog()
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    fun showExitDialog() {
        // The elvis operator builds the dialog only when none is cached, and apply stores the new
        // one. Confirming ends the flow as a failed bind through gotoFinishActivity, while cancel
        // does nothing.
        exitDiaolog ?: IOSConfirmDialogBottom.Builder(this)
            .setConfirmText(getString(R.string.action_exit))
            .setCancelColor(getColor(R.color.link_text_color))
            .setTitle(getString(R.string.tip_exit_add_device_fail))
            .setOnConfirmListener {
                gotoFinishActivity(false,"用户取消配网")
            }
            .setOnCancelListener {
            }.build().apply {
                exitDiaolog = this
            }
        // The isShowing check stops the same dialog from being shown twice on repeated taps or
        // back presses.
        if (!exitDiaolog!!.isShowing) exitDiaolog!!.show()
    }

    private fun getIntentParams() {
        val intent = getIntent()
        intent?.let {
            // Calling toString on a missing extra produces the text "null" for ssid, bssid and
            // password. deviceName, autoData and manufacturerDataHex fall back to "" instead.
            ssid = intent.getStringExtra("ssid").toString()
            bssid = intent.getStringExtra("bssid").toString()
            password = intent.getStringExtra("password").toString()
            // The caller must supply a "device" parcelable; otherwise !! throws a
            // NullPointerException while setupViews is running.
            device = intent.getParcelableExtra<BluetoothDevice>("device")!!
            deviceName = intent.getStringExtra("deviceName") ?: ""
            isNewBle = intent.getBooleanExtra("isNewBle", false)
            autoData = intent.getStringExtra("autoData")?:""
            manufacturerDataHex = intent.getStringExtra("manufacturerDataHex")?:""
        }
    }

    /**
     * Every call is logged, including ones ignored by the guard. Only isBindSucess is passed on,
     * while reason and code appear only in the log.
     */
    private fun gotoFinishActivity(isBindSucess: Boolean,reason:String ="",code:Int? = null) {
        LogUtil.e(TAG,"================================gotoFinishActivity:isBindSuccess:${isBindSucess},reason:${reason},code:${code}");
        if (hasJumpedToFinish) return
        hasJumpedToFinish = true

        val intent: Intent = Intent(this, AddBleDeviceConnectFinishActivity::class.java);
        intent.putExtra("isBindSucess", isBindSucess)
        // finish() is called before startActivity, so this screen leaves the back stack and the
        // finish screen does not return to it.
        finish()

        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
        println("===================================AddDeviceConnectActivity:onstart")
    }

    override fun onStop() {
        super.onStop()
        println("===================================AddDeviceConnectActivity:onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed here so it is not left attached to the window of the destroyed
        // activity.
        exitDiaolog?.dismiss()
        exitDiaolog = null

        println("===================================AddDeviceConnectActivity:onDestroy")
    }
}
