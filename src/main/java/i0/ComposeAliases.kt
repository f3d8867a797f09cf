package i0

import androidx.compose.ui.graphics.Color

/*
 * Names R8 gave in package i0 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** androidx.compose.ui.graphics.Color, as packed longs. */
object u_2 {
    /** Color.copy(alpha). */
    fun b(alpha: Float, color: Long): Long = app.compose.copy(alpha, color)

    /** Color.Transparent. */
    val c: Long get() = Color.Transparent.value.toLong()

    /** Color.Unspecified. */
    val g: Long get() = Color.Unspecified.value.toLong()
}
