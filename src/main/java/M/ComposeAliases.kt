@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package M

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Typography
import androidx.compose.runtime.CompositionLocal
import app.compose.ComposeInternals
import app.compose.DatePicker
import app.compose.Text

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

/** Typography.labelMedium. */
@get:JvmName("labelMedium")
val Typography.n get() = labelMedium

/** ColorSchemeKt. */
object z0_2 {
    /** ColorSchemeKt.LocalColorScheme. */
    val a: CompositionLocal<*> get() = ComposeInternals.LocalColorScheme
}

/** TypographyKt. */
object P5 {
    /** TypographyKt.LocalTypography. */
    val a: CompositionLocal<*> get() = ComposeInternals.LocalTypography
}

/** TextKt. */
object l5 {
    /** TextKt.Text. */
    val b = ::Text
}

/** DatePickerKt. */
object I1_2 {
    /** DatePickerKt.DatePicker. */
    val b = ::DatePicker
}
