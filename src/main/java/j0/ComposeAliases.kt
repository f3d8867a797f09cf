package j0

import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces

/*
 * Compose colour spaces under the names R8 gave them in package j0 (see ../shared/maps/minified-names.tsv).
 */

/** androidx.compose.ui.graphics.colorspace.ColorSpaces. */
object d_2 {
    /** ColorSpaces.Srgb. */
    val c: ColorSpace get() = ColorSpaces.Srgb
}
