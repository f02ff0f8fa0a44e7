/*
 * Exposes an MQTT connection to the UI as StateFlow states and passes on its messages.
 * startReceiving asks MqttConnectionManager to connect over SSL, and its callbacks set Connected
 * or Error. A collector started in init also mirrors the manager's isConnected flow into the same
 * state, so whichever writes last wins. Incoming payloads are decoded as UTF-8, and non-blank text
 * goes into a buffered flow.
 */
package cynonix.com.smartconnect.mqtt

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.MqttSecurityException
import cynonix.com.smartconnect.mqtt.custom.MqttConnectionManager
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.bean.ActiveReportUpBody
import cynonix.com.smartconnect.net.bean.RBoolean

class MqttReceiveViewModel @Inject constructor(
) : ViewModel() {
    /**
     * Created on first use, so the service is built only when activeReportUp first runs.
     */
    val apiService: ApiService by lazy { ApiServiceHelper.createService(ApiService::class.java) }

    private val mqttManager = MqttConnectionManager.getInstance()

    // 使用sealed class管理所有UI状态
    sealed class UiState {
        object Idle : UiState()
        object Connected : UiState()
        object Disconnected : UiState()
        data class Error(val message: String) : UiState()
    }

    // 状态流使用MutableStateFlow，避免重复消息
    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    // 消息事件使用SharedFlow处理单次消息
    private val _messages = MutableSharedFlow<String>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Exposes the manager's raw message flow directly, not the decoded text.
     */
    val receivedMessages: SharedFlow<MqttMessage> = mqttManager.messageFlow

    /**
     * Both collectors start here and run in viewModelScope until the ViewModel is cleared.
     */
    init {
        observeConnection()
        processIncomingMessages()
    }

    fun activeReportUp(activeBody: ActiveReportUpBody){
        viewModelScope.launch {
            try {
                val boolean: RBoolean =apiService.activeReportUp(activeBody)
                boolean.code
            } catch (e: Exception) {
            }
        }
    }

    // ------------------ 对外接口 ------------------
    fun startReceiving(
        clientId: String,
        endpoint: String,
        certificate: String,
        privateKey: String,
        topic: String,
        port: String,
        username: String,
        password: String,
        salt: String,
        rootCa: String
    ) {
        mqttManager.requestConnect(
            clientId, "ssl://$endpoint:$port", rootCa, certificate, privateKey, topic, username, salt,
            { _uiState.value = UiState.Connected },
            { e -> _uiState.value = UiState.Error(e.message ?: "Connection failed") }
        )
    }

    fun stopReceiving() {
        mqttManager.requestDisconnect()
    }

    // 监听连接状态变化
    private fun observeConnection() {
        viewModelScope.launch {
            mqttManager.isConnected.collect { isConnected ->
                _uiState.value = if (isConnected) UiState.Connected else UiState.Disconnected
            }
        }
    }

    // 处理消息流
    private fun processIncomingMessages() {
        viewModelScope.launch {
            mqttManager.messageFlow.collect { message ->
                try {
                    val content = message.payload.toString(Charsets.UTF_8)
                    if (content.isNotBlank()) {
                        // With 64 extra slots and DROP_OLDEST, emit does not wait on a full
                        // buffer; it discards the oldest text instead.
                        _messages.emit(content)
                    }
                } catch (e: Exception) {
                    Log.e("MQTT", "Message parsing failed", e)
                }
            }
        }
    }

    // ------------------ 错误处理 ------------------

    private fun toReadableMessage(throwable: Throwable): String {
        // MqttSecurityException is tested before its superclass MqttException, since otherwise it
        // would match the general branch. Exception messages are cut to 50 characters.
        return when (throwable) {
            is MqttSecurityException -> "安全认证失败"
            is MqttException -> "MQTT连接错误: ${throwable.message?.take(50)}"
            else -> "网络异常: ${throwable.message?.take(50)}"
        }
    }
}
