/*
 * Keeps one shared MQTT connection over mutual TLS and counts how many callers hold it.
 * requestConnect saves the settings and increments the holder count; if no connection exists or is
 * being made, internalConnect runs on an IO coroutine. That coroutine builds a socket factory from
 * the PEM strings, replaces any earlier client and connects with the username and a derived
 * password. connectComplete marks the manager connected, subscribes after a short delay and calls
 * onConnected; incoming messages go out through messageFlow. Failed connects are retried with
 * growing delays while holders remain, and the last requestDisconnect tears the client down
 * through cleanupResources, which resets the flags.
 */
package cynonix.com.smartconnect.mqtt.custom

import android.util.Log
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.mqtt.IHUtil

/**
 * The constructor is private, so callers go through getInstance and share one client, one holder
 * count and one message flow.
 */
class MqttConnectionManager private constructor() {
    private lateinit var mqttAndroidClient: MqttAndroidClient

    /**
     * Each requestConnect adds one and each requestDisconnect removes one; the connect callbacks
     * read it to choose between keeping, dropping or retrying the connection.
     */
    private val connectionCount = AtomicInteger(0)
    /**
     * Set true only in connectComplete while holders remain; set false on connection loss and in
     * cleanupResources.
     */
    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    // 配置参数
    private lateinit var clientId: String
    private lateinit var serverURI: String
    private lateinit var rootCa: String
    private lateinit var certificatePem: String
    private lateinit var privateKeyPem: String
    private lateinit var subTopic: String
    private lateinit var username: String
    private lateinit var salt: String
    /**
     * Each requestConnect overwrites both callbacks, so only the most recent caller's onConnected
     * and onFailure are invoked.
     */
    private lateinit var onConnected: () -> Unit
    private lateinit var onFailure: (Throwable) -> Unit

    // 消息 SharedFlow
    private val _messageFlow = MutableSharedFlow<MqttMessage>(replay = 0, extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * There is no replay, so collectors see only messages that arrive after they start; when 64
     * messages wait for slow collectors, the oldest are dropped instead of suspending emit.
     */
    val messageFlow: SharedFlow<MqttMessage> = _messageFlow.asSharedFlow()

    /**
     * SupervisorJob keeps a failing child coroutine from cancelling the scope and the other jobs
     * in it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var connectionJob: Job? = null
    private var reconnectJob: Job? = null

    /**
     * These give retry delays of 5, 10, 20, 40 and 80 seconds, then no more retries.
     */
    private val MAX_RECONNECT_ATTEMPTS = 5
    private val INITIAL_RECONNECT_DELAY = 5000L
    /**
     * Reset to zero by a successful connectComplete and by internalDisconnect.
     */
    private var reconnectAttempts = 0
    /**
     * Cleared during teardown so failure callbacks do not schedule a retry; set back to true in
     * cleanupResources.
     */
    private var allowReconnect = true
    private var isConnecting = false

    companion object {
        @Volatile
        private var instance: MqttConnectionManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists.
         */
        fun getInstance(): MqttConnectionManager {
            return instance ?: synchronized(this) {
                instance ?: MqttConnectionManager().also { instance = it }
            }
        }
    }

    private fun generatePassword(): String {
        // Reads the lateinit username and salt, so it works only after requestConnect has assigned
        // them.
        return IHUtil.passwordEncrypt(username, salt)
    }

    /*** 请求连接*/
    fun requestConnect(
        clientId: String,
        serverURI: String,
        rootCa: String,
        certificatePem: String,
        privateKeyPem: String,
        subTopic: String,
        username: String,
        salt: String,
        onConnected: () -> Unit = {},
        onFailure: (Throwable) -> Unit = {}
    ) {

        // 保存配置
        this.clientId = clientId
        // Settings are replaced even when already connected; the live client keeps its old
        // settings until the next internalConnect.
        this.serverURI = serverURI
        this.rootCa = rootCa
        this.certificatePem = certificatePem
        this.privateKeyPem = privateKeyPem
        this.subTopic = subTopic
        this.username = username
        this.salt = salt
        this.onConnected = onConnected
        this.onFailure = onFailure

        // The count goes up before the connect check, so a caller who arrives while a connect is
        // in progress just joins it.
        Log.d("MQTT", "Request connect, current count: ${connectionCount.incrementAndGet()}")

        // Example: A calls and the count becomes 1, so a connect starts; B calls while it is in
        // progress, the count becomes 2 and no second connect starts.
        if (!_isConnected.value && !isConnecting) {
            internalConnect()
        }
    }

    private fun internalConnect() {
        // Set before launching, so a requestConnect made while the coroutine runs does not start
        // another connect.
        isConnecting = true
        connectionJob?.cancel()
        connectionJob = coroutineScope.launch {
            try {
                // A PEM or SSL error is thrown into the outer catch, which reports it through
                // onFailure and may schedule a retry.
                val ca = SSLUtils.loadX509Certificate(processgetPemStr(rootCa))
                val cert = SSLUtils.loadX509Certificate(processgetPemStr(certificatePem))
                val key = SSLUtils.loadPrivateKey(processgetPemStr(privateKeyPem))
                val socketFactory = SSLUtils.createSSLSocketFactory(ca, cert, key)
                // The earlier client is released before it is replaced; errors while closing it
                // are only logged.
                if (this@MqttConnectionManager::mqttAndroidClient.isInitialized) {
                    try {
                        mqttAndroidClient.unregisterResources()
                        mqttAndroidClient.close()
                    } catch (e: Exception) {
                        Log.w("MQTT", "Closing previous client failed", e)
                    }
                }
                mqttAndroidClient = MqttAndroidClient(SmartConnectApplication.getContext(), serverURI, clientId, MemoryPersistence())

                val options = MqttConnectOptions().apply {
                    // After a successful connect, Paho's automatic reconnect handles later drops
                    // and calls connectComplete with reconnect true; scheduleReconnect covers only
                    // failed connect attempts.
                    isAutomaticReconnect = true
                    // With a clean session the broker keeps no subscriptions, which is why
                    // connectComplete subscribes again each time.
                    isCleanSession = true
                    keepAliveInterval = 60
                    userName = username
                    password = generatePassword().toCharArray()
                    setSocketFactory(socketFactory)
                }

                mqttAndroidClient.setCallback(object : MqttCallbackExtended {
                    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                        Log.i("MQTT", "Connected to ${if (reconnect) "existing" else "new"} session")
                        // If every holder released while the connect was in progress, the new
                        // connection is torn down instead of being published.
                        if (connectionCount.get() <= 0) {
                            Log.w("MQTT", "No holders left after connect, disconnecting")
                            internalDisconnect()
                            return
                        }
                        _isConnected.value = true
                        isConnecting = false
                        reconnectAttempts = 0

                        // 延迟 100ms 后再订阅
                        coroutineScope.launch {
                            // Waits 100 ms, then checks isConnected again before subscribing.
                            delay(100)
                            // 确保连接仍然有效
                            val stableConnection = try {
                                this@MqttConnectionManager::mqttAndroidClient.isInitialized && mqttAndroidClient.isConnected
                            } catch (e: Exception) {
                                false
                            }
                            if (stableConnection) {
                                subscribeToTopic(subTopic)
                            } else {
                                Log.w("MQTT", "Connection unstable after connectComplete, skipping subscribe")
                            }
                            try {
                                // onConnected runs even when the subscribe was skipped; its
                                // exceptions are logged so they do not escape the coroutine.
                                this@MqttConnectionManager.onConnected()
                            } catch (ex: Exception) {
                                Log.e("MQTT", "onConnected callback failed", ex)
                            }
                        }
                    }

                    override fun connectionLost(cause: Throwable?) {
                        Log.w("MQTT", "Connection lost", cause)
                        // No retry is scheduled here; recovery relies on Paho's automatic
                        // reconnect, which ends in connectComplete.
                        _isConnected.value = false
                        isConnecting = false
                    }

                    override fun messageArrived(topic: String?, message: MqttMessage?) {
                        message?.let {
                            Log.d("MQTT", "Message arrived: $it")
                            // Runs in a new coroutine, so the Paho callback thread never waits on
                            // the flow.
                            emitMessage(it)
                        }
                    }

                    override fun deliveryComplete(token: IMqttDeliveryToken?) {}
                })

                mqttAndroidClient.connect(options, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        // Only logged; the state changes happen in connectComplete.
                        Log.i("MQTT", "Connection success")
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        Log.e("MQTT", "Connection failed", exception)
                        isConnecting = false
                        // A null exception is replaced by a generic one so the callback always
                        // gets a non-null Throwable.
                        this@MqttConnectionManager.onFailure(exception ?: Exception("Connection failed"))
                        // Retries only when no teardown is in progress and at least one holder
                        // remains.
                        if (allowReconnect && connectionCount.get() > 0) scheduleReconnect()
                    }
                })

            } catch (e: Exception) {
                Log.e("MQTT", "Connection failed", e)
                isConnecting = false
                onFailure(e)
                if (allowReconnect && connectionCount.get() > 0) scheduleReconnect()
            }
        }
    }

    private fun subscribeToTopic(subTopic: String) {
        try {
            // isConnected can throw, for example an IllegalArgumentException about the
            // ClientHandle; every such case counts as not connected, and only the log level
            // differs.
            val isConnectedStatus = try {
                mqttAndroidClient.isConnected
            } catch (e: IllegalArgumentException) {
                if (e.message?.contains("ClientHandle", ignoreCase = true) == true) {
                    Log.w("MQTT", "Invalid ClientHandle detected in connection check")
                    false
                } else {
                    Log.e("MQTT", "IllegalArgumentException in connection check", e)
                    false
                }
            } catch (e: Exception) {
                Log.e("MQTT", "Error checking connection status", e)
                false
            }

            if (!isConnectedStatus) {
                Log.w("MQTT", "Subscribe aborted: Client not connected")
                return
            }

            // 以 QoS 1 订阅
            mqttAndroidClient.subscribe(subTopic, 1, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    Log.i("MQTT", "Subscribed to topic: $subTopic")
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    Log.e("MQTT", "Subscribe failed", exception)
                }
            })
        } catch (ex: Exception) {
            Log.e("MQTT", "Subscribe failed", ex)
        }
    }

    private fun emitMessage(mqttMessage: MqttMessage) {
        coroutineScope.launch {
            _messageFlow.emit(mqttMessage)
        }
    }

    private fun scheduleReconnect() {
        reconnectJob?.cancel()
        // The counter goes up before the check, so calls 1 to 5 schedule a retry and call 6 stops;
        // later failures also stop until a reset.
        reconnectAttempts++
        if (reconnectAttempts > MAX_RECONNECT_ATTEMPTS) {
            Log.w("MQTT", "Max reconnect attempts reached")
            return
        }
        // Example: attempt 1 waits 5000 × 1 = 5000 ms, attempt 3 waits 5000 × 4 = 20000 ms, and
        // attempt 5 waits 5000 × 16 = 80000 ms, where the cap of 4 on the shift is reached.
        val delayTime = INITIAL_RECONNECT_DELAY * (1 shl min(reconnectAttempts - 1, 4))
        reconnectJob = coroutineScope.launch {
            delay(delayTime)
            Log.d("MQTT", "Attempting reconnect #$reconnectAttempts...")
            internalConnect()
        }
    }

    fun requestDisconnect() {
        // Extra disconnects push the count below zero; it is clamped back to 0 so the next
        // requestConnect starts again at 1.
        val count = connectionCount.decrementAndGet()
        Log.d("MQTT", "Request disconnect, current count: $count")
        if (count <= 0) {
            connectionCount.set(0)
            internalDisconnect()
        }
    }

    private fun internalDisconnect() {
        // This blocks retries from failure callbacks while teardown runs.
        allowReconnect = false
        connectionJob?.cancel()
        reconnectJob?.cancel()
        reconnectAttempts = 0
        connectionJob = null

        // 断开前检查 client 是否已初始化
        val isClientInitialized = this::mqttAndroidClient.isInitialized
        val isClientConnected = if (isClientInitialized) {
            try { mqttAndroidClient.isConnected } catch (e: Exception) { false }
        } else false

        try {
            if (isClientConnected) {
                // Disconnect completes asynchronously, and cleanup runs in the token callback
                // whether it succeeds or fails.
                mqttAndroidClient.disconnect().apply {
                    actionCallback = object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken?) {
                            Log.i("MQTT", "Disconnected successfully")
                            cleanupResources()
                        }

                        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                            Log.e("MQTT", "Disconnect failed", exception)
                            cleanupResources()
                        }
                    }
                }
            } else {
                // The client was never created, was not connected, or its status check threw, so
                // cleanup runs at once.
                cleanupResources()
            }
        } catch (e: Exception) {
            Log.e("MQTT", "Disconnect error", e)
            cleanupResources()
        }
    }

    private fun cleanupResources() {
        try {
            if (this::mqttAndroidClient.isInitialized) {
                try {
                    // Resources are unregistered and closed whether or not the client still
                    // reports connected.
                    mqttAndroidClient.unregisterResources()
                    mqttAndroidClient.close()
                } catch (e: Exception) {
                    Log.e("MQTT", "Cleanup failed", e)
                }
            }
        } catch (ex: Exception) {
            Log.e("MQTT", "Cleanup failed", ex)
        } finally {
            // These run in finally, so the flags are reset even if closing the client throws;
            // re-enabling reconnect lets the next requestConnect retry after failures.
            _isConnected.value = false
            isConnecting = false
            allowReconnect = true
        }
    }
}
