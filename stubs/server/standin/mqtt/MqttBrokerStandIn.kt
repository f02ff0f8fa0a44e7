// A stand-in for the cloud's MQTT broker, which sends devices' reports to the app. It is a real
// broker, Moquette (io.moquette:moquette-broker), run in-process on 127.0.0.1 on a free port, over
// TLS only, and it REQUIRES a client certificate issued by its CA. It checks the password by the
// rule the app's mqtt/IHUtil applies (lowercase hex of HMAC-SHA256 with key = salt, message =
// username) and lets any logged-in client subscribe. The cloud stand-in hands the app its host,
// port, CA, client certificate and key, and salt in iotmanager/configure/authUser.
//
// The PEM files beside this one were made once with OpenSSL 3.0 (RSA 2048, valid 100 years; the
// server certificate names 127.0.0.1 and localhost, since the app's MQTT client checks the host):
//   openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key.pem -out ca.pem -days 36500 \
//     -subj "/CN=MQTT stand-in CA" -addext "basicConstraints=critical,CA:TRUE" \
//     -addext "keyUsage=critical,keyCertSign,cRLSign"
//   openssl req -newkey rsa:2048 -nodes -keyout server.key.pem -out server.csr -subj "/CN=localhost"
//   openssl x509 -req -in server.csr -CA ca.pem -CAkey ca.key.pem -CAcreateserial -out server.pem \
//     -days 36500 -extfile <(printf "basicConstraints=CA:FALSE\nkeyUsage=digitalSignature,keyEncipherment\nextendedKeyUsage=serverAuth\nsubjectAltName=IP:127.0.0.1,DNS:localhost")
//   openssl req -newkey rsa:2048 -nodes -keyout client.key.pem -out client.csr -subj "/CN=stand-in device"
//   openssl x509 -req -in client.csr -CA ca.pem -CAkey ca.key.pem -CAcreateserial -out client.pem \
//     -days 36500 -extfile <(printf "basicConstraints=CA:FALSE\nkeyUsage=digitalSignature,keyEncipherment\nextendedKeyUsage=clientAuth")
//   rm ca.key.pem ca.srl server.csr client.csr
// The CA's key was not kept: to issue another certificate, make them all again. The build copies
// the PEM files to the test class path (app/pom.xml, testResources).
package standin.mqtt

import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import io.moquette.broker.security.IAuthenticator
import io.moquette.broker.security.PermitAllAuthorizatorPolicy
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptSubscribeMessage
import io.netty.buffer.Unpooled
import io.netty.handler.codec.mqtt.MqttMessageBuilders
import io.netty.handler.codec.mqtt.MqttQoS
import io.netty.handler.ssl.ClientAuth
import io.netty.handler.ssl.SslContextBuilder
import io.netty.handler.ssl.SslProvider
import java.io.Closeable
import java.util.Properties
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class MqttBrokerStandIn(
    /** The salt the cloud issues with the credentials; the password is derived from it. */
    val salt: String = "stand-in-salt",
) : Closeable {

    val host = "127.0.0.1"
    /** The TLS port, known once started. */
    var port = 0
        private set
    /** The CA that issued the broker's and the client's certificates (PEM). */
    val rootCa = pem("ca.pem")
    /** The device's client certificate and its key (PEM, PKCS#8), handed to the app. */
    val clientCert = pem("client.pem")
    val clientKey = pem("client.key.pem")

    /** What the broker saw, one line each: "accepted USER" or "refused USER" for each login, and
     *  "subscribed CLIENT_ID TOPIC" for each subscription. */
    val log = CopyOnWriteArrayList<String>()

    private val server = Server()

    fun start(): MqttBrokerStandIn {
        // Moquette records the port it bound in a plain map from a listener, and its getter writes
        // that map too, so polling it can lose the port: take a free port here and bind that one.
        port = java.net.ServerSocket(0, 1, java.net.InetAddress.getByName(host)).use { it.localPort }
        val config = MemoryConfig(Properties()).apply {
            setProperty("host", host)
            setProperty("port", "disabled")     // no plain-TCP listener
            setProperty("ssl_port", port.toString())
            setProperty("allow_anonymous", "false")
            setProperty("persistence_enabled", "false")
            setProperty("telemetry_enabled", "false")
        }
        val tls = {
            SslContextBuilder.forServer(stream("server.pem"), stream("server.key.pem"))
                .trustManager(stream("ca.pem"))
                .clientAuth(ClientAuth.REQUIRE)
                .sslProvider(SslProvider.JDK)
                .build()
        }
        val authenticator = IAuthenticator { _, username, password ->
            val ok = username != null && password != null &&
                String(password, Charsets.UTF_8) == password(username, salt)
            log.add((if (ok) "accepted " else "refused ") + username)
            ok
        }
        val subscriptions = object : AbstractInterceptHandler() {
            override fun getID() = "standin-log"
            override fun onSubscribe(msg: InterceptSubscribeMessage) {
                log.add("subscribed ${msg.clientID} ${msg.topicFilter}")
            }
            override fun onSessionLoopError(error: Throwable) {
                log.add("error $error")
            }
        }
        server.startServer(config, listOf(subscriptions), tls, authenticator, PermitAllAuthorizatorPolicy())
        return this
    }

    /** Publishes [json] on [topic] at QoS 1 from the broker's side, as the cloud does a device's report. */
    fun publish(topic: String, json: String) {
        val message = MqttMessageBuilders.publish()
            .topicName(topic)
            .qos(MqttQoS.AT_LEAST_ONCE)
            .retained(false)
            .payload(Unpooled.copiedBuffer(json.toByteArray(Charsets.UTF_8)))
            .build()
        server.internalPublish(message, "standin-cloud")
    }

    /** How many clients are connected now. */
    fun connectedClients() = server.listConnectedClients().size

    override fun close() = server.stopServer()

    companion object {
        /** The broker's password rule: lowercase hex of HMAC-SHA256(key = salt, message = username). */
        fun password(username: String, salt: String): String {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(salt.toByteArray(Charsets.UTF_8).takeIf { it.isNotEmpty() } ?: ByteArray(1), "HmacSHA256"))
            return mac.doFinal(username.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        }

        private fun stream(name: String) = MqttBrokerStandIn::class.java.getResourceAsStream(name)
            ?: error("$name is not on the test class path")

        private fun pem(name: String) = stream(name).use { String(it.readBytes(), Charsets.US_ASCII) }
    }
}
