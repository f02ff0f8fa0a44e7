/*
 * Defines the app's two color sets and the CompositionLocal through which composables read them.
 * AppTheme provides LightAppColors or DarkAppColors, and components such as the text fields read
 * localAppColors.current for backgrounds, text and cursor colors. LocalAppColors and
 * localAppColors are one object, so a value provided under either name is seen through both.
 * @Immutable lets Compose treat an AppColors as stable when it decides whether readers need
 * recomposing.
 */
package cynonix.com.smartconnect.compose.darkmode

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * App palette for Compose screens. Names follow the color resources of the View screens
 * (main_color, content_text_color, divider_color ...).
 */
@Immutable
data class AppColors(
    val mainColor: Color,
    val red: Color,
    val gray: Color,
    val grayDark: Color,
    val greenCao: Color,
    val netError: Color,
    val linkTextColor: Color,
    val contentTextColor: Color,
    val contentMainTextColor: Color,
    val contentGrayTextColor: Color,
    val contentGray2TextColor: Color,
    val dividerColor: Color,
    val mainSettingPageGray: Color,
    val detailSheetDialogBg: Color,
    val containerBeColor: Color,
    val containerGrayBeColor: Color,
    val addDeviceCardBgColor: Color,
    val toastDialogColor: Color
)

/**
 * Used whenever AppTheme.isDarkTheme is false, which includes every case where followSystem is
 * off.
 */
internal val LightAppColors = AppColors(
    mainColor = Color(0xFF1677FF),
    red = Color(0xFFFF3B30),
    gray = Color(0xFF8E8E93),
    grayDark = Color(0xCC333333),
    greenCao = Color(0xFF34C759),
    netError = Color(0xFFFFECEC),
    linkTextColor = Color(0xFF1677FF),
    contentTextColor = Color(0xFF1A1A1A),
    contentMainTextColor = Color(0xFF1677FF),
    contentGrayTextColor = Color(0xFF666666),
    contentGray2TextColor = Color(0xFF999999),
    dividerColor = Color(0xFFE5E5EA),
    mainSettingPageGray = Color(0xFFF2F2F7),
    detailSheetDialogBg = Color(0xFFFFFFFF),
    containerBeColor = Color(0xFFFFFFFF),
    containerGrayBeColor = Color(0xFFF2F2F2),
    addDeviceCardBgColor = Color(0xFFFFFFFF),
    toastDialogColor = Color(0xCC000000)
)

/**
 * No field has a default, so a field added to AppColors needs a value both here and in
 * LightAppColors. Because the CompositionLocal is static, all content under the provider
 * recomposes when AppTheme swaps between the two sets.
 */
internal val DarkAppColors = AppColors(
    mainColor = Color(0xFF3C89FF),
    red = Color(0xFFFF453A),
    gray = Color(0xFF8E8E93),
    grayDark = Color(0xCC48484A),
    greenCao = Color(0xFF30D158),
    netError = Color(0xFF3A2222),
    linkTextColor = Color(0xFF3C89FF),
    contentTextColor = Color(0xFFF2F2F2),
    contentMainTextColor = Color(0xFF3C89FF),
    contentGrayTextColor = Color(0xFFA1A1A6),
    contentGray2TextColor = Color(0xFF8E8E93),
    dividerColor = Color(0xFF38383A),
    mainSettingPageGray = Color(0xFF121212),
    detailSheetDialogBg = Color(0xFF1C1C1E),
    containerBeColor = Color(0xFF1C1C1E),
    containerGrayBeColor = Color(0xFF2C2C2E),
    addDeviceCardBgColor = Color(0xFF1C1C1E),
    toastDialogColor = Color(0xE62C2C2E)
)

/**
 * Light colors are the default, so a composable outside AppTheme still gets readable colors.
 */
val LocalAppColors: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf { LightAppColors }

/** Same CompositionLocal under the lower-case name some screens use. */
@get:JvmName("getLowerCaseLocalAppColors") // JVM getter would clash with LocalAppColors'
val localAppColors: ProvidableCompositionLocal<AppColors> = LocalAppColors
