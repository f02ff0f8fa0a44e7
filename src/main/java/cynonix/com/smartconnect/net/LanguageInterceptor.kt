/*
 * An OkHttp interceptor that reads the app's current language code, maps it to an Accept-Language
 * value and sends the rewritten request down the chain.
 */
package cynonix.com.smartconnect.net

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import cynonix.com.smartconnect.util.CountryUtils

class LanguageInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()

        // 获取当前语言，并设置到请求头的 Accept-Language 字段
        val languageCode = CountryUtils.getCurrentLanuage()
        // 将语言简码转换为 Accept-Language 的取值, 未知语言使用 en

        val acceptLanguage = when (languageCode) {
            "en" -> "en"
            "zh" -> "zh-Hans"
            "ja" -> "ja"
            else -> "en"
        }

        // header() replaces any Accept-Language already present rather than adding a second one;
        // for example "zh" is sent as "zh-Hans", and "fr" falls back to "en".
        val request: Request = original
            .newBuilder()
            .header("Accept-Language", acceptLanguage)
            .build()

        return chain.proceed(request)
    }
}
