/*
 * Supplies a device identifier plus device and app details through a process-wide singleton built
 * on the application context. getDeviceId tries the system Android ID first, then an ID saved in
 * SharedPreferencesUtil, then creates and saves a random UUID. It returns an unsaved temp_ ID only
 * if that chain throws. resetDeviceId replaces the saved ID, but a valid Android ID still wins in
 * getDeviceId. The other methods read Build fields or query PackageManager.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import java.util.Locale
import java.util.UUID

class DeviceInfoManager private constructor(context: Context) {
    /**
     * Keeps only the application context, so the singleton does not hold an Activity alive.
     */
    private val appContext = context.applicationContext
    private val spUtil = SharedPreferencesUtil.getInstance(appContext)

    companion object {
        // Volatile together with the second null check inside synchronized makes concurrent first
        // calls create a single instance.
        @Volatile
        private var instance: DeviceInfoManager? = null
        private const val KEY_DEVICE_ID = "persistent_device_id"
        // isValidAndroidId rejects an Android ID equal to this value, and also any ID shorter than
        // 16 characters.
        private const val INVALID_ANDROID_ID = "9774d56d682e549c"

        fun getInstance(context: Context): DeviceInfoManager {
            return instance ?: synchronized(this) {
                instance ?: DeviceInfoManager(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * 获取持久化的设备ID（优先使用Android ID，无效时生成持久化标识）
     */
    fun getDeviceId(): String {
        // Any exception in the chain, such as one from preferences, is caught and yields a temp_
        // UUID that is not stored, so it differs on every failing call.
        try {
            // 先尝试获取Android ID
            val androidId = getAndroidId()

            // 检查Android ID是否有效（排除已知的无效值）
            val validAndroidId = androidId?.takeIf { isValidAndroidId(it) }

            // Once the UUID branch has stored an ID, later calls return that same value as long as
            // no valid Android ID appears.
            return validAndroidId ?: getPersistedDeviceId() ?: generateAndPersistDeviceId()
        } catch (e: Exception) {
            // 作为最后的备选，返回临时唯一ID（不持久化）
            return generateTemporaryId()
        }
    }

    /**
     * 获取系统Android ID
     */
    private fun getAndroidId(): String? {
        return try {
            // A null or blank value and any lookup exception all become null, which sends
            // getDeviceId to the stored fallback.
            Settings.Secure.getString(
                appContext.contentResolver,
                Settings.Secure.ANDROID_ID
            )?.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 检查Android ID是否有效（排除已知的无效值）
     */
    private fun isValidAndroidId(androidId: String): Boolean {
        // 已知的无效Android ID值（某些厂商会返回固定值）
        return androidId != INVALID_ANDROID_ID && androidId.length >= 16
    }

    /**
     * 从持久化存储中获取设备ID
     */
    private fun getPersistedDeviceId(): String? {
        return spUtil.get(KEY_DEVICE_ID, null)
    }

    /**
     * 生成新的持久化设备ID并保存
     */
    private fun generateAndPersistDeviceId(): String {
        val newId = UUID.randomUUID().toString()
        // Saved before returning so the next getDeviceId finds it through getPersistedDeviceId.
        spUtil.put(KEY_DEVICE_ID, newId)
        return newId
    }

    /**
     * 生成临时ID（不持久化，用于最后的备选）
     */
    private fun generateTemporaryId(): String {
        return "temp_${UUID.randomUUID()}"
    }

    /**
     * 重置设备ID（可选方法，用于需要重新生成ID的场景）
     */
    fun resetDeviceId(): String {
        spUtil.remove(KEY_DEVICE_ID)
        // The new ID is returned here, but getDeviceId returns it only when no valid Android ID
        // exists.
        return generateAndPersistDeviceId()
    }

    /**
     * 获取设备型号
     */
    fun getDeviceModel(): String {
        // For brand samsung and model SM-G991B this gives "Samsung G991B".
        return formatDeviceModel(Build.BRAND, Build.MODEL)
    }

    /**
     * 获取原始设备型号信息（不经过格式化）
     */
    fun getRawDeviceModel(): String {
        return "${Build.BRAND} ${Build.MODEL}"
    }

    /**
     * 获取详细设备信息
     */
    fun getDeviceDetails(): Map<String, String> {
        // Calls getDeviceId, so building this map may create and store an ID on first use.
        return mapOf(
            "deviceId" to getDeviceId(),
            "model" to getDeviceModel(),
            "brand" to Build.BRAND,
            "manufacturer" to Build.MANUFACTURER,
            "product" to Build.PRODUCT,
            "device" to Build.DEVICE,
            "hardware" to Build.HARDWARE,
            "androidVersion" to Build.VERSION.RELEASE,
            "sdkInt" to Build.VERSION.SDK_INT.toString()
        )
    }

    /**
     * 格式化设备型号
     */
    private fun formatDeviceModel(brand: String, model: String): String {
        // 统一品牌首字母大写
        val formattedBrand = brand.replaceFirstChar {
            // Capitalises only the first character: "xiaomi" becomes "Xiaomi" and "HUAWEI" stays
            // as it is.
            if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
        }

        // The brand is matched lower-cased, but removePrefix is case-sensitive. Brand "HUAWEI"
        // with model "HUAWEI P30" gives "HUAWEI  P30", and the trim and whitespace collapse turn
        // that into "HUAWEI P30".
        return when (brand.lowercase()) {
            "huawei", "honor" -> "$formattedBrand ${model.removePrefix(brand)}"
            "samsung" -> "Samsung ${model.removePrefix("SM-")}"
            "xiaomi" -> "Xiaomi ${model.removePrefix("Xiaomi ").removePrefix("Redmi ")}"
            "redmi" -> "Redmi ${model.removePrefix("Redmi ")}"
            "oneplus" -> "OnePlus ${model.removePrefix("OnePlus ")}"
            else -> "$formattedBrand $model"
        }.trim().replace("\\s+".toRegex(), " ")
    }

    /**
     * 检查应用是否安装
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        return try {
            // Only NameNotFoundException is turned into false; any other exception propagates to
            // the caller.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 获取应用名称
     */
    fun getAppName(context: Context): String {
        val packageManager = context.packageManager
        return try {
            val appInfo = packageManager.getApplicationInfo(context.packageName, 0)
            packageManager.getApplicationLabel(appInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            // If the app's own info cannot be found, the package name is used as the label.
            context.packageName
        }
    }
}
