package app.colorspace

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/*
 * Compose graphics classes that R8 renamed and the decompiler placed in app.colorspace (see
 * ../shared/maps/minified-names.tsv). Callers keep these names; each one stands for the real
 * member named beside it.
 */

/** androidx.compose.ui.graphics.Color. */
object u_2 {
    /** Color.Black. */
    val b: Color get() = Color.Black

    /** Color.green. */
    fun g(color: Color): Float = color.green
}

/** androidx.compose.ui.graphics.SolidColor. */
fun P_2(color: Color): SolidColor = SolidColor(color)
