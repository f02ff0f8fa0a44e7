/*
 * Chooses light or dark colors for Compose screens and hands them to both Material components and
 * the app's own palette. The AppTheme object holds the followSystem switch. The AppTheme
 * composable reads it through isDarkTheme, picks LightAppColors or DarkAppColors, and converts
 * that choice into a Material ColorScheme. Setting followSystem or isFollowSystem anywhere
 * recomposes every AppTheme that read it.
 */
package cynonix.com.smartconnect.compose.darkmode

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * Theme switch shared by the app. followSystem mirrors the "theme_mode" preference: true follows
 * the system's dark setting, false keeps the app light.
 */
object AppTheme {

    /** Compose state, so screens showing it recompose when it changes. */
    var followSystem: Boolean by mutableStateOf(false)

    /** Same flag as [followSystem]. */
    var isFollowSystem: Boolean
        get() = followSystem
        @JvmName("setIsFollowSystem") // JVM setter would clash with followSystem's
        set(value) {
            followSystem = value
        }

    /**
     * Both conditions must hold, so with followSystem false the result is false even when the
     * system is dark. isSystemInDarkTheme reads the composition's configuration, which is why this
     * can only be called from composition.
     */
    @Composable
    fun isDarkTheme(): Boolean = followSystem && isSystemInDarkTheme()
}

/**
 * Provides [LocalAppColors] and a matching MaterialTheme color scheme for the content.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val isDark = AppTheme.isDarkTheme()
    val colors = if (isDark) DarkAppColors else LightAppColors
    MaterialTheme(colorScheme = colors.toColorScheme(isDark)) {
        // Provided inside MaterialTheme, so app colors and Material colors come from the same
        // light or dark choice.
        CompositionLocalProvider(LocalAppColors provides colors, content = content)
    }
}

/**
 * Both branches map the same fields; only the base scheme differs, and it supplies the Material
 * roles not set here.
 */
private fun AppColors.toColorScheme(isDark: Boolean): ColorScheme {
    return if (isDark) {
        darkColorScheme(
            primary = mainColor,
            onPrimary = Color.White,
            secondary = mainColor,
            background = mainSettingPageGray,
            onBackground = contentTextColor,
            surface = detailSheetDialogBg,
            onSurface = contentTextColor,
            surfaceVariant = containerGrayBeColor,
            onSurfaceVariant = contentGrayTextColor,
            outline = dividerColor,
            error = red
        )
    } else {
        lightColorScheme(
            primary = mainColor,
            onPrimary = Color.White,
            secondary = mainColor,
            background = mainSettingPageGray,
            onBackground = contentTextColor,
            surface = detailSheetDialogBg,
            onSurface = contentTextColor,
            surfaceVariant = containerGrayBeColor,
            onSurfaceVariant = contentGrayTextColor,
            outline = dividerColor,
            error = red
        )
    }
}
