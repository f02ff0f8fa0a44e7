/*
 * Looks up one string resource in a chosen locale while the app keeps running in its current one.
 */
package cynonix.com.smartconnect.compose.activity

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Reads a string resource in the given locale. Only a configuration copy is changed, so the
 * context's own locale stays as it is.
 */
fun getStringByLocale(context: Context, resId: Int, locale: Locale): String {
    val config = Configuration(context.resources.configuration)
    config.setLocale(locale)
    // A new context is built on every call.
    return context.createConfigurationContext(config).getString(resId)
}
