package app.colorspace

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.colorspace.ColorSpace

/*
 * Compose graphics classes that R8 renamed and the decompiler placed in app.colorspace (see
 * ../shared/maps/minified-names.tsv). Callers keep these names; each one stands for the real
 * member named beside it.
 */

/** androidx.compose.ui.graphics.Color. */
object u_2 {
    /** Color.Black. */
    val b: Color get() = Color.Black

    /** Color.red. */
    fun h(color: Color): Float = color.red

    /** Color.green. */
    fun g(color: Color): Float = color.green

    /** Color.blue. */
    fun e(color: Color): Float = color.blue
}

/** androidx.compose.ui.graphics.ColorKt. */
object J {
    /** ColorKt.Color(red, green, blue, alpha, colorSpace). */
    fun b(red: Float, green: Float, blue: Float, alpha: Float, colorSpace: ColorSpace): Color =
        Color(red, green, blue, alpha, colorSpace)
}

/** androidx.compose.ui.graphics.SolidColor. */
fun P_2(color: Color): SolidColor = SolidColor(color)
