/*
 * Fetches the navigation menu after a language switch and stores it in shared preferences when the
 * response code is 200. The outcome is reported through the callback after the fetch ends, whether
 * it succeeds, fails or throws.
 */
package cynonix.com.smartconnect.compose.activity

import kotlinx.coroutines.withTimeoutOrNull
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.util.SharedPreferencesUtil

/**
 * 切换语言后重新加载导航数据
 */
suspend fun LanguageSelectActivity.requestNavMenuAndSwitchLanguage(
    onComplete: (Boolean) -> Unit // 回调：true=成功，false=失败
) {
    var success = false
    try {
        // 1. 请求导航数据（设置超时，避免卡死）
        val navResult = withTimeoutOrNull(10000) { // 10秒超时
            LanguageSelectNavMenuFetch(this@requestNavMenuAndSwitchLanguage).invoke()
        }

        // A timeout makes navResult null, and either null or a non-200 code leaves success false.
        val navResp = navResult?.getOrNull()
        if (navResp?.code == 200) {
            // 2. 保存导航数据到本地
            SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).saveNavMenuList(
                "nav_menu_list",
                navResp.data
            )
            success = true
        }
    } catch (e: Exception) {
        // Any thrown Exception is printed and not rethrown, so the callback still receives false.
        println("==========language:${e.message}")
    } finally {
        // 无论成功、失败还是异常都回调结果
        onComplete(success)
    }
}
