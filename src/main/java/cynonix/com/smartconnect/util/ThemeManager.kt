/*
 * Switches the app between light and dark rendering through AppCompatDelegate's process-wide
 * default night mode, and reports whether the system or the app is currently dark. Nothing is
 * persisted here, and none of these methods read the preference-name constants.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import androidx.appcompat.app.AppCompatDelegate

object ThemeManager {
    const val PREFS_NAME = "theme_preferences"
    const val KEY_SYSTEM_MODE = "theme_mode"

    const val KEY_THEME_MODE = "theme_mode"

    /**
     * 主题模式枚举
     */
    enum class ThemeMode(val mode: Int) {
        FOLLOW_SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
        LIGHT(AppCompatDelegate.MODE_NIGHT_NO),
        DARK(AppCompatDelegate.MODE_NIGHT_YES)
    }

    /**
     * 设置应用主题模式
     */
    fun saveThemeMode(context: Context, systemMode: Boolean) {
        if (systemMode) {
            // The system setting is read once, at call time, and applied as a fixed mode: 2 and 1
            // are AppCompatDelegate's MODE_NIGHT_YES and MODE_NIGHT_NO, the same pair
            // saveThemeModeNight uses.
            AppCompatDelegate.setDefaultNightMode(if (isSystemInDarkMode()) 2 else 1)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    fun saveThemeModeNight(nightMode: Boolean) {
        AppCompatDelegate.setDefaultNightMode(if (nightMode) 2 else 1)
    }


    /**
     * 判断系统是否处于深色模式
     */
    fun isSystemInDarkMode(): Boolean {
        // Resources.getSystem() gives the system-wide configuration rather than the app's, so a
        // night mode set through AppCompatDelegate does not change this result.
        return (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * 获取应用主题模式
     */
    fun isSystemDarkMode(): Boolean {
        var appDarkMode = false;
        val currentNightMode = AppCompatDelegate.getDefaultNightMode()
        // FOLLOW_SYSTEM defers to the system check and YES means dark. Every other value,
        // including NO, AUTO_BATTERY and UNSPECIFIED, falls to the else branch and counts as
        // light.
        when (currentNightMode) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> {
                if (isSystemInDarkMode()) appDarkMode = true
            }

            AppCompatDelegate.MODE_NIGHT_YES -> {
                appDarkMode = true
            }

            else -> {
                appDarkMode = false
            }
        }
        return appDarkMode
    }
}
