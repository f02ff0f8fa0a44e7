/*
 * Drives Wi-Fi provisioning of a device over a BluFi Bluetooth link and then registers the device
 * with the server, publishing each stage through LiveData. connectDevice installs a fresh callback
 * on the shared BleConnectionManager client and polls connectionState until that callback moves it
 * away from Connecting. startProvisioning sends the Wi-Fi parameters and, for new devices, auth
 * data. It then waits and asks for device status, which arrives through onDeviceStatusResponse and
 * is decoded by reflection in handleStatusResponse. addDevice retries the server call until it
 * returns code 200 or a shared 90-second limit runs out.
 */
package cynonix.com.smartconnect.device.viewmodel

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import blufi.espressif.BlufiCallback
import blufi.espressif.BlufiClient
import blufi.espressif.params.BlufiConfigureParams
import blufi.espressif.response.BlufiStatusResponse

import java.lang.reflect.Field

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

import retrofit2.http.Body

import cynonix.com.smartconnect.device.manager.BleConnectionManager
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.bean.AddDeviceBody
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.util.LogUtil
import cynonix.com.smartconnect.util.PacketSender

class AddBleConnectViewModelEx : ViewModel() {

    /**
     * Written by the BluFi callback and by coroutines; connectDevice's wait loop reads it to learn
     * when a connection attempt has ended.
     */
    private val _connectionState = MutableLiveData<ConnectionState>()
    val connectionState: MutableLiveData<ConnectionState> = _connectionState
    /**
     * Moves Idle, then InProgress, then Success or Failed; only the status-response path sets
     * Success.
     */
    private val _provisionState = MutableLiveData<ProvisionState>()
    val provisionState: MutableLiveData<ProvisionState> = _provisionState

    /**
     * Tracks only the server registration done by addDevice, not the Bluetooth link.
     */
    private val _deviceToWifiState = MutableLiveData<DeviceToWifiState>()
    val deviceToWifiState: MutableLiveData<DeviceToWifiState> = _deviceToWifiState

    private val _rBoolean: MutableLiveData<RBoolean> = MutableLiveData<RBoolean>()
    val rBoolean: MutableLiveData<RBoolean> = _rBoolean

    sealed class ConnectionState {
        object Connecting : ConnectionState()
        object Connected : ConnectionState()
        /**
         * code is either a BluFi status or error code, or -1 for connect timeout and -2 for any
         * other exception thrown while connecting.
         */
        data class Error(val code: Int, val message: String) : ConnectionState()
        object Disconnected : ConnectionState()
    }

    sealed class ProvisionState {
        object Idle : ProvisionState()
        object InProgress : ProvisionState()
        object Success : ProvisionState()
        data class Failed(val reason: String) : ProvisionState()
    }

    sealed class DeviceToWifiState {
        object Connecting : DeviceToWifiState()
        object Connected : DeviceToWifiState()
        data class Error(val code: Int, val message: String) : DeviceToWifiState()
        object Disconnected : DeviceToWifiState()
    }


    // 在 ViewModel 中封装回调
    fun createBlufiCallback(): BlufiCallback {
        // Each call builds a new callback object. LiveData.setValue must run on the main thread,
        // so these direct assignments rely on the client delivering its callbacks there.
        return object : BlufiCallback() {

            /**通道打开的回调**/
            override fun onGattPrepared(
                client: BlufiClient,
                status: Int, // 通道打开的状态，成功为 STATUS_SUCCESS
                gatt: BluetoothGatt
            ) {
                if (status != STATUS_SUCCESS) {
                    // Any state other than Connecting ends the polling loop in connectDevice, so
                    // this error also finishes that attempt early.
                    _connectionState.value = ConnectionState.Error(status, "通道打开失败: $status")
                    return
                }
                // The MTU request is issued before Connected is published; publishing Connected
                // releases connectDevice's wait.
                gatt.requestMtu(247)
                _connectionState.value = ConnectionState.Connected
            }

            override fun onDeviceStatusResponse(
                client: BlufiClient,
                status: Int,
                response: BlufiStatusResponse?
            ) {
                if (status != STATUS_SUCCESS) {
                    _provisionState.value = ProvisionState.Failed("设备状态错误: $status")
                    return
                }

                if (response == null) {
                    _provisionState.value = ProvisionState.Failed("无效状态响应")
                    return
                }

                // Only a successful, non-null response reaches decoding; every other case becomes
                // Failed.
                handleStatusResponse(response)
            }

            override fun onNegotiateSecurityResult(client: BlufiClient, status: Int) {
                super.onNegotiateSecurityResult(client, status)
            }

            override fun onError(client: BlufiClient, errCode: Int) {
                // Unknown codes are shown in hex with their sign kept, e.g. 255 gives "0xff" and
                // -17 gives "0x-11".
                val message = when (errCode) {
                    -4000 -> "蓝牙写入超时"
                    -3002 -> "STA配置错误"
                    else -> "错误代码: 0x${errCode.toString(16)}"
                }
                // Errors go to connectionState even during provisioning, so observers of
                // provisionState see no change from this path.
                _connectionState.value = ConnectionState.Error(errCode, message)
            }

            override fun onPostConfigureParams(
                client: BlufiClient,
                status: Int
            ) {
                // Success here only means the parameters were accepted; the state stays InProgress
                // until a status response confirms the connection.
                if (status == STATUS_SUCCESS) {
                    LogUtil.e(TAG , "=========================ProvisionState.InProgress配置成功")
                    _provisionState.value = ProvisionState.InProgress
                } else {
                    _provisionState.value = ProvisionState.Failed("参数配置失败: $status")
                }
            }

            override fun onPostCustomDataResult( // 发送信息回调
                client: BlufiClient?,
                status: Int,
                data: ByteArray?
            ) {
                super.onPostCustomDataResult(client, status, data)
            }

            override fun onReceiveCustomData( // 接收到的信息回调
                client: BlufiClient?,
                status: Int,
                data: ByteArray?
            ) {
                super.onReceiveCustomData(client, status, data)
            }
        }
    }


    /**处理设备返回信息**/
    private fun handleStatusResponse(response: BlufiStatusResponse) {

        // 1. 获取核心状态字段
        val opMode = response.safeGetInt("mOpMode")
        // Fields are read by name through reflection; any unreadable int comes back as 0 and any
        // unreadable string as null.
        val staConnStatus = response.safeGetInt("mStaConnectionStatus")
        val ssid = response.safeGetString("mStaSsid")
        val ip = response.safeGetString("mStaIp")
        val rssi = response.safeGetInt("mStaRssi")

        // 2. 验证工作模式
        if (opMode != OP_MODE_STA) {
            // An unreadable mode reads as 0 (OP_MODE_NULL) and therefore also fails here.
            _provisionState.value = ProvisionState.Failed("设备模式异常")
            return
        }

        // 3. 处理连接状态
        when (staConnStatus) {
            // STA_CONNECTED is 0, so a status field that safeGetInt could not read also ends up
            // here.
            STA_CONNECTED -> {
                _provisionState.value = ProvisionState.Success
            }
            STA_FAILED -> {
                // Reason 1 or 2 gets specific text; anything else, including 0 from a failed read,
                // gets the generic message.
                val failReason = response.safeGetInt("staFailReason")
                val reasonText = when (failReason) {
                    1 -> "密码错误"
                    2 -> "网络未找到"
                    else -> "连接失败"
                }
                _provisionState.value = ProvisionState.Failed(reasonText)
            }
            else -> {
                // Any other status, e.g. 2, keeps provisioning InProgress; launch posts the write
                // through viewModelScope's main dispatcher.
                viewModelScope.launch() {
                    LogUtil.e(TAG , "=========================ProvisionState.InProgress(handleStatusResponse)")
                    _provisionState.value = ProvisionState.InProgress
                }
            }
        }
    }


    /**
     * 安全获取整数字段值（反射实现），失败时返回 0
     */
    private fun BlufiStatusResponse.safeGetInt(fieldName: String): Int {
        return try {
            // getDeclaredField searches only the runtime class itself, not its superclasses; a
            // missing field, a wrong type or an access failure all yield 0.
            val field = this::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            field.getInt(this)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 安全获取字符串字段值（反射实现）
     */
    private fun BlufiStatusResponse.safeGetString(fieldName: String): String? {
        return try {
            val field: Field = this::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            // A field holding a non-String value yields null through the safe cast.
            field.get(this) as? String
        } catch (e: Exception) {
            null
        }
    }


    fun connectDevice(context: Context, device: BluetoothDevice) {
        // A repeated call is ignored while an attempt is still Connecting; initStatus or any end
        // state allows a new attempt.
        if (_connectionState.value != ConnectionState.Connecting) {
            viewModelScope.launch{
                _connectionState.value = ConnectionState.Connecting
                // 连接超时机制
                try {
                    withTimeout(PROVISION_TIMEOUT_MS) {
                        val client = BleConnectionManager.getClient(context, device)
                        // The callback is installed before connect() so the earliest events
                        // already reach it.
                        BleConnectionManager.setCallback(createBlufiCallback())
                        println("===================================connect start....")
                        client.connect()
                        // Polls every 1000 ms; e.g. if Connected is published at 3.4 s, the loop
                        // exits at the 4 s check. It gives up at 90 s.
                        while (_connectionState.value == ConnectionState.Connecting) delay(INITIAL_POLL_DELAY_MS)
                    }
                } catch (e: TimeoutCancellationException) {
                    _connectionState.value = ConnectionState.Error(-1, "连接超时")
                } catch (e: Exception) {
                    _connectionState.value = ConnectionState.Error(-2, "连接失败: ${e.message}")
                }
            }

        }
    }

    // 配网流程入口
    fun startProvisioning(ssid: String, password: String, isNewBle: Boolean, authData:String ,bssid: String) {
        viewModelScope.launch {
            LogUtil.e("AddBleConnectViewModel" , "=========================ProvisionState.InProgress(startProvisioning)")
            // Published immediately, before any parameters are sent, so the UI shows progress
            // during the whole wait.
            _provisionState.value = ProvisionState.InProgress
            // 构造配置参数
            val params = BlufiConfigureParams().apply {
                staBSSID = bssid  // 设置路由器的 BSSID
                // The SSID is encoded with the platform default charset, which is UTF-8 on
                // Android.
                staSSIDBytes = ssid.toByteArray() // 设置 WiFi SSID
                staPassword = password      // 设置 WiFi 密码
                opMode = OP_MODE_STA        // 设置为 STA 模式
            }
            // 发送配置参数
            BleConnectionManager.getBlufiClientInstance()?.configure(params)

            // Devices flagged as new also receive authData as custom data, with the package limit
            // set to 134 before posting. Each packet carries its index and the total byte count.
            if (isNewBle){
                BleConnectionManager.getBlufiClientInstance()?.setPostPackageLengthLimit(134)
                val authBytes = authData.toByteArray()
                val sender = PacketSender()
                sender.sendInPackets(authBytes) { packet, index ->
                    BleConnectionManager.getBlufiClientInstance()?.postCustomData(packet, index, authBytes.size)
                }
            }
            // Waits the full 90 s before asking for status; the answer comes back through
            // onDeviceStatusResponse. If no client instance exists, the safe calls above do
            // nothing and only this wait and request remain.
            delay(PROVISION_TIMEOUT_MS)
            BleConnectionManager.getBlufiClientInstance()?.requestDeviceStatus()
        }
    }


    /**
     * Suspends the caller for up to 90 s. Every outcome is reported through deviceToWifiState
     * rather than by return value or exception.
     */
    suspend fun addDevice(@Body addDeviceBody: AddDeviceBody) {
        LogUtil.e("AddBleConnectViewModel", "addDevice called with body: $addDeviceBody")
        _deviceToWifiState.value = DeviceToWifiState.Connecting
        try {
            withTimeout(PROVISION_TIMEOUT_MS) {
                // The timeout covers all retries together. If each call fails at once, about 45
                // two-second waits fit inside it.
                retryUntilSuccess(addDeviceBody)
            }
        } catch (e: TimeoutCancellationException) {
            LogUtil.e("AddBleConnectViewModel", "addDevice timeout: ${e.message}")
            _deviceToWifiState.value = DeviceToWifiState.Error(1, "Total timeout")
        } catch (e: Exception) {
            LogUtil.e("AddBleConnectViewModel", "addDevice fatal error: ${e.message}")
            _deviceToWifiState.value = DeviceToWifiState.Error(2, "Fatal error: ${e.message}")
        }
    }

    /**
     * Loops until the server answers with code 200; only the enclosing timeout or a cancellation
     * ends it otherwise.
     */
    private suspend fun retryUntilSuccess(addDeviceBody: AddDeviceBody) {
        val retrofit = ApiServiceHelper.createService(ApiService::class.java)
        while (true) {
            try {
                val result = retrofit.addDevice(addDeviceBody)
                LogUtil.e("AddBleConnectViewModel", "addDevice result: $result")
                // Any non-200 code is treated like an exception: log, wait 2 s, and try again with
                // the same body.
                if (result.code == 200) {
                    _deviceToWifiState.value = DeviceToWifiState.Connected
                    break // 成功退出循环
                }
                // 状态非成功，延迟后重试
                delay(RETRY_DELAY_MS)
            } catch (e: Exception) {
                LogUtil.e("AddBleConnectViewModel", "addDevice error: ${e.message}")
                delay(RETRY_DELAY_MS) // 异常也延迟重试
            }
        }
    }

    /**
     * CRC-16 with initial value 0xFFFF and reflected polynomial 0xA001, the MODBUS variant. An
     * empty array returns 0xFFFF, and "123456789" gives 0x4B37.
     */
    fun crc16ForData(data: ByteArray): Int {
        var crc = 0xFFFF  // 初始值为 0xFFFF
        for (byte in data) {
            // Masking keeps negative bytes from sign-extending, e.g. byte -1 contributes 0xFF, not
            // 0xFFFFFFFF.
            crc = crc xor (byte.toInt() and 0xFF)
            for (i in 0 until 8) {
                if ((crc and 0x0001) == 1) {
                    crc = (crc shr 1) xor 0xA001 // A001 是 CRC16 算法的反射多项式
                } else {
                    crc = crc shr 1
                }
            }
        }
        return crc and 0xFFFF // 返回 16 位有效的 CRC 校验值
    }


    /**
     * Resets the three flow states before a new run so the Connecting guard in connectDevice will
     * not block it; rBoolean is left unchanged.
     */
    fun initStatus() {
        this._connectionState.value = ConnectionState.Disconnected
        this._provisionState.value = ProvisionState.Idle
        this._deviceToWifiState.value = DeviceToWifiState.Disconnected
    }

    fun disconnect() {
        // 在协程作用域内执行断开操作
        viewModelScope.launch {
            try {
                BleConnectionManager.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs in finally, so observers see Disconnected even when the manager throws.
                _connectionState.value = ConnectionState.Disconnected
            }
        }
    }

    companion object {

        private const val TAG = "AddBleConnectViewModel";
        /**
         * One limit shared by the connect wait, the provisioning delay and addDevice's overall
         * retry window.
         */
        private const val PROVISION_TIMEOUT_MS= 90_000L
        private const val RETRY_DELAY_MS: Long = 2000 // 2秒重试间隔

        const val MAX_STATUS_POLL_ATTEMPTS = 5       // 最大轮询次数
        /**
         * Used as the poll interval in connectDevice's wait loop.
         */
        const val INITIAL_POLL_DELAY_MS = 1000L    // 初始轮询延迟
        // 静态参数配置
        const val OP_MODE_NULL = 0
        /**
         * Compared against the mOpMode value read by reflection, and sent as opMode in the
         * configure parameters.
         */
        const val OP_MODE_STA = 1
        const val OP_MODE_SOFTAP = 2
        /**
         * Values matched against the mStaConnectionStatus read in handleStatusResponse.
         */
        const val STA_CONNECTED = 0
        const val STA_FAILED = 1
    }
}
