/*
 * Builds a country list by reflecting over the generated string resource fields whose names start
 * with "Region_", reads the stored language code from SharedPreferencesUtil, and works out a
 * locale that carries a country for common languages. The methods do not depend on each other.
 * getCountries needs a Context to resolve strings, while the others use the application instance
 * or the default locale.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.util.Log
import java.util.Locale
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.compose.viewmodel.Country

object CountryUtils {
    fun getCountries(context: Context): List<Country> {
        val countries = mutableListOf<Country>()
        try {
            // 获取所有以"Region_"开头的字符串资源
            val regionFields = R.string::class.java.declaredFields
            for (field in regionFields) {
                if (field.name.startsWith("Region_")) {
                    // A field named Region_us gives the code "US", and its resolved string text
                    // becomes the country name.
                    val countryCode = field.name.removePrefix("Region_").uppercase()
                    val countryName = context.getString(field.getInt(null))
                    val flagResId = field.getInt(null)
                    countries.add(Country(countryCode, countryName, flagResId))
                }
            }
        } catch (e: Exception) {
            // A reflection or resource failure is logged, and the entries added before it are
            // still returned, so the list may be partial or empty.
            Log.e("CountryUtils", "Error loading countries", e)
        }
        return countries
    }

    fun getCurrentLanuage(): String {
        val context = SmartConnectApplication.getInstance().applicationContext
        val sharedPreferencesUtil = SharedPreferencesUtil.getInstance(context)
        // Falls back to "zh" when nothing is stored under this key.
        val lanuage = sharedPreferencesUtil.get("Select_Language_Code","zh")

        return lanuage
    }

    fun getSystemLocaleWithFallback(): Locale {
        // A locale that already has a country, such as en_GB, is returned unchanged; only a bare
        // language goes through the mapping, so "en" becomes en_US while an unlisted "it" keeps an
        // empty country.
        val locale = Locale.getDefault()

        // 国家代码存在时直接使用
        if (!locale.country.isNullOrEmpty()) {
            return locale
        }

        // 根据语言设置默认国家代码
        return when (locale.language) {
            "zh" -> Locale("zh", "CN")
            "en" -> Locale("en", "US")
            "ja" -> Locale("ja", "JP")
            "ko" -> Locale("ko", "KR")
            "fr" -> Locale("fr", "FR")
            "de" -> Locale("de", "DE")
            "es" -> Locale("es", "ES")
            "pt" -> Locale("pt", "BR")
            "ru" -> Locale("ru", "RU")
            else -> Locale(locale.language)
        }
    }
    /**
     * Logs the resolved codes and the display names; the display names are rendered in the current
     * default locale.
     */
    fun testLocale() {
        val locale = getSystemLocaleWithFallback()
        val language = locale.language
        val country = locale.country

        val displayLanguage = locale.displayLanguage
        val displayCountry = locale.displayCountry

        Log.d("==Locale", "Language: $language, Country: $country")
        Log.d("==Locale", "Display: $displayLanguage, $displayCountry")
    }
}
