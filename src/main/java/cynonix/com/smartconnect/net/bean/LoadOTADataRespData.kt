/*
 * Holds the result of an OTA update check; only swVersion and hasNewVersion are non-null, while
 * the new version, address and notes may be absent.
 */
package cynonix.com.smartconnect.net.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoadOTADataRespData(
    val swVersion: String,
    val newSwVersion: String?,              // 最新版本号
    val hasNewVersion: Boolean,             // 是否有新版本
    val otaUrl: String?,                    // ota信息地址
    val remarks: String?,                   // 升级背景说明
):Parcelable
