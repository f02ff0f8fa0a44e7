/*
 * Collects the Wi-Fi network name and password a Bluetooth device should join, then passes them,
 * with the device details it was launched with, to AddBleDeviceConnectActivity. On start it shows
 * a loading dialog and checks Bluetooth permissions, then connects to the device through the view
 * model; once connected it asks for the device version. A true version result requests a
 * device-side Wi-Fi scan that fills a picker dialog, while a false one disconnects and falls back
 * to the phone's own current SSID and BSSID. A ConnectivityManager callback, registered in
 * onCreate and unregistered in onDestroy, keeps the SSID label in step with the phone's Wi-Fi,
 * with "- -" meaning no usable network. The preferences wifi_ssid, wifi_password and
 * is_show_wifi_password refill the password only when the shown SSID matches the saved one and
 * remembering is on.
 */
package cynonix.com.smartconnect.device.view

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import blufi.espressif.response.BlufiScanResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityWifiFillBinding
import cynonix.com.smartconnect.device.manager.BleConnectionManager
import cynonix.com.smartconnect.device.viewmodel.WifiViewModelEx
import cynonix.com.smartconnect.dialog.IOSStyleWifiDialog
import cynonix.com.smartconnect.home.MainActivity
import cynonix.com.smartconnect.home.dialog.IOSConfirmDialog
import cynonix.com.smartconnect.home.dialog.IOSConfirmDialogBottom
import cynonix.com.smartconnect.home.dialog.IOSLoadingDialog
import cynonix.com.smartconnect.util.LogUtil
import cynonix.com.smartconnect.util.PasswordValidator
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ToastUtils
import cynonix.com.smartconnect.util.WiFiInfoUtils

/**
 * The launch intent must carry prefix, deviceName, name, previewImg and device, because setupViews
 * reads them with !! and throws if any is missing.
 */
class FillWifiPwdActivity : BaseActivity<ActivityWifiFillBinding, WifiViewModelEx>() {
    /**
     * These are set from the launching intent in setupViews and forwarded unchanged to the next
     * screen; reading one before setupViews runs throws UninitializedPropertyAccessException.
     */
    private lateinit var device: BluetoothDevice
    private lateinit var prefix: String
    private lateinit var deviceName: String
    private lateinit var name: String
    private lateinit var previewImg: String
    private val TAG = "AddBleDeviceConnectActivity"
    /**
     * Holds at most one showing loading dialog; showLoadingDialog replaces the reference only when
     * nothing is showing.
     */
    private var loadingDialog: IOSLoadingDialog? = null
    /**
     * isNewBle, autoData and manufacturerDataHex are not used on this screen beyond being
     * forwarded as extras on Next.
     */
    private var isNewBle:Boolean = false
    /**
     * This is the phone's current BSSID with the colons removed, e.g. AA:BB:CC:DD:EE:FF becomes
     * AABBCCDDEEFF. It is sent as the bssid extra only for devices without scan support.
     */
    private var bssid=""
    private var autoData:String = ""
    private var manufacturerDataHex = ""
    private var prefixTExt =""
    /**
     * Holds the latest phone SSID or the network picked in the dialog; observeData checks it
     * against the device scan list.
     */
    private var mSsid : String = ""
    /**
     * Holds the label text captured in onStop and on Next; onResume writes it back only for
     * scan-capable devices.
     */
    private var mResultSsid : String = ""
    /**
     * Holds the BSSID the view model gives for the shown SSID, used as the bssid extra when the
     * device supports scanning.
     */
    private var mBSsid : String = ""

    /**
     * Both are set in setupNetworkCallback from onCreate, and onDestroy needs the same callback
     * instance to unregister.
     */
    private lateinit var connectivityManager: ConnectivityManager
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    /**
     * Mirrors the view model's isShowSsidInfo; while false, every path that reads the phone's
     * Wi-Fi shows "- -" instead of the SSID.
     */
    private var isShowSsidInfo : Boolean = false

    /**
     * Only onRequestPermissionsResult matches this code; the permission launcher below does not
     * use it.
     */
    private val REQUEST_CODE_WIFI_PERMISSION = 100

    /**
     * Set from the isWIfiVersion observer. It chooses between picking a network from the device's
     * own scan and using the phone's SSID and BSSID.
     */
    private var isWifiVersionSupport : Boolean = false
    /**
     * Becomes true on the first tap of the select row. After that, each scan result opens the
     * picker instead of auto-filling the phone's SSID.
     */
    private var isClickSelectWifi : Boolean = false

    /**
     * Built once and reused, so repeated Next taps show the same dialog rather than stacking new
     * ones.
     */
    private var requestDiaolog : IOSConfirmDialog? = null
    //请求蓝牙权限
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.isNotEmpty()) {
            // The loop stops at the first denied permission. Control reaches startBlufiConnection
            // only when every permission was granted or the result map is empty.
            permissions.forEach { (permission, granted) ->
                if (!granted) {
                    // The rationale check is made for BLUETOOTH_CONNECT whichever permission was
                    // denied. When it returns false, the screen closes and the shared Bluetooth
                    // link is dropped; when it returns true, a toast is shown and the screen stays
                    // without connecting.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)) {
                        ToastUtils.showErroriOSStyleToast(
                            this,
                            "需要蓝牙权限才能配网"
                        )
                    } else {
                        finishActivity()
                    }
                    return@registerForActivityResult
                }
            }
        }
        // The connection starts only after the permission result, so granting is the trigger that
        // checkPermissions defers to.
        println("=================================================startBlufiConnection(permissionLauncher)")
        startBlufiConnection()
    }

    override fun createViewBinding(): ActivityWifiFillBinding {
        return ActivityWifiFillBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<WifiViewModelEx> {
        return WifiViewModelEx::class.java
    }

    // Show loading dialog
    fun showLoadingDialog() {
        // The early return keeps a second call from stacking dialogs while one is visible; a
        // dismissed dialog is replaced by a new instance.
        if (loadingDialog?.isShowing == true) return
        loadingDialog = IOSLoadingDialog(this)
        loadingDialog?.show()
    }

    // Dismiss loading dialog
    fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }
    /**
     * Writes the SSID label; the type argument is only printed for tracing. Setting the "- -"
     * placeholder also clears the password field.
     */
    fun setWifiSsid(ssid: String?, type : String = "") {
        System.out.println("================================type(setWifiSsid):${type}          ssid:${ssid}" )
        binding.tvWifiSsid.text = ssid

        if ("- -" == ssid) {
            setWifiPassword("")
        }
    }
    fun setWifiPassword(password: String?, type : String = "") {
        // When the label holds the "- -" placeholder, the field is cleared instead of receiving
        // the given password.
        if ("- -" == binding.tvWifiSsid.text) {
            binding.etWifiPassword.setText("")
        } else {
            binding.etWifiPassword.setText(password)
        }
        // Logs only when the caller names itself, and prints the password masked as ****** or
        // empty.
        if (!TextUtils.isEmpty(type)) {
            System.out.println("========================type(setWifiPassword):${type}:password:${if (password.isNullOrEmpty()) "" else "******"}" )
        }
    }
    /**
     * Uses WifiManager.connectionInfo. An SSID of <unknown ssid>, which the platform reports when
     * location access is missing, an empty SSID, or a networkId of -1 all count as not connected.
     */
    fun isWifiConnected(context: Context): Boolean {
        val wifiManager = context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        return wifiInfo.ssid != null &&
                wifiInfo.ssid != "<unknown ssid>" &&
                wifiInfo.ssid != "" &&
                wifiInfo.networkId != -1 // -1表示未连接
    }
    private var wifiDialog: IOSStyleWifiDialog? = null
    /**
     * Builds a new picker on each call and fills it from mBlufiScanResultList. Picking a network
     * stores it in mSsid, shows it, and disconnects from the device. The saved password comes back
     * only when the pick equals the saved wifi_ssid and remembering is on. The reset action
     * disconnects and returns to MainActivity with CLEAR_TOP.
     */
    fun wifiDialogShow(){
        wifiDialog = IOSStyleWifiDialog(
            context = this,
            onWifiSelected = { wifiNetwork ->
                mSsid = wifiNetwork.ssid
                setWifiSsid(wifiNetwork.ssid, "wifiDialogShow")
                viewModel.disconnect()

                if(SharedPreferencesUtil.getInstance(this).get("wifi_ssid", "") != wifiNetwork.ssid || "- -" == binding.tvWifiSsid.toString()){
                    // The field update is posted, so it runs after the dialog callback has
                    // returned.
                    binding.etWifiPassword.post {
                        setWifiPassword("")
                    }
                }else{
                    // This also syncs the remember checkbox to the stored flag before the password
                    // is refilled.
                    var isPwd = SharedPreferencesUtil.getInstance(this).get("is_show_wifi_password", false)
                    binding.agreeCheckbox.isChecked = isPwd
                    if(isPwd){
                        System.out.println("===========================设置密码888：wifiSSID:没有,tvssid:${binding.tvWifiSsid.text}")
                        binding.etWifiPassword.post {
                            setWifiPassword(SharedPreferencesUtil.getInstance(this).get("wifi_password", "wifiDialogShow"))
                        }
                    }
                }
            },
            onCancelClick = {
                Log.d("WifiDialog", "Cancelled")
            },
            onResetClick = {
                // 处理手动输入请求
                viewModel.disconnect()
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        )
        wifiDialog?.setTitle(getString(R.string.CHOOSE_WIFI))
        wifiDialog?.show()
        // Posting to the decor view waits until the shown dialog's window exists before the
        // network list is added.
        wifiDialog?.window?.decorView?.post {
            wifiDialog?.addWifiNetworks(mBlufiScanResultList)
        }
    }
    /**
     * Reads the launch extras, restores the remembered-password state, and wires the select,
     * visibility, clear, Next and back controls.
     */
    override fun setupViews() {
        setDecorFitsSystemWindows()
        ScreenUtils.setBold(binding.tvWifiSsid, true)
        ScreenUtils.setBold(binding.tvWifiPasswordDesc, true)
        ScreenUtils.setBold(binding.tvrememberPassword, true)

        if ("- -" == binding.tvWifiSsid.text.toString()) {
            setWifiPassword("")
        }
        // Only autoData and manufacturerDataHex fall back to empty strings, and isNewBle falls
        // back to false; the other extras are required.
        intent?.let { intent ->
            prefix = intent.getStringExtra("prefix")!!
            deviceName = intent.getStringExtra("deviceName")!!
            name = intent.getStringExtra("name")!!
            previewImg = intent.getStringExtra("previewImg")!!

            device = intent.getParcelableExtra<BluetoothDevice>("device")!!
            isNewBle = intent.getBooleanExtra("isNewBle",false)
            autoData = intent.getStringExtra("autoData") ?: ""
            manufacturerDataHex = intent.getStringExtra("manufacturerDataHex") ?: ""
        }
        // At this point no SSID has been read yet, so the remembered password is written against
        // whatever the label holds initially.
        var isPwd = SharedPreferencesUtil.getInstance(this).get("is_show_wifi_password", false)
        System.out.println("================获取is_show_wifi_password密码：${isPwd}")
        binding.agreeCheckbox.isChecked = isPwd
        if(isPwd){
            System.out.println("===========================设置密码777：wifiSSID:没有,tvssid:${binding.tvWifiSsid.text}")
            setWifiPassword(SharedPreferencesUtil.getInstance(this).get("wifi_password", ""),"setupViews")
        }
        // With scan support, the cached list is shown at once. Otherwise the Bluetooth connection
        // and version check are started again.
        binding.selectWifi.setOnClickListener {
            isClickSelectWifi = true

            if(isWifiVersionSupport){
                wifiDialogShow()
            }else{
                startBlufiConnection()
            }
        }
        //显示WIFI密码
        binding.togglePasswordVisibility.setOnClickListener {
            togglePasswordVisibility(binding.etWifiPassword, binding.togglePasswordVisibility)
        }
        binding.etWifiPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear button shows only for non-blank text, so a password of spaces alone hides
            // it.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().trim().isNotEmpty()) {
                    binding.clearButton.visibility = View.VISIBLE
                } else {
                    binding.clearButton.visibility = View.GONE
                }
            }
        })
        binding.clearButton.setOnClickListener {
            setWifiPassword("")
        }
        // The watcher was attached after the remembered password may already have been set above,
        // so the initial visibility is set here by hand.
        if (TextUtils.isEmpty(binding.etWifiPassword.text.toString())) {
            binding.clearButton.visibility = View.GONE
        } else {
            binding.clearButton.visibility = View.VISIBLE
        }
        // Checks run in this order: permissions, location service, a real and connected SSID, the
        // SSID warnings, then a non-empty password. Preferences are written and the next screen is
        // started only after all of these pass.
        binding.btnNext.setOnClickListener {
            if (WiFiInfoUtils.hasRequiredPermissions(this)) {
                //检查是否开启位置
                if (!isLocationEnabled(this)) {
                    Log.w("WifiUtils", "定位服务未开启")
                    requestEnableLocation()
                    return@setOnClickListener
                }
                // Stops when the label is the placeholder or the phone reports no Wi-Fi link.
                if (binding.tvWifiSsid.text.toString() == "- -" || !isWifiConnected(this)) {
                    binding.tvErrorTip.visibility = View.GONE
                    ToastUtils.showErroriOSStyleToast(
                        this, R.string.BindDevice_wifiName
                    )
                    return@setOnClickListener
                }
                // For devices without scan support, this shows the 5G or Chinese-name warning and
                // a toast but does not stop the flow.
                if (!isWifiVersionSupport) {
                    yanzhengSSID(true)
                }
                if (binding.etWifiPassword.text.toString().isEmpty()) {
                    binding.tvErrorTip.visibility = View.GONE
                    ToastUtils.showErroriOSStyleToast(
                        this, R.string.BindDevice_password
                    )
                    return@setOnClickListener
                } else {
                    binding.tvErrorTip.visibility = View.GONE
                }

                // Asks the view model for the BSSID it associates with the shown SSID.
                mBSsid = viewModel.getBssid(binding.tvWifiSsid.text.toString())

                val intent = Intent(this, AddBleDeviceConnectActivity::class.java)
                mResultSsid = binding.tvWifiSsid.text.toString()
                // With remember on, the password, flag and SSID are saved together; with it off,
                // all three are cleared, so a later visit has nothing to restore.
                if (binding.agreeCheckbox.isChecked) {
                    SharedPreferencesUtil.getInstance(this).put(
                        "wifi_password", binding.etWifiPassword.text.toString()
                    )
                    SharedPreferencesUtil.getInstance(this).put("is_show_wifi_password", true)
                    SharedPreferencesUtil.getInstance(this).put(
                        "wifi_ssid", binding.tvWifiSsid.text.toString()
                    )
                } else {
                    SharedPreferencesUtil.getInstance(this).put("wifi_password", "")
                    SharedPreferencesUtil.getInstance(this).put("is_show_wifi_password", false)
                    SharedPreferencesUtil.getInstance(this).put("wifi_ssid", "")
                }
                intent.putExtra("ssid", binding.tvWifiSsid.text.toString())
                // Scan-capable devices get the view model's BSSID; others get the phone's
                // connected BSSID read by getWIfiSSID or fetchWifiInfo.
                if(isWifiVersionSupport) {
                    intent.putExtra("bssid", mBSsid)
                }else{
                    intent.putExtra("bssid", bssid)
                }
                intent.putExtra("password", binding.etWifiPassword.text.toString())
                intent.putExtra("prefix", prefix)
                intent.putExtra("deviceName", deviceName)
                intent.putExtra("name", name)
                intent.putExtra("previewImg", previewImg)
                intent.putExtra("device", device)
                intent.putExtra("isNewBle",isNewBle)
                intent.putExtra("manufacturerDataHex",manufacturerDataHex)
                intent.putExtra("autoData",autoData)

                startActivity(intent)
            } else {
                // 引导用户手动开启权限
                requestnearbyDevice()
            }
        }

        binding.titleBar.setOnBackButtonClickListener {
            finishActivity()
        }
    }

    /**
     * Both the system back path and finishActivity disconnect BleConnectionManager, so leaving
     * this screen either way drops the link.
     */
    override fun onBackPressed() {
        LogUtil.e(TAG, "finishActivity")
        BleConnectionManager.disconnect()
        super.onBackPressed()
    }

    /**
     * finish only schedules the close, so the disconnect after it still runs within this call.
     */
    fun finishActivity() {
        LogUtil.e(TAG, "finishActivity")
        finish()
        BleConnectionManager.disconnect()
    }

    /**
     * Tests the shown SSID with PasswordValidator for Chinese characters and 5G markers, then sets
     * the error tip. isNext additionally raises a toast. For example, a name flagged for both
     * shows two bullet lines, with the 5G line first; a name flagged for neither hides the tip.
     */
    private fun yanzhengSSID(isNext:Boolean){
        var isChinese = PasswordValidator.containChinese(binding.tvWifiSsid.text.toString())
        var isContainN5g = PasswordValidator.contain5G(binding.tvWifiSsid.text.toString())
        var str = getString(R.string.bullet)
        var bodyString5g = getString(R.string.SELETWIFI_USERNO5G)
        var bodyStringChinese = getString(R.string.SELETWIFI_USERNOCHINESE)
        if (isChinese && isContainN5g) {
            binding.tvErrorTip.post {
                binding.tvErrorTip.visibility = View.VISIBLE
                binding.tvErrorTip.text = str + " " + bodyString5g + "\n" + str + " " + bodyStringChinese
            }
            // In the combined case the toast is raised directly, while the single-case toasts are
            // raised inside the posted block.
            if(isNext){
                ToastUtils.showErroriOSStyleToast(
                    this@FillWifiPwdActivity,
                    str + " " + bodyString5g + "\n" + str + " " + bodyStringChinese
                )
            }
        } else if (isContainN5g) {
            binding.tvErrorTip.post {
                binding.tvErrorTip.visibility = View.VISIBLE
                binding.tvErrorTip.text = str + " " + bodyString5g
                if(isNext){
                    ToastUtils.showErroriOSStyleToast(
                        this@FillWifiPwdActivity, str + " " + bodyString5g
                    )
                }
            }
        } else if (isChinese) {
            binding.tvErrorTip.post {
                binding.tvErrorTip.visibility = View.VISIBLE
                binding.tvErrorTip.text = str + " " + bodyStringChinese
                if(isNext){
                    ToastUtils.showErroriOSStyleToast(
                        this@FillWifiPwdActivity,
                        str + " " + bodyStringChinese
                    )
                }
            }
        } else {
            binding.tvErrorTip.post {
                binding.tvErrorTip.visibility = View.GONE
            }
        }
    }
    /**
     * Registers the Wi-Fi callback once per activity instance, paired with the unregister in
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupNetworkCallback()
    }
    override fun onStop() {
        super.onStop()
        // Captures the label so onResume can put it back after getWIfiSSID reads the phone's Wi-Fi
        // again.
        mResultSsid = binding.tvWifiSsid.text.toString()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Leaving the callback registered would keep ConnectivityManager holding this activity
        // after it is destroyed.
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
    /**
     * Listens only to Wi-Fi transport networks. On availability it reads the SSID, decides whether
     * to show it, updates the warning tip, and restores or clears the password. On loss it resets
     * the label, the password and the tip.
     */
    private fun setupNetworkCallback() {
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // ConnectivityManager callbacks run off the main thread, which is why every view
            // change below is posted to a view.
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                capabilities?.let {
                    // 检查是否是WiFi网络
                    if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        // 在这里处理WiFi网络变化
                        Log.d("NetworkCallback","WiFi网络已连接")
                        // 可以在这里获取SSID等信息
                        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        // The platform returns the SSID in quotes, e.g. "Home" with quotes becomes
                        // Home. An unknown SSID resets the label and password and ends the
                        // callback.
                        var mSSid = wifiManager.connectionInfo.ssid.removeSurrounding("\"")
                        if (mSSid.contains("unknown")) {
                            binding.tvErrorTip.post {
                                setWifiSsid("- -", "setUpNetWorkCallBack")
                                setWifiPassword("")
                                binding.tvErrorTip.visibility = View.GONE
                            }
                            return
                        }
                        mSsid = mSSid
                        // The SSID is shown only when the view model allows it and, for
                        // scan-capable devices, only when the device's scan list also contains it.
                        if (isShowSsidInfo) {
                            if (isWifiVersionSupport) {
                                //不在扫描列表中的wifi不展示Wi-Fi名称
                                if(!viewModel.isSsidInList(mSSid)){
                                    binding.etWifiPassword.post {
                                        setWifiSsid("- -", "setUpNetWorkCallBack")
                                    }
                                    return
                                }
                            }
                            binding.etWifiPassword.post {
                                setWifiSsid(mSSid, "setUpNetWorkCallBack")
                            }
                        }
                        else {
                            binding.etWifiPassword.post {
                                setWifiSsid("- -", "setUpNetWorkCallBack")
                            }
                        }

                        var isChinese = PasswordValidator.containChinese(binding.tvWifiSsid.text.toString())
                        var isContainN5g = PasswordValidator.contain5G(binding.tvWifiSsid.text.toString())
                        var str = getString(R.string.bullet)
                        // The tip uses the same bullet layout as yanzhengSSID but never raises a
                        // toast.
                        binding.tvErrorTip.post {
                            if (isChinese && isContainN5g) {
                                binding.tvErrorTip.visibility = View.VISIBLE
                                binding.tvErrorTip.text = str + " " + getString(R.string.SELETWIFI_USERNO5G) + "\n" + str + " " + getString(
                                    R.string.SELETWIFI_USERNOCHINESE
                                )

                            } else if (isContainN5g) {
                                binding.tvErrorTip.visibility = View.VISIBLE
                                binding.tvErrorTip.text = str + " " + getString(R.string.SELETWIFI_USERNO5G)

                            } else if (isChinese) {
                                binding.tvErrorTip.visibility = View.VISIBLE
                                binding.tvErrorTip.text = str + " " + getString(
                                    R.string.SELETWIFI_USERNOCHINESE
                                )
                            } else {
                                binding.tvErrorTip.visibility = View.GONE
                            }
                        }
                        // The password is restored only for the saved SSID with remembering on;
                        // any other network clears the field and returns.
                        val wifiSsid = SharedPreferencesUtil.getInstance(this@FillWifiPwdActivity).get(
                            "wifi_ssid",
                            ""
                        )

                        if(wifiSsid != mSSid || "- -" == binding.tvWifiSsid.toString()) {
                            binding.etWifiPassword.post {
                                setWifiPassword("")
                            }
                            return
                        }else{
                            var isPwd = SharedPreferencesUtil.getInstance(this@FillWifiPwdActivity).get("is_show_wifi_password", false)
                            if(isPwd){
                                binding.etWifiPassword.post {
                                    //如果是手机当前连的Wi-Fi就回显密码
                                    binding.agreeCheckbox.isChecked = isPwd
                                    println("===========================设置密码666：wifiSSID:${wifiSsid},tvssid:${binding.tvWifiSsid.text}")
                                    setWifiPassword(SharedPreferencesUtil.getInstance(this@FillWifiPwdActivity).get("wifi_password", "setupNetworkCallback"))
                                }
                            }

                        }

                    }
                }
            }

            // Losing the Wi-Fi network puts the screen back in the no-network state.
            override fun onLost(network: Network) {
                super.onLost(network)
                // 网络已断开
                binding.etWifiPassword.post {
                    setWifiSsid("- -", "setUpNetWorkCallBack")
                    setWifiPassword("")
                    binding.tvErrorTip.visibility = View.GONE
                }
            }

            // Capability changes are only logged and do not touch the views.
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                // 网络能力发生变化时回调
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    // 处理WiFi能力变化
                    Log.d("NetworkCallback","WiFi网络能力发生变化")
                }
            }
        }

        // This request limits callbacks to networks with Wi-Fi transport.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    /**
     * The visible state is detected by the whole inputType equalling VISIBLE_PASSWORD, which is
     * exactly what the else branch sets. Hiding restores TYPE_CLASS_TEXT combined with the
     * PASSWORD variation and switches the icon.
     */
    private fun togglePasswordVisibility(editText: EditText, icon: android.widget.ImageView) {
        // Toggle visibility of password
        if (editText.inputType == android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            icon.setImageResource(R.mipmap.input_password_show)
            editText.inputType =
                android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            icon.setImageResource(R.mipmap.input_password_hide)
            editText.inputType =
                android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        // Puts the cursor back at the end after the input type change.
        editText.setSelection(editText.text.length) // Move cursor to the end of the text
    }

    /**
     * Starts the view model connection and a 20-second timer that closes the loading dialog if
     * nothing has closed it already. Each call starts its own timer, and lifecycleScope cancels
     * the timers when the activity is destroyed.
     */
    private fun startBlufiConnection() {
        lifecycleScope.launch {
            delay(20000L) // 延迟 20 秒
            // 如果加载框仍在显示，则关闭它
            dismissLoadingDialog()
        }
        viewModel.connectDevice(this,device)
    }
    // 从 MVVM 库获取数据
    override fun observeData() {
        super.observeData()
        showLoadingDialog()
        fetchWifiInfo()
        viewModel.blufiScanResultList.observe(this) { list ->
            println("==================================observeData:${list}")
            dismissLoadingDialog()
            // A non-empty list replaces the cache. Before any tap on select, the phone's SSID is
            // filled in if the device also sees it, or else the picker opens. After a tap, any
            // result opens the picker, and an empty one reuses the previous cache.
            if (list.size > 0) {
                mBlufiScanResultList.clear()
                mBlufiScanResultList.addAll(list)
                if (isClickSelectWifi) {
                    wifiDialogShow()
                } else {
                    var isSsidInList = viewModel.isSsidInList(mSsid)
                    val wifiSsid = SharedPreferencesUtil.getInstance(this@FillWifiPwdActivity).get(
                        "wifi_ssid",
                        ""
                    )
                    if (isSsidInList) {
                        setWifiSsid(mSsid, "observeData")

                        var isPwd = SharedPreferencesUtil.getInstance(this@FillWifiPwdActivity).get("is_show_wifi_password", false)
                        binding.agreeCheckbox.isChecked = isPwd
                        if(isPwd){
                            println("===========================设置密码55555：wifiSSID:${mSsid},tvssid:${binding.tvWifiSsid.text}")
                            binding.etWifiPassword.post {
                                //如果是手机当前连的Wi-Fi就回显密码
                                if(mSsid == wifiSsid){
                                    setWifiPassword(SharedPreferencesUtil.getInstance(this@FillWifiPwdActivity).get("wifi_password", "wifiDialogShow"))
                                }
                            }
                        }
                    } else {
                        wifiDialogShow()
                    }
                }
            } else {
                if (isClickSelectWifi) {
                    wifiDialogShow()
                }
            }
        }
        // Permissions are checked after the scan observer is attached, so an early scan result is
        // not missed.
        checkPermissions()

        // 观察ViewModel状态
        viewModel.isWIfiVersion.observe(this) { version ->
            this.isWifiVersionSupport = version
            // With scan support, the device is asked to scan, and the select row appears with the
            // choose-Wi-Fi text.
            if(version){
                viewModel.requestDeviceWifiScan()
                binding.selectWifi.visibility = View.VISIBLE
                binding.tvSelectWifi.text = getString(R.string.CHOOSE_WIFI)
            }else{
                binding.selectWifi.visibility = View.GONE
                dismissLoadingDialog()
                getWIfiSSID()
                // Without scan support, the loading dialog closes, the phone's own SSID and BSSID
                // are used, and the Bluetooth link is dropped.
                viewModel.disconnect()
            }
        }
        viewModel.isShowSsidInfo.observe(this) { isShowSsid ->
            isShowSsidInfo = isShowSsid
        }
        viewModel.connectionState.observe(this)  { state ->
            when (state) {
                WifiViewModelEx.ConnectionState.Connecting -> {
                    println("=================================ConnectionState.Connecting")
                }
                WifiViewModelEx.ConnectionState.Connected -> {
                    // The version request is sent 200 ms after the connection is reported.
                    lifecycleScope.launch {
                        delay(200L) // 延迟 200 毫秒
                        viewModel.requestDeviceVersion()
                    }
                }
                WifiViewModelEx.ConnectionState.Disconnected -> {
                    println("=================================ConnectionState.Disconnected")
                }
                is WifiViewModelEx.ConnectionState.Error -> {
                    // An error only closes the loading dialog; no retry starts from here.
                    println("=================================ConnectionState.Error:${state.message}")
                    dismissLoadingDialog()
                }
            }
        }
    }
    /**
     * BLUETOOTH and BLUETOOTH_ADMIN are always listed, and API 31 and above adds SCAN and CONNECT.
     * If all are granted, the connection starts directly; otherwise the launcher asks, and its
     * callback starts it.
     */
    private fun checkPermissions() {
        val permissions = mutableListOf(
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.addAll(
                listOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            )
        }

        permissions.all {
            ContextCompat.checkSelfPermission(
                this,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }.also { allGranted ->
            if (allGranted) {
                println("=================================================startBlufiConnection(checkPermissions)")
                startBlufiConnection()
            } else {
                permissionLauncher.launch(permissions.toTypedArray())
            }
        }
    }
    /**
     * Confirming opens the system location settings. Nothing is rechecked when the user comes
     * back; the next Next tap checks again.
     */
    private fun requestEnableLocation() {
        if (requestDiaolog == null) {
            requestDiaolog = IOSConfirmDialog.Builder(this)
                    .setConfirmColor(getColor(R.color.link_text_color))
                    .setCancelColor(getColor(R.color.link_text_color))
                    .setTitle(getString(R.string.dialog_title_location_required))
                    .setMessage(getString(R.string.dialog_message_wifi_requires_location))
                    .setOnConfirmListener {
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                    .setOnCancelListener {
                    }
                    .build();
        }
        requestDiaolog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }
    /**
     * API 28 and above asks LocationManager. Older versions read Settings.Secure.LOCATION_MODE,
     * treating a missing value as off.
     */
    fun isLocationEnabled(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //Android 9.0及以上
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.isLocationEnabled
        } else {
            val mode = Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF
            )
            mode != Settings.Secure.LOCATION_MODE_OFF
        }
    }
    /**
     * Re-reads the phone's Wi-Fi each time the screen returns. Then, for scan-capable devices, it
     * writes back the SSID saved in mResultSsid, which replaces any placeholder getWIfiSSID may
     * have set.
     */
    override fun onResume() {
        super.onResume()

        getWIfiSSID()
        if (!TextUtils.isEmpty(mResultSsid) && isWifiVersionSupport) {
            setWifiSsid(mResultSsid, "onResume")
        }
        println("===================================fillwifipwdActivity onResume()mSsid:${mResultSsid}")
    }

    /**
     * Follows the same label and password rules as the network callback, but runs on the calling
     * thread without posting. A null Wi-Fi info leaves the label and bssid unchanged. An SSID
     * missing from the scan list returns early, which also skips the SSID warning and the bssid
     * update.
     */
    private fun getWIfiSSID() {
        val wifiInfo =
            WiFiInfoUtils.getCurrentWifiInfo(this)
        wifiInfo?.let {
            Log.d("WiFiInfo", it.toString())
            // The quotes are stripped here, so the comparisons below and mSsid use the bare name.
            var ssid = it.ssid.removeSurrounding("\"")
            if (ssid.contains("unknown")) {
                setWifiSsid("- -", "getWIfiSSID")
            } else {
                mSsid = ssid
                if (isShowSsidInfo) {
                    if (isWifiVersionSupport) {
                        //不在扫描列表中的wifi不展示Wi-Fi名称
                        if (!viewModel.isSsidInList(ssid)) {
                            setWifiSsid("- -", "getWIfiSSID")
                            return
                        }
                    }
                    setWifiSsid(ssid, "getWIfiSSID")
                } else {
                    setWifiSsid("- -", "getWIfiSSID")
                }
                val wifiSsid = SharedPreferencesUtil.getInstance(this@FillWifiPwdActivity).get(
                    "wifi_ssid",
                    ""
                )

                if(wifiSsid != ssid || "- -" == binding.tvWifiSsid.toString()) {
                    println("===========================设置密码444：wifiSSID:${wifiSsid},tvssid:${binding.tvWifiSsid.text}")
                    setWifiPassword("")
                }else{
                    var isPwd = SharedPreferencesUtil.getInstance(this@FillWifiPwdActivity).get("is_show_wifi_password", false)
                    binding.agreeCheckbox.isChecked = isPwd
                    if(isPwd){
                        println("===========================设置密码333：wifiSSID:${wifiSsid},tvssid:${binding.tvWifiSsid.text}")
                        setWifiPassword(SharedPreferencesUtil.getInstance(this@FillWifiPwdActivity).get("wifi_password", "onResume"))
                    }
                }
            }
            // Without scan support, the warning tip is refreshed without a toast.
            if(!isWifiVersionSupport) {
                yanzhengSSID(false)
            }

            // A null BSSID becomes an empty string rather than keeping the previous value.
            bssid = it.bssid?.replace(":","") ?: ""
        }
    }
    /**
     * Checks permissions and location first, then fills the label from WiFiInfoUtils. Unlike
     * getWIfiSSID, it uses it.ssid as returned, without removing surrounding quotes. Missing
     * permissions show the go-to-settings prompt.
     */
    fun fetchWifiInfo() {
        // 检查所有必需权限
        if (WiFiInfoUtils.hasRequiredPermissions(this)) {
            //检查是否开启位置
            if(!isLocationEnabled(this)){
                Log.w("WifiUtils", "定位服务未开启")
                requestEnableLocation()
                return
            }
            val wifiInfo = WiFiInfoUtils.getCurrentWifiInfo(this)
            wifiInfo?.let {
                Log.d("WiFiInfo", it.toString())
                // An SSID containing unknown leaves mSsid as it was but still updates bssid below.
                if(it.ssid.contains("unknown")){
                    setWifiSsid ("- -" , "fetchWifiInfo")
                }else{
                    mSsid = it.ssid
                    if(isShowSsidInfo) {
                        if(isWifiVersionSupport) {
                            //不在扫描列表中的wifi不展示Wi-Fi名称
                            if (!viewModel.isSsidInList(it.ssid)) {
                                setWifiSsid("- -", "fetchWifiInfo")
                                return
                            }
                        }
                        setWifiSsid (it.ssid , "fetchWifiInfo")
                    }else{
                        setWifiSsid("- -" , "fetchWifiInfo")
                    }
                    val wifiSsid = SharedPreferencesUtil.getInstance(this@FillWifiPwdActivity).get(
                        "wifi_ssid",
                        ""
                    )
                    // This test is the negation of the one in getWIfiSSID, with the restore and
                    // clear branches swapped.
                    if(wifiSsid == it.ssid && "- -" != binding.tvWifiSsid.toString()) {
                        var isPwd = SharedPreferencesUtil.getInstance(this@FillWifiPwdActivity).get("is_show_wifi_password", false)
                        binding.agreeCheckbox.isChecked = isPwd
                        if(isPwd){
                            println("===========================设置密码111：wifiSSID:${wifiSsid},tvssid:${binding.tvWifiSsid.text}")
                            setWifiPassword(SharedPreferencesUtil.getInstance(this@FillWifiPwdActivity).get("wifi_password", "fetchWifiInfo"))
                        }
                    }else{
                        println("===========================设置密码222：wifiSSID:${wifiSsid},tvssid:${binding.tvWifiSsid.text}")
                        setWifiPassword("")
                    }
                }
                bssid = it.bssid?.replace(":","") ?: ""
            }
        } else {
            // 引导用户手动开启权限
            requestnearbyDevice()
        }
    }
    /**
     * Skipped once the activity is finishing or destroyed, where showing a dialog would fail. The
     * dialog holder is local, so a new dialog is built on each call.
     */
    private fun requestnearbyDevice() {
        if (!isFinishing && !isDestroyed) {
            var mRequestPermissionDialog: IOSConfirmDialogBottom? = null
            if (mRequestPermissionDialog == null) {
                mRequestPermissionDialog =
                    IOSConfirmDialogBottom.Builder(this)
                        .setConfirmText(getString(R.string.button_go_to_settings))
                        .setConfirmColor(getColor(R.color.link_text_color))
                        .setCancelColor(getColor(R.color.link_text_color))
                        .setTitle(getString(R.string.permission_bluetooth_title))
                        .setMessage(getString(R.string.BindDevice_Position_permissions))
                        .setOnConfirmListener {
                            // The dialog is dismissed before leaving for the settings screen.
                            mRequestPermissionDialog?.dismiss()
                            openAppSettings(this)
                        }
                        .setOnCancelListener {
                        }
                        .build()
            }
            mRequestPermissionDialog?.let {
                if (!it.isShowing) {
                    it.show()
                }
            }
        }
    }
    /**
     * Opens this app's details page in system settings. NEW_TASK lets a non-activity context start
     * it, and the resolveActivity check avoids starting an intent that no activity can handle.
     */
    fun openAppSettings(context: Context) {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", context.packageName, null)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. A denial shows the go-to-settings prompt; other
        // request codes are left to the launcher.
        if (requestCode == REQUEST_CODE_WIFI_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchWifiInfo()
        } else if (requestCode == REQUEST_CODE_WIFI_PERMISSION) {
            requestnearbyDevice()
        }
    }
    /**
     * Holds the last non-empty device scan. observeData replaces it, and wifiDialogShow reads it;
     * it is initialized when the activity is constructed, before any observer runs.
     */
    private var mBlufiScanResultList: MutableList<BlufiScanResult> = ArrayList()
}
