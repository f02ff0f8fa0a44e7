/*
 * Receives MQTT messages, decodes each payload as JSON into a message bean, and passes its params
 * to the activity's updateUI. This happens only when the params' deviceId matches the activity's
 * device and the activity's isShouldUpdateUI flag is set. Messages with no payload or for another
 * device are dropped.
 */
package cynonix.com.smartconnect.home.view

import kotlinx.coroutines.flow.FlowCollector
import org.eclipse.paho.client.mqttv3.MqttMessage
import cynonix.com.smartconnect.net.bean.MqttMessageBean
import cynonix.com.smartconnect.util.GsonUtils

class DeviceDetailMqttCollector(private val activity: DeviceDetailForJingVg8Activity) :
    FlowCollector<MqttMessage> {
    override suspend fun emit(value: MqttMessage) {
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        value.payload?.let { payload ->
            val json = String(payload)
            val result = GsonUtils.fromJson(json, MqttMessageBean::class.java)
            // A null parse result ends handling for this message.
            if (result != null) {
                if (result.params.deviceId == activity.device.deviceId) {

                    if (activity.isShouldUpdateUI.get()) {
                        activity.updateUI(result.params)
                    } else {
                        if (result.params.standby.equals("1")) {
                            activity.modelstatus[0].status
                        }
                    }
                }
            }
        }
    }
}
