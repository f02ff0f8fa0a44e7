/*
 * Runs BluFi Wi-Fi provisioning of a Bluetooth device and reports progress through two state
 * flows, plus a LiveData for a device-registration call. connectDevice builds a BlufiClient,
 * attaches the callback object and stores the client; the callbacks then move connectionState to
 * Connected or Error. startProvisioning needs that stored client. It sends the station SSID and
 * password, then polls device status once a second, while status callbacks read the response
 * fields by reflection and decide provisionState. Both operations run under a 30-second timeout,
 * and disconnect or onCleared close the client.
 */
package cynonix.com.smartconnect.blufible

import android.annotation.SuppressLint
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
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import retrofit2.http.Body
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.bean.AddDeviceBody
import cynonix.com.smartconnect.net.bean.RBoolean

/**
 * BLUFI配网ViewModel
 * 状态更新在 viewModelScope（主线程）中进行
 */
class BlufiViewModel: ViewModel() {
    /**
     * Set only after connect() returns inside connectDevice; reading it before that, as
     * startProvisioning and requestDeviceStatus do, throws UninitializedPropertyAccessException.
     */
    internal lateinit var blufiClient: BlufiClient

    // 添加设备接口的结果，LiveData 的 setValue() 在主线程调用
    private val _rBoolean = MutableLiveData<RBoolean>()
    /**
     * Exposes the same mutable object as _rBoolean, so it holds whatever the last successful
     * addDevice call returned.
     */
    val rBoolean: MutableLiveData<RBoolean> = _rBoolean
    // StateFlow 通过 asStateFlow() 暴露外部监听
    private val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)
    public val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()
    /**
     * Internal rather than private, so code in the same module can also write the provisioning
     * state.
     */
    internal val _provisionState = MutableStateFlow<ProvisionState>(ProvisionState.Idle)
    val provisionState: StateFlow<ProvisionState> = _provisionState.asStateFlow()

    private companion object {
        // In startProvisioning this budget covers the configure call, the 1-second initial delay
        // and all polling, so about 29 status requests fit before the timeout fires.
        const val PROVISION_TIMEOUT_MS = 30_000L
        const val MIN_SSID_LENGTH = 2
        const val MIN_PASSWORD_LENGTH = 8
        const val MAX_STATUS_POLL_ATTEMPTS = 5
        const val INITIAL_POLL_DELAY_MS = 1_000L
        const val OP_MODE_NULL = 0
        const val OP_MODE_STA = 1
        const val OP_MODE_SOFTAP = 2
        const val STA_DISCONNECTED = 0
        const val STA_CONNECTING = 1
        const val STA_CONNECTED = 2
        const val STA_FAILED = 3
        const val ERR_WRONG_PASSWORD = 1
        const val ERR_NETWORK_NOT_FOUND = 2
    }

    /**
     * 连接设备（带超时）
     * @param context Android Context
     * @param device 蓝牙设备
     */
    @SuppressLint("MissingPermission")
    fun connectDevice(context: Context, device: BluetoothDevice) {
        // 防止重复连接
        if (_connectionState.value is ConnectionState.Connecting) return

        // viewModelScope 默认在主线程执行
        viewModelScope.launch {
            // The guard above only rejects calls while the state is Connecting; a call made in
            // Connected or Error state builds a new client and replaces the stored one.
            _connectionState.value = ConnectionState.Connecting

            try {
                // Connected is never set in this block; only onGattPrepared sets it, after the
                // callback is attached.
                withTimeout(PROVISION_TIMEOUT_MS) {
                    val client = BlufiClient(context, device)
                    // 设置BLUFI回调
                    client.setBlufiCallback(createBlufiCallback())
                    client.connect()
                    // 保存client引用供后续发送配网参数使用
                    this@BlufiViewModel.blufiClient = client
                }
            } catch (e: TimeoutCancellationException) {
                // Code -1 marks the timeout and -2 any other exception, which keeps them apart
                // from the GATT, negotiation and BluFi codes that the callbacks put into Error.
                _connectionState.value = ConnectionState.Error(
                    code = -1,
                    message = "连接超时"
                )
            } catch (e: Exception) {
                _connectionState.value = ConnectionState.Error(
                    code = -2,
                    message = "连接失败: ${e.message ?: "未知错误"}"
                )
            }
        }
    }

    /**
     * Returns as soon as the request is launched, so callers watch rBoolean for the result instead
     * of awaiting this call.
     */
    suspend fun addDevice(@Body addDeviceBody: AddDeviceBody) {
        val apiService = ApiServiceHelper.createService(ApiService::class.java)
        // 使用viewModelScope确保与ViewModel生命周期一致
        viewModelScope.launch {
            try {
                // 用网络结果更新 RBoolean
                _rBoolean.value = apiService.addDevice(addDeviceBody) // LiveData.setValue 在主线程调用
            } catch (e: Exception) {
                // 请求失败时不更新 RBoolean
            }
        }
    }
    /**
     * 开始配网
     * @param ssid Wi-Fi SSID（至少2字符）
     * @param password Wi-Fi密码（至少8字符）
     */
    fun startProvisioning(ssid: String, password: String) {
        // 参数校验
        if (ssid.length < MIN_SSID_LENGTH || password.length < MIN_PASSWORD_LENGTH) {
            // For example, an SSID of "A" or a 7-character password stops here without touching
            // the client; lengths count characters, while the SSID is sent as UTF-8 bytes below.
            _provisionState.value = ProvisionState.Failed("SSID至少2位，密码至少8位")
            return
        }

        // 同样在主线程执行
        viewModelScope.launch {
            // This overwrites any Success or Failed left from an earlier run; without it the poll
            // loop would stop on its first check.
            _provisionState.value = ProvisionState.InProgress

            try {
                withTimeout(PROVISION_TIMEOUT_MS) {
                    // 配置STA模式
                    val params = BlufiConfigureParams()
                    params.setStaSSIDBytes(ssid.toByteArray())
                    params.setStaPassword(password)
                    params.setOpMode(OP_MODE_STA)

                    // 通过BluFi协议配置设备
                    blufiClient.configure(params)

                    // 初始延迟后开始轮询
                    delay(INITIAL_POLL_DELAY_MS)

                    // 轮询设备状态，直到成功或超时
                    while (true) {
                        // The loop ends when a status callback has set Success or Failed. Otherwise
                        // withTimeout ends it.
                        if (_provisionState.value is ProvisionState.Success ||
                            _provisionState.value is ProvisionState.Failed) break

                        // The answer to each request comes back through onDeviceStatusResponse,
                        // which may set Success or Failed before the check at the top of the next
                        // pass.
                        blufiClient.requestDeviceStatus()
                        delay(1000.toLong()) // 每秒轮询一次
                    }
                }
            } catch (e: TimeoutCancellationException) {
                _provisionState.value = ProvisionState.Failed("配网超时")
            } catch (e: Exception) {
                // If blufiClient was never set, the lateinit read throws and lands here as a
                // configuration error carrying that exception's message.
                _provisionState.value = ProvisionState.Failed(
                    "配置异常: ${e.message ?: "未知错误"}"
                )
            }
        }
    }

    /**
     * 断开连接并重置状态
     */
    fun disconnect() {
        // Runs in viewModelScope, so it does nothing once the ViewModel is cleared; both states
        // are reset only after close() returns, and an exception from close leaves them unchanged.
        viewModelScope.launch {
            try {
                if (::blufiClient.isInitialized) {
                    blufiClient.close()
                }
                _connectionState.value = ConnectionState.Disconnected
                _provisionState.value = ProvisionState.Idle
            } catch (e: Exception) {
                // 忽略关闭异常
            }
        }
    }

    /** Closes the link when the screen goes away for good; disconnect's launch no longer runs then. */
    override fun onCleared() {
        if (::blufiClient.isInitialized) blufiClient.close()
    }

    /**
     * 请求设备状态（主动查询）
     */
    fun requestDeviceStatus() {
        // The answer is not returned here; it arrives in onDeviceStatusResponse and updates
        // provisionState.
        blufiClient.requestDeviceStatus()
    }

    /**
     * 创建BLUFI回调
     */
    private fun createBlufiCallback(): BlufiCallback {
        return object : BlufiCallback() {
            override fun onGattPrepared(
                client: BlufiClient,
                status: Int,
                gatt: BluetoothGatt
            ) {
                // STATUS_SUCCESS comes from BlufiCallback; any other status is passed through
                // unchanged as the Error code.
                if (status != STATUS_SUCCESS) {
                    _connectionState.value = ConnectionState.Error(status, "通道打开失败: $status")
                    return
                }
                // Falls back to a fixed label when the device reports no name.
                _connectionState.value = ConnectionState.Connected(
                    deviceName = gatt.device.name ?: "BLUFI设备"
                )
            }

            override fun onDeviceStatusResponse(
                client: BlufiClient,
                status: Int,
                response: BlufiStatusResponse?
            ) {
                // A null response is dropped, so provisionState stays as it was and polling
                // continues.
                response?.let { handleStatusResponse(it) }
            }

            override fun onPostConfigureParams(client: BlufiClient, status: Int) {
                if (status == 0) {
                    // A zero status keeps InProgress; the final outcome comes only from later
                    // status responses.
                    _provisionState.value = ProvisionState.InProgress
                } else {
                    _provisionState.value = ProvisionState.Failed("参数配置失败: $status")
                }
            }

            override fun onNegotiateSecurityResult(
                client: BlufiClient?,
                status: Int
            ) {
                // Calls the base implementation first; after that, only a non-zero status changes
                // connectionState.
                super.onNegotiateSecurityResult(client, status)
                if (status != 0) {
                    _connectionState.value = ConnectionState.Error(status, "安全协商失败")
                } else {
                    // 安全协商成功，保持当前连接状态
                }
            }

            override fun onError(client: BlufiClient, errCode: Int) {
                // Two codes get fixed texts and the rest are shown in hex: 255 gives "0xff", and
                // -5 gives "0x-5" because toString(16) keeps the sign.
                _connectionState.value = ConnectionState.Error(
                    code = errCode,
                    message = when (errCode) {
                        -3002 -> "STA配置错误"
                        -4000 -> "蓝牙写入超时"
                        else -> "错误代码: 0x${errCode.toString(16)}"
                    }
                )
            }
        }
    }

    /**
     * 处理设备状态响应
     */
    private fun handleStatusResponse(response: BlufiStatusResponse) {
        // 通过反射获取状态字段
        val opMode = safeGetInt(response, "mOpMode")
        // Each field is read by name through reflection; any field that cannot be read yields 0 or
        // null instead of an error.
        val staStatus = safeGetInt(response, "mStaConnectionStatus")
        val ssid = safeGetString(response, "mStaSsid")
        val ip = safeGetString(response, "mStaIp")
        val rssi = safeGetInt(response, "mStaRssi")

        // Any mode other than station fails provisioning, including the 0 returned for an
        // unreadable mOpMode.
        if (opMode != OP_MODE_STA) {
            _provisionState.value = ProvisionState.Failed("设备模式异常")
            return
        }

        // Status 0 leads to Success, with a default SSID when it cannot be read; an unreadable
        // status also reads as 0 and takes this branch.
        when (staStatus) {
            0 -> {
                _provisionState.value = ProvisionState.Success(
                    ssid = ssid ?: "未知SSID",
                    ip = ip,
                    rssi = rssi
                )
            }
            STA_FAILED -> {
                // The fail reason is read the same way; an unreadable field gives 0, which falls
                // through to the generic message.
                val failReason = safeGetInt(response, "staFailReason")
                val errorMsg = when (failReason) {
                    ERR_WRONG_PASSWORD -> "密码错误"
                    ERR_NETWORK_NOT_FOUND -> "网络未找到"
                    else -> "连接失败"
                }
                _provisionState.value = ProvisionState.Failed(errorMsg)
            }
            else -> {
                // 使用viewModelScope确保主线程
                viewModelScope.launch {
                    _provisionState.value = ProvisionState.InProgress
                }
            }
        }
    }

    /**
     * Returns 0 on any exception, such as a missing field or one that is not an int, so callers
     * cannot tell a failed read from a real 0.
     */
    private fun safeGetInt(response: BlufiStatusResponse, fieldName: String): Int {
        return try {
            val field = response::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            field.getInt(response)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 安全获取String字段值（反射兼容方案）
     */
    private fun safeGetString(response: BlufiStatusResponse, fieldName: String): String? {
        return try {
            val field = response::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            // A field holding a non-String value gives null through the safe cast instead of
            // throwing.
            field.get(response) as? String
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 连接状态 - 使用 sealed class 类型安全
     */
    sealed class ConnectionState {
        object Disconnected : ConnectionState()
        object Connecting : ConnectionState()
        data class Connected(val deviceName: String) : ConnectionState()
        /**
         * The code comes from a local path (-1 or -2), a GATT status, a negotiation status or a
         * BluFi error code, depending on which path set it.
         */
        data class Error(val code: Int, val message: String) : ConnectionState()
    }

    /**
     * 配网状态 - 使用 sealed class 类型安全
     */
    sealed class ProvisionState {
        object Idle : ProvisionState()
        object InProgress : ProvisionState()
        /**
         * ip is null and rssi is 0 when the matching field cannot be read.
         */
        data class Success(val ssid: String, val ip: String?, val rssi: Int) : ProvisionState()
        data class Failed(val reason: String) : ProvisionState()
    }
}
