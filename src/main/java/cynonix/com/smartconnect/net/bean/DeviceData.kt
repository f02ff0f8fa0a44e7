package cynonix.com.smartconnect.net.bean

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * One device as the cloud reports it (device list, device detail, MQTT params) and as it is cached
 * in the Room table "devices". Passed between screens as the "device" extra.
 *
 * Every field has a default so Gson can build it when a report leaves fields out; only the fields a
 * device type supports are filled. status is 1 when online, standby "1" when powered on.
 */
@Parcelize
@Entity(tableName = "devices")
data class DeviceData(
    // 0 lets Room assign the row id on insert.
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val deviceId: String = "",
    val name: String? = null,
    val deviceType: Int? = null,
    val identifier: String? = null,         // 设备型号标识, e.g. "VG_8", "AC_10"
    val deviceTypeName: String? = null,
    val mcuSwVersion: String? = null,
    val status: Int? = null,
    val sceneId: Int? = null,
    val scenename: String? = null,
    val isShare: Int? = null,               // 1 = shared with this user
    val preview: String? = null,            // 设备图片地址
    val mode: String? = null,
    var standby: String? = null,
    val pm25: Int? = null,
    val time: String? = null,               // 离线时间（毫秒时间戳）
    val gear: String? = null,
    val hepa_life: Int? = null,
    val hepa_over: Int = 0,
    val speed: String? = null,
    val close: String? = null,
    val uv: Int? = null,
    val uv_sw: Int? = null,
    val light_rgb: Int? = null,
    val dehumidify_set_value: String? = null,
    val fan_speed_enum: String? = null,
    val humidity_indoor: String? = null,
    val anion: String? = null,
    val countdown_set: String? = null,
    val countdown_leftval: String? = null,
    val ganyi: String? = null,
    val uv_light: String? = null,
    val temp_indoor: String? = null,
    val temp_coil: String? = null,
    val child_lock: Int? = null,
    val dry_mode: Int? = null,
    val error: String? = null,
    val errorCtl: Int? = null,
    val countdown_left: Int? = null,
    val bucket_sta: Int? = null,
    val full_sta: Int? = null
) : Parcelable
