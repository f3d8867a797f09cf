@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package M

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Typography
import androidx.compose.runtime.CompositionLocal
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.runtime.Composer
import app.compose.Button
import app.compose.Checkbox
import app.compose.ComposeInternals
import app.compose.HorizontalDivider
import app.compose.Icon
import app.compose.ModalBottomSheet
import app.compose.NavigationBar
import app.compose.OutlinedButton
import app.compose.Scaffold
import app.compose.Surface
import app.compose.Text
import app.compose.TextButton
import app.compose.rememberModalBottomSheetState

/*
 * Material3 under the names R8 gave it in package M (see ../shared/maps/minified-names.tsv).
 * Lowered code keeps calling these names; each one stands for the real member named beside it.
 * The composables run through app.compose's forwarders, which take the explicit composer.
 */

/** androidx.compose.material3.ColorScheme. */
typealias x0_2 = ColorScheme

/** androidx.compose.material3.Typography. */
typealias O5 = Typography

/** androidx.compose.material3.SnackbarHostState. */
typealias R4_2 = SnackbarHostState

/** androidx.compose.material3.DatePickerState. */
typealias K1_2 = DatePickerState

// ColorScheme fields in declaration order, read as packed colour longs.

/** ColorScheme.primary. */
@get:JvmName("primary")
val ColorScheme.a: Long get() = primary.value.toLong()

/** ColorScheme.background. */
@get:JvmName("background")
val ColorScheme.n: Long get() = background.value.toLong()

/** ColorScheme.onSurface. */
@get:JvmName("onSurface")
val ColorScheme.q: Long get() = onSurface.value.toLong()

/** ColorScheme.onSurfaceVariant. */
@get:JvmName("onSurfaceVariant")
val ColorScheme.s: Long get() = onSurfaceVariant.value.toLong()

/** ColorScheme.error. */
@get:JvmName("error")
val ColorScheme.w: Long get() = error.value.toLong()

/** ColorScheme.onErrorContainer. */
@get:JvmName("onErrorContainer")
val ColorScheme.z: Long get() = onErrorContainer.value.toLong()

/** ColorScheme.outline. */
@get:JvmName("outline")
val ColorScheme.A: Long get() = outline.value.toLong()

/** ColorScheme.surfaceContainer. */
@get:JvmName("surfaceContainer")
val ColorScheme.F: Long get() = surfaceContainer.value.toLong()

/** ColorScheme.surfaceContainerHigh. */
@get:JvmName("surfaceContainerHigh")
val ColorScheme.G: Long get() = surfaceContainerHigh.value.toLong()

// NavigationBarItemColors fields in declaration order, read as packed colour longs.

/** NavigationBarItemColors.selectedIconColor. */
@get:JvmName("selectedIconColor")
val NavigationBarItemColors.a: Long get() = selectedIconColor.value.toLong()

/** NavigationBarItemColors.selectedTextColor. */
@get:JvmName("selectedTextColor")
val NavigationBarItemColors.b: Long get() = selectedTextColor.value.toLong()

/** NavigationBarItemColors.selectedIndicatorColor. */
@get:JvmName("selectedIndicatorColor")
val NavigationBarItemColors.c: Long get() = selectedIndicatorColor.value.toLong()

/** NavigationBarItemColors.unselectedIconColor. */
@get:JvmName("unselectedIconColor")
val NavigationBarItemColors.d: Long get() = unselectedIconColor.value.toLong()

/** NavigationBarItemColors.unselectedTextColor. */
@get:JvmName("unselectedTextColor")
val NavigationBarItemColors.e: Long get() = unselectedTextColor.value.toLong()

/** NavigationBarItemColors.disabledIconColor. */
@get:JvmName("disabledIconColor")
val NavigationBarItemColors.f: Long get() = disabledIconColor.value.toLong()

/** NavigationBarItemColors.disabledTextColor. */
@get:JvmName("disabledTextColor")
val NavigationBarItemColors.g: Long get() = disabledTextColor.value.toLong()

// Typography fields in declaration order.

/** Typography.titleLarge. */
@get:JvmName("titleLarge")
val Typography.g get() = titleLarge

/** Typography.titleMedium. */
@get:JvmName("titleMedium")
val Typography.h get() = titleMedium

/** Typography.bodyLarge. */
@get:JvmName("bodyLarge")
val Typography.j get() = bodyLarge

/** Typography.bodyMedium. */
@get:JvmName("bodyMedium")
val Typography.k get() = bodyMedium

/** Typography.bodySmall. */
@get:JvmName("bodySmall")
val Typography.l get() = bodySmall

/** Typography.labelLarge. */
@get:JvmName("labelLarge")
val Typography.m get() = labelLarge

/** Typography.labelMedium. */
@get:JvmName("labelMedium")
val Typography.n get() = labelMedium

/** ColorSchemeKt. */
object z0_2 {
    /** ColorSchemeKt.LocalColorScheme. */
    @Suppress("UNCHECKED_CAST")
    val a: CompositionLocal<ColorScheme> get() = ComposeInternals.LocalColorScheme as CompositionLocal<ColorScheme>
}

/** TypographyKt. */
object P5 {
    /** TypographyKt.LocalTypography. */
    @Suppress("UNCHECKED_CAST")
    val a: CompositionLocal<Typography> get() = ComposeInternals.LocalTypography as CompositionLocal<Typography>
}

/** TextKt. */
object l5 {
    /** TextKt.Text. */
    val b = ::Text

    /**
     * TextKt.Text called in a composable without the composer arguments (text, ..., style): each
     * zero, null or false argument stands for its default, as the dropped mask said.
     */
    @Composable
    fun b(
        text: String, modifier: androidx.compose.ui.Modifier?, color: Long, fontSize: Long, fontStyle: Any?,
        fontWeight: androidx.compose.ui.text.font.FontWeight?, fontFamily: androidx.compose.ui.text.font.FontFamily?,
        letterSpacing: Long, textDecoration: androidx.compose.ui.text.style.TextDecoration?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Function1<*, *>?,
        style: androidx.compose.ui.text.TextStyle?,
    ) {
        val unset = listOf(modifier == null, color == 0L, fontSize == 0L, fontStyle == null, fontWeight == null,
            fontFamily == null, letterSpacing == 0L, textDecoration == null, true, lineHeight == 0L, overflow == 0,
            !softWrap, maxLines == 0, minLines == 0, onTextLayout == null, style == null)
        val default = unset.foldIndexed(0) { index, mask, isDefault -> if (isDefault) mask or (1 shl (index + 1)) else mask }
        Text(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, lineHeight,
            overflow, softWrap, maxLines, minLines, onTextLayout, style, androidx.compose.runtime.currentComposer, 0, 0, default)
    }

    /** TextKt.Text with the colour read from the theme as a [androidx.compose.ui.graphics.Color] (the event-log card's colours). */
    fun b(
        text: String, modifier: androidx.compose.ui.Modifier?, color: androidx.compose.ui.graphics.Color, fontSize: Long, fontStyle: Any?,
        fontWeight: androidx.compose.ui.text.font.FontWeight?, fontFamily: androidx.compose.ui.text.font.FontFamily?,
        letterSpacing: Long, textDecoration: androidx.compose.ui.text.style.TextDecoration?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Function1<*, *>?,
        style: androidx.compose.ui.text.TextStyle?, composer: Composer, changed: Int, changed1: Int, default: Int,
    ) = Text(text, modifier, color.value.toLong(), fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration,
        lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, changed, changed1, default)
}

/** IconKt. */
object s2_2 {
    /** IconKt.Icon(ImageVector). */
    val b = ::Icon

    /** IconKt.Icon(ImageVector) called in a composable without the composer arguments; a null modifier is the default. */
    @Composable
    fun b(imageVector: androidx.compose.ui.graphics.vector.ImageVector, contentDescription: String?, modifier: androidx.compose.ui.Modifier?, tint: Long) =
        Icon(imageVector, contentDescription, modifier, tint, androidx.compose.runtime.currentComposer, 0, if (modifier == null) 4 else 0)
}

/**
 * R8 merged ButtonKt, IconButtonKt, DividerKt, MaterialTheme and NavigationBarItemDefaults into
 * one static class.
 */
object B2_2 {
    /** ButtonKt.Button. */
    val b = ::Button

    /** ButtonKt.OutlinedButton. */
    val i = ::OutlinedButton

    /** ButtonKt.TextButton. */
    val l = ::TextButton

    /** DividerKt.HorizontalDivider. */
    val f = ::HorizontalDivider

    /** MaterialTheme.colorScheme. */
    fun q(composer: Composer): ColorScheme = app.compose.colorScheme(composer)

    /** MaterialTheme.typography. */
    fun s(composer: Composer): Typography = app.compose.typography(composer)

    /** MaterialTheme.colorScheme, read in a composable. */
    @Composable
    fun q(): ColorScheme = MaterialTheme.colorScheme

    /** MaterialTheme.typography, read in a composable. */
    @Composable
    fun s(): Typography = MaterialTheme.typography
}

/** ButtonDefaults. */
object F_2 {
    /** ButtonDefaults.ContentPadding. */
    val a: PaddingValues get() = ButtonDefaults.ContentPadding

    /** ButtonDefaults.buttonColors(containerColor, contentColor). */
    fun a(contentColor: Long, containerColor: Long, composer: Composer): ButtonColors =
        app.compose.buttonColors(contentColor, containerColor, composer)

    /** ButtonDefaults.textButtonColors(containerColor, contentColor). */
    fun e(containerColor: Long, contentColor: Long, composer: Composer, changed: Int): ButtonColors =
        app.compose.textButtonColors(containerColor, contentColor, composer, changed)
}

/** NavigationBarKt. */
object o3_2 {
    /** NavigationBarKt.NavigationBar. */
    val a = ::NavigationBar
}

/** ModalBottomSheetKt. */
object e3_2 {
    /** ModalBottomSheetKt.ModalBottomSheet. */
    val a = ::ModalBottomSheet

    /** ModalBottomSheetKt.rememberModalBottomSheetState. */
    val f = ::rememberModalBottomSheetState
}

/** SurfaceKt. */
object e5_2 {
    /** SurfaceKt.Surface. */
    val a = ::Surface
}

/** ScaffoldKt. */
object Z3 {
    /** ScaffoldKt.Scaffold. */
    val a = ::Scaffold
}

/** CheckboxKt. */
object a0_2 {
    /** CheckboxKt.Checkbox. */
    val a = ::Checkbox
}
