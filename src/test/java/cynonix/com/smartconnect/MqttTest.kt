/*
 * Drives the app's MQTT receive path end to end under Robolectric. Each test starts a local
 * broker, lets the app bind MqttService so the view model's connection runs through Paho's
 * service, and builds the login data the cloud would return. The view model connects with a
 * password that IHUtil derives from the physics id and a salt. The broker's salt therefore
 * connects and subscribes, while any other salt is refused. Teardown must stop receiving and wait
 * for the manager to report disconnected before it closes the bindings and the broker.
 */
package cynonix.com.smartconnect

import com.google.gson.Gson
import cynonix.com.smartconnect.mqtt.IHUtil
import cynonix.com.smartconnect.mqtt.MqttReceiveViewModel
import cynonix.com.smartconnect.mqtt.MqttReceiveViewModel.UiState
import cynonix.com.smartconnect.mqtt.custom.MqttConnectionManager
import cynonix.com.smartconnect.net.bean.AuthUserData
import cynonix.com.smartconnect.net.bean.AuthUserResp
import cynonix.com.smartconnect.net.bean.MqttMessageBean
import cynonix.com.smartconnect.util.GsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.eclipse.paho.android.service.MqttService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.mqtt.MqttBrokerStandIn

/** The app's MQTT path (MqttReceiveViewModel, MqttConnectionManager, Paho's service) against a real broker. */
@RunWith(RobolectricTestRunner::class)
class MqttTest {
    /**
     * A new broker for each test. Its log gets lines for accepted, refused and subscribed clients,
     * and the tests search those lines.
     */
    private val broker = MqttBrokerStandIn()
    private val topic = "devices/stand-in-user/report"
    private lateinit var mqtt: MqttReceiveViewModel

    @Before fun start() {
        broker.start()
        // Lets the app bind MqttService, which every connection below goes through.
        AppStart.serveBindings(MqttService::class.java)
        mqtt = MqttReceiveViewModel()
    }

    @After fun stop() {
        mqtt.stopReceiving()
        // Waiting here keeps the service and broker open until the disconnect finishes. The next
        // test then starts from a disconnected MqttConnectionManager singleton.
        await { !MqttConnectionManager.getInstance().isConnected.value }
        AppStart.closeAll()
        broker.close()
    }

    /** authUser's answer as the cloud serves it, read with the app's own beans. */
    private fun authUser(salt: String): AuthUserData {
        // The certificates, key, host and port all come from the broker, so the connection is made
        // to it. Only the salt differs between tests.
        val data = mapOf(
            "clientId" to "app-stand-in-1", "physicsId" to "stand-in-physics-id",
            "rootCa" to broker.rootCa, "subTopic" to topic,
            "deviceCa" to broker.clientCert, "devicePri" to broker.clientKey, "deviceP12" to "",
            "broker" to broker.host, "port" to broker.port.toString(),
            "time" to System.currentTimeMillis().toString(), "salt" to salt,
        )
        // Wraps the data in the cloud's response envelope and reads it back with GsonUtils and
        // AuthUserResp, so the values reach startReceiving through the app's own field mapping.
        val body = Gson().toJson(mapOf("code" to 200, "errCode" to "", "msg" to "success", "data" to data))
        return GsonUtils.fromJson(body, AuthUserResp::class.java)!!.data
    }

    /** Starts receiving as MainActivity does on resume, from what it saved of authUser's data. */
    private fun connect(d: AuthUserData) = mqtt.startReceiving(
        d.clientId, d.broker, d.deviceCa, d.devicePri, d.subTopic, d.port, d.physicsId,
        IHUtil.passwordEncrypt(d.physicsId, d.salt), d.salt, d.rootCa,
    )

    @Test
    fun receivesADeviceReportFromTheBroker() {
        val received = mutableListOf<MqttMessageBean>()
        // As MainActivity reads each message: the payload as JSON, an MqttMessageBean.
        val collecting = CoroutineScope(Dispatchers.Main).launch {
            // Collects on Dispatchers.Main, which await drives by idling the main looper. A
            // payload that does not parse as an MqttMessageBean is dropped by the ?.let.
            mqtt.receivedMessages.collect { message ->
                GsonUtils.fromJson(String(message.payload), MqttMessageBean::class.java)?.let { received.add(it) }
            }
        }
        // The collector is launched first, so it is already collecting when the broker publishes.
        connect(authUser(broker.salt))
        await { mqtt.uiState.value == UiState.Connected }
        // A publish before the broker has logged the subscription could reach no client, so the
        // test waits for that log line.
        await { broker.log.contains("subscribed app-stand-in-1 $topic") }

        broker.publish(topic, """{"id":"7","time":"1700000000000","method":"report","version":"1.0",""" +
            """"params":{"deviceId":"dev-1","standby":"1","pm25":12,"mode":"auto"}}""")
        await { received.isNotEmpty() }
        collecting.cancel()

        // The whole broker log is the failure message. The accepted line with the physics id shows
        // that the client logged in under that id.
        assertTrue(broker.log.toString(), broker.log.contains("accepted stand-in-physics-id"))
        val bean = received.single()
        assertEquals("7", bean.id)
        assertEquals("dev-1", bean.params.deviceId)
        assertEquals(12, bean.params.pm25)
        assertEquals("1", bean.params.standby)
    }

    @Test
    fun aWrongPasswordIsRefused() {
        // A salt other than the broker's makes passwordEncrypt yield a different password, so the
        // broker refuses the login.
        connect(authUser("not-the-broker-salt"))
        await { broker.log.contains("refused stand-in-physics-id") }
        // The refusal reaches the app through Paho's service and is reported to the caller.
        await { mqtt.uiState.value is UiState.Error }

        // After the refusal the shared manager must still report no connection.
        assertFalse(MqttConnectionManager.getInstance().isConnected.value)
    }
}
