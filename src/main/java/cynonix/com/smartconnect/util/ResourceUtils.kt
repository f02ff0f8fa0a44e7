package cynonix.com.smartconnect.util

import android.content.Context

object ResourceUtils {
    // 获取资源的入口名称
    fun getResourceEntryName(context: Context, resId: Int): String {
        // This throws Resources.NotFoundException for an id that does not exist.
        return context.resources.getResourceEntryName(resId)
    }

    /**
     * 根据资源名称获取字符串资源ID
     * @param context 上下文
     * @param name 资源名称，例如 "app_name" 或 "welcome_message"
     * @return 字符串资源的ID，如果找不到则返回0
     */
    fun getStringResourceByName(context: Context, name: String): Int {
        // Only the "string" type in this app's package is searched, and 0 means no match.
        return context.resources.getIdentifier(name, "string", context.packageName)
    }

    /**
     * 根据资源名称获取国际化字符串
     * @param context 上下文
     * @param name 资源名称，例如 "app_name" 或 "welcome_message"
     * @param defaultValue 当资源找不到时返回的默认值
     * @return 对应资源名称的字符串值
     */
    fun getStringByName(context: Context, name: String, defaultValue: String = ""): String {
        val resId = getStringResourceByName(context, name)
        // The 0 check is required because getString(0) would throw.
        return if (resId != 0) {
            context.getString(resId)
        } else {
            defaultValue
        }
    }
}
