/*
 * Models one MQTT message with an id, send time, method, version and DeviceData params, and is
 * Parcelable through @Parcelize.
 */
package cynonix.com.smartconnect.net.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MqttMessageBean(
    // 消息的ID
    val id:String,
    // 消息发送时间
    val time:String,
    val method:String,
    val version:String,
    val params: DeviceData
):Parcelable
