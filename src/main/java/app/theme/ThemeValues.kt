package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The Material values under the app's theme: the two colour schemes, the type and the shapes. */
object ThemeValues {
    /** Dark scheme, the one a driver sees at night. */
    @JvmField
    val primaryColorScheme: ColorScheme = darkColorScheme(
        primary = AppColors.Dark.accent,
        onPrimary = AppColors.Dark.onAccent,
        primaryContainer = Color(0xFF0D47A1),
        onPrimaryContainer = Color(0xFFD6E6FF),
        secondary = Color(0xFF80CBC4),
        onSecondary = Color(0xFF00332E),
        tertiary = AppColors.Dark.tertiary,
        error = AppColors.Dark.error,
        background = Color(0xFF111418),
        onBackground = AppColors.Dark.text,
        surface = Color(0xFF111418),
        onSurface = AppColors.Dark.text,
        surfaceVariant = Color(0xFF2B3036),
        onSurfaceVariant = AppColors.Dark.mutedText,
        outline = Color(0xFF8A9199),
    )

    /** Light scheme. */
    @JvmField
    val secondaryColorScheme: ColorScheme = lightColorScheme(
        primary = AppColors.Light.accent,
        onPrimary = AppColors.Light.onAccent,
        primaryContainer = Color(0xFFD6E6FF),
        onPrimaryContainer = Color(0xFF0D2A4A),
        secondary = Color(0xFF00796B),
        onSecondary = Color.White,
        tertiary = AppColors.Light.tertiary,
        error = AppColors.Light.error,
        background = Color(0xFFFAFBFD),
        onBackground = AppColors.Light.text,
        surface = Color(0xFFFAFBFD),
        onSurface = AppColors.Light.text,
        surfaceVariant = Color(0xFFE1E5EA),
        onSurfaceVariant = AppColors.Light.mutedText,
        outline = Color(0xFF737A82),
    )

    @JvmField
    val typography: Typography = Typography()

    @JvmField
    val shapes: Shapes = Shapes(
        extraSmall = RoundedCornerShape(4.dp),
        small = RoundedCornerShape(Dimens.smallCorner),
        medium = RoundedCornerShape(Dimens.CornerRadius),
        large = RoundedCornerShape(16.dp),
        extraLarge = RoundedCornerShape(28.dp),
    )
}
