package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import app.ride.ThemeMode

/** The app's colour roles in the current composition; light ones outside [AppTheme]. */
@JvmField
val LocalAppColors: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf { AppColors.Light }

/** Reads the app's theme from inside a composition. */
object AppTheme {
    /** The colour roles in effect here. */
    val colors: AppColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current

    // The same composition local, under the names the screens read it by.
    @JvmField val LocalColors: ProvidableCompositionLocal<AppColors> = LocalAppColors
    @JvmField val localColors: ProvidableCompositionLocal<AppColors> = LocalAppColors
    @JvmField val extraColors: ProvidableCompositionLocal<AppColors> = LocalAppColors
    @JvmField val LocalExtendedColors: ProvidableCompositionLocal<AppColors> = LocalAppColors
    @JvmField val local: ProvidableCompositionLocal<AppColors> = LocalAppColors
}

/**
 * The app's theme: the dark or light Material scheme from [ThemeValues] and the matching
 * [AppColors] set.
 */
@Composable
fun AppTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val colors = if (darkTheme) AppColors.Dark else AppColors.Light
    CompositionLocalProvider(LocalAppColors provides colors) {
        MaterialTheme(
            colorScheme = if (darkTheme) ThemeValues.primaryColorScheme else ThemeValues.secondaryColorScheme,
            shapes = ThemeValues.shapes,
            typography = ThemeValues.typography,
            content = content,
        )
    }
}

/** The app's theme in the appearance the driver chose: the system's, or always light or dark. */
@Composable
fun AppTheme(themeMode: ThemeMode, content: @Composable () -> Unit) {
    val dark = when (themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }
    AppTheme(dark, content)
}
