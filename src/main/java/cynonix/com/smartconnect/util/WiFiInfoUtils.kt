/*
 * Reads details of the current Wi-Fi connection and turns network exceptions into ApiState.Error
 * messages. getCurrentWifiInfo first asks ConnectivityManager whether the active network uses the
 * Wi-Fi transport. Only then does it read WifiManager's connection info and map it into a
 * WifiInfoData, formatting the IP address, link speed and frequency band. hasRequiredPermissions
 * is a separate check that getCurrentWifiInfo does not call itself.
 */
package cynonix.com.smartconnect.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.text.format.Formatter
import androidx.core.content.ContextCompat
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import cynonix.com.smartconnect.net.ApiState

object WiFiInfoUtils {

    /**
     * 检查必要权限
     */
    fun hasRequiredPermissions(context: Context): Boolean {
        // True only when ACCESS_FINE_LOCATION is granted; no other permission is checked.
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 获取Wi-Fi详细信息
     */
    fun getCurrentWifiInfo(context: Context): WifiInfoData? {
        // The as? casts give null rather than throwing; a null connectivityManager makes the Wi-Fi
        // check fail, so the method returns null.
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        // 检查网络连接状态
        if (!isConnectedToWifi(connectivityManager)) return null

        // Surrounding quotes are stripped from the SSID, so "\"Home\"" becomes Home; a null BSSID
        // becomes "unknown", and the integer IP is formatted as dotted text.
        wifiManager?.connectionInfo?.let { wifiInfo ->
            return WifiInfoData(
                ssid = wifiInfo.ssid.removeSurrounding("\""),
                bssid = wifiInfo.bssid ?: "unknown",
                ipAddress = Formatter.formatIpAddress(wifiInfo.ipAddress),
                signalStrength = wifiInfo.rssi,
                linkSpeed = "${wifiInfo.linkSpeed} Mbps",
                frequency = getFrequencyBand(wifiInfo.frequency)
            )
        }
        // Reached when wifiManager or its connectionInfo is null.
        return null
    }

    /**
     * 检查是否连接到Wi-Fi
     */
    private fun isConnectedToWifi(connectivityManager: ConnectivityManager?): Boolean {
        // A null manager, missing capabilities or a non-Wi-Fi transport all yield false.
        return connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    }

    /**
     * 获取频段类型
     */
    private fun getFrequencyBand(frequency: Int): String {
        // For example, 2437 maps to "2.4GHz", 5180 to "5GHz", and 5955 to "5955 MHz" because it
        // lies above 5900.
        return when (frequency) {
            in 2400..2500 -> "2.4GHz"
            in 4900..5900 -> "5GHz"
            else -> "$frequency MHz"
        }
    }

    /**
     * Wi-Fi信息数据类
     */
    data class WifiInfoData(
        val ssid: String,
        val bssid: String,
        val ipAddress: String,
        val signalStrength: Int,
        val linkSpeed: String,
        val frequency: String
    ) {
        override fun toString(): String {
            return """
                📶 WiFi 信息:
                SSID: $ssid
                MAC地址: $bssid
                IP地址: $ipAddress
                信号强度: $signalStrength dBm
                连接速度: $linkSpeed
                频段: $frequency
            """.trimIndent()
        }
    }
    // ================== 网络异常处理 ==================

    /**
     * 统一错误处理
     */
    fun <T> handleException(e: Exception, defaultMessage: String = "请求失败"): ApiState.Error {
        // UnknownHostException and SocketTimeoutException get fixed messages; any other exception
        // joins defaultMessage with its message, e.g. "请求失败: reset".
        return when (e) {
            is UnknownHostException ->
                ApiState.Error("网络连接异常，请检查您的网络")
            is SocketTimeoutException ->
                ApiState.Error("连接超时，请稍后再试")
            else ->
                ApiState.Error("$defaultMessage: ${e.message}")
        }
    }
}
