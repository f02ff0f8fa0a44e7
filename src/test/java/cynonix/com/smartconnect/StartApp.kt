/*
 * Runs the app once under Robolectric against a CloudStandIn and MqttBrokerStandIn, closing the
 * activities before the broker and the broker before the cloud.
 */
package cynonix.com.smartconnect

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.eclipse.paho.android.service.MqttService
import standin.cloud.CloudStandIn
import standin.mqtt.MqttBrokerStandIn

/**
 * The README's start command: starts the cloud stand-in and its MQTT broker, runs the app in Robolectric from its
 * launcher activity and prints the screen it lands on. Not a test (surefire runs it only when named
 * with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        CloudStandIn().use { cloud ->
            cloud.start()
            cloud.broker = MqttBrokerStandIn().start()
            AppStart.serveBindings(MqttService::class.java)
            val activity = AppStart.launch()
            println("Screen: ${activity.javaClass.name}")
            AppStart.visibleTexts(activity).forEach { println("  $it") }
            AppStart.closeAll()
            // Closed by hand because use() closes only the cloud; the !! rests on the broker
            // assigned above.
            cloud.broker!!.close()
        }
    }
}
