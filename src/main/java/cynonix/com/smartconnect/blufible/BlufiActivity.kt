/*
 * Runs the BluFi Wi-Fi provisioning screen for a Bluetooth device passed in the launching intent.
 * onCreate checks the Bluetooth permissions and either requests the missing ones or asks the view
 * model to connect. startBlufiConnection relies on setupViews having already read the device, ssid
 * and password extras, and on setupViews having wired both buttons to the view model. observeData
 * feeds the view model's connection and provisioning state flows into updateUi. On provisioning
 * success, updateUi repeatedly registers the device through addDevice, and each result arrives
 * through rBoolean as a toast.
 */
package cynonix.com.smartconnect.blufible

import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.blufible.BlufiViewModel.ConnectionState
import cynonix.com.smartconnect.blufible.BlufiViewModel.ProvisionState
import cynonix.com.smartconnect.databinding.ActivityBlufiBinding
import cynonix.com.smartconnect.net.bean.AddDeviceBody
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils

class BlufiActivity : BaseActivity<ActivityBlufiBinding, BlufiViewModel>() {

    companion object {
        const val EXTRA_DEVICE = "device"
    }

    private var ssid: String = ""
    private var password: String = ""
    private var device: BluetoothDevice? = null

    /**
     * On any denied permission, the loop stops at once. If the rationale for BLUETOOTH_CONNECT
     * should be shown, whichever permission was denied, it toasts and stays open without
     * connecting; otherwise it finishes the activity. Only a result with no denial reaches
     * startBlufiConnection.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.isNotEmpty()) {
                // check whether any permission was denied
                for ((permission, granted) in permissions) {
                    if (!granted) {
                        if(shouldShowRequestPermissionRationale(android.Manifest.permission.BLUETOOTH_CONNECT)) {
                            showToast("需要蓝牙权限才能配网")
                            return@registerForActivityResult
                        } else {
                            finish()
                            return@registerForActivityResult
                        }

                    }
                }
            }
            startBlufiConnection()

        }

    /**
     * BLUETOOTH and BLUETOOTH_ADMIN are always listed. The whole list is requested if even one
     * entry is missing, so the callback sees every permission rather than only the missing ones.
     */
    private fun checkPermissions() {
        val permissions = mutableListOf(
            android.Manifest.permission.BLUETOOTH,
            android.Manifest.permission.BLUETOOTH_ADMIN
        )

        // API 31 and later add the runtime scan and connect permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.addAll(
                listOf(
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.BLUETOOTH_CONNECT
                )
            )
        }

        if (permissions.any {
                ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
            }) {
            permissionLauncher.launch(permissions.toTypedArray())
        } else {
            startBlufiConnection()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkPermissions()
    }
    //device disconnect
    override fun onDestroy() {
        // On a finish the view model is already cleared here and its onCleared has closed the
        // link; this call drops it on any other exit.
        viewModel.disconnect()
        super.onDestroy()
    }

    override fun createViewBinding(): ActivityBlufiBinding =
        ActivityBlufiBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<BlufiViewModel> =
        BlufiViewModel::class.java

    /**
     * Missing ssid or password extras become empty strings. A missing device stays null, which
     * makes startBlufiConnection toast and finish.
     */
    override fun setupViews() {
        ssid = intent.getStringExtra("ssid") ?: ""
        password = intent.getStringExtra("password") ?: ""
        device = intent.getParcelableExtra(EXTRA_DEVICE)

        binding.etSsid.setText(ssid)
        binding.etPassword.setText(password)

        binding.btnStartProvision.setOnClickListener {
            // Reads the edit fields at click time, so the user's edits override the values taken
            // from the intent.
            viewModel.startProvisioning(binding.etSsid.text.toString(), binding.etPassword.text.toString())
        }

        binding.btnDisconnect.setOnClickListener {
            viewModel.disconnect()
        }
    }

    override fun observeData() {
        lifecycleScope.launch {
            // combine calls updateUi once both flows have a value and again whenever either
            // changes. collect() only keeps the pipeline running.
            combine(viewModel.connectionState, viewModel.provisionState) { conn, prov ->
                updateUi(conn, prov)
            }.collect()
        }
        viewModel.rBoolean.observe(this) {
            // Only code 200 counts as a successful registration; any other code shows msg and code
            // in the error toast.
            if (it.code == 200) {
                ToastUtils.showiOSStyleToast(this,"注册成功")
            } else {
                ToastUtils.showErroriOSStyleToast(this, "注册失败:${it.msg} code:${it.code}")
            }
        }
    }

    private fun startBlufiConnection() {
        device?.let {
            viewModel.connectDevice(this, it)
        } ?: run {
            showToast("无效设备信息")
            finish()
        }

    }

    /**
     * Status texts only change for the states listed. In the else branches, for example
     * Connecting, the current text is reassigned, leaving it unchanged. Provisioning can only be
     * started while the connection state is Connected.
     */
    internal fun updateUi(connState: ConnectionState, provState: ProvisionState) {
        // connection state
        binding.progressBar.visibility = if (connState is ConnectionState.Connecting) View.VISIBLE else View.GONE
        binding.tvStatus.text = when (connState) {
            is ConnectionState.Connected -> "已连接: ${connState.deviceName}"
            is ConnectionState.Error -> "错误: ${connState.message}"
            ConnectionState.Disconnected -> "未连接"
            else -> binding.tvStatus.text
        }

        // provisioning progress
        binding.provisionProgress.visibility = if (provState == ProvisionState.InProgress) View.VISIBLE else View.GONE
        binding.tvProvisionStatus.text = when (provState) {
            is ProvisionState.Success -> {
                lifecycleScope.launch {
                    // The device name must split on "-" into exactly two parts: "ABC-123" gives
                    // name "ABC" and id "123". "ABC" or "A-B-C" gives empty strings for both.
                    val deviceName = device?.name?.split("-")?.let {
                        if (it.size == 2) it[0] else ""
                    } ?: ""
                    val deviceId = device?.name?.split("-")?.let {
                        if (it.size == 2) it[1] else ""
                    } ?: ""
                    // register the device five times, 3 seconds apart
                    repeat(5) {
                        // The wait comes before each call, so the five registrations go out at
                        // about 3, 6, 9, 12 and 15 seconds. The loop runs in lifecycleScope and is
                        // cancelled if the activity is destroyed first.
                        delay(3000)
                        val currentTimestamp = TimeUtils.getCurrentTimestamp().toString()
                        // Only deviceId, deviceName and the timestamp are filled in. The timestamp
                        // is taken again on each pass, so each of the five bodies carries its own
                        // time.
                        val body = AddDeviceBody(null,null,null,null,null,null,null,null,deviceId,deviceName,null,currentTimestamp)
                        viewModel.addDevice(body);
                    }

                }
                "✅ 配网成功!\nIP: ${provState.ip}"
            }
            is ProvisionState.Failed -> "❌ ${provState.reason}"
            else -> binding.tvProvisionStatus.text
        }

        // button state
        binding.btnStartProvision.isEnabled = connState is ConnectionState.Connected
    }

    private fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
