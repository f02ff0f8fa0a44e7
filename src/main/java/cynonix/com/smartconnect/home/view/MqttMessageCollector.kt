/*
 * Handles each MQTT message for the device detail screen: the payload bytes are parsed as a JSON
 * MqttMessageBean, and messages for other device ids are dropped. When the activity's
 * isShouldUpdateUI flag is set, the parsed params go to updateUI. Otherwise only the PM2.5 readout
 * is refreshed, and only when standby is "1", the first entry of modelstatus has status true and
 * isShouldUpdatePM25 is set.
 */
package cynonix.com.smartconnect.home.view

import android.content.res.ColorStateList
import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import org.eclipse.paho.client.mqttv3.MqttMessage
import cynonix.com.smartconnect.net.bean.MqttMessageBean
import cynonix.com.smartconnect.util.GsonUtils

internal class MqttMessageCollector(private val activity: DeviceDetailForJingHuaQiActivity) :
    FlowCollector<MqttMessage> {

    override suspend fun emit(value: MqttMessage) {

        // Messages without a payload are skipped, as are payloads that parse to null.
        value.payload?.let { payloadBytes ->

            val mqttMessage: MqttMessageBean? =
                GsonUtils.fromJson(String(payloadBytes), MqttMessageBean::class.java)

            mqttMessage?.let {

                if (it.params.deviceId == activity.device.deviceId) {

                    if (activity.isShouldUpdateUI.get()) {

                        activity.updateUI(it.params)

                    } else {

                        if (!it.params.standby.equals("1")) {
                            // Leaves emit, so nothing from this message is applied.
                            return
                        }
                        if ((activity.modelstatus[0] as ModeData).status &&
                            activity.isShouldUpdatePM25.get()
                        ) {

                            activity.binding.llPm25Layout.visibility = View.VISIBLE
                            activity.binding.llWenLayout.visibility = View.GONE

                            activity.binding.tvNumber.text = it.params.pm25.toString()

                            // updateCircleColor returns a pair: its second value tints the ring
                            // and its first value becomes the level text.
                            activity.binding.ivCircleRing.imageTintList =
                                ColorStateList.valueOf(
                                    activity.updateCircleColor(it.params.pm25).second
                                )
                            activity.binding.tvPm25Level.text =
                                activity.updateCircleColor(it.params.pm25).first
                        }

                    }

                }

            }

        }

    }

}
