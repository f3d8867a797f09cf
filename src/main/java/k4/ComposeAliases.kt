package k4

import app.compose.ComposeInternals

/*
 * Names R8 gave in package k4 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** IntSizeKt. */
object b_2 {
    /** IntSizeKt.IntSize(width, height), packed. */
    fun e(width: Int, height: Int): Long = ComposeInternals.IntSize(width, height)
}
