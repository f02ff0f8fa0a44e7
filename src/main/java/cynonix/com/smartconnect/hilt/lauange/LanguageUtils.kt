/*
 * Applies, saves and reads the app's language code, and resolves string resources in the language
 * held by AppLanguage. setAppLanguage sets the default locale and stores the code under a private
 * preferences key, which getSavedLanguage reads back. stringResource builds a localized context
 * again only when AppLanguage.currentLanguage changes.
 */
package cynonix.com.smartconnect.hilt.lauange

import android.content.Context
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import java.util.Locale

object LanguageUtils {
    fun setAppLanguage(context: Context, language: String) {
        val locale = Locale(language)
        updateContextLanguage(context, locale)
        val prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
        prefs.edit().putString("app_language", language).apply()
    }
    fun getSavedLanguage(context: Context): String {
        val prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
        // Returns an empty string when no language has been saved yet.
        return prefs.getString("app_language", "") ?: ""
    }
    fun updateContextLanguage(context: Context, locale: Locale): Context {
        Locale.setDefault(locale)
        // Works on a copy, so the configuration of the passed context is left as it is.
        val config: Configuration = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
    fun getCurrentLanguage(context: Context): String {
        // Uses the first locale in the list and falls back to en when it is null.
        val locale = context.resources.configuration.locales[0]
        return locale?.language ?: "en"
    }
    @Composable
    fun stringResource(id: Int): String {
        val language = AppLanguage.currentLanguage
        val context = LocalContext.current

        // Keyed on language, so the lookup runs again only when the code changes. For example,
        // switching from en to zh reloads the string.
        return remember(language) {
            // Only zh and ja map to their own locales. Any other code, including an empty one,
            // resolves to English.
            val locale = when (language) {
                "zh" -> Locale("zh")
                "ja" -> Locale("ja")
                else -> Locale.ENGLISH
            }
            val config = Configuration(context.resources.configuration)
            config.setLocale(locale)
            context.createConfigurationContext(config).getString(id)
        }
    }


}
