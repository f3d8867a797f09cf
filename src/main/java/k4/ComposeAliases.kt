package k4

import app.compose.ComposeInternals

/*
 * Names R8 gave in package k4 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** IntSizeKt (R8 merged geometry SizeKt in). */
object b_2 {
    /** IntSizeKt.IntSize(width, height), packed. */
    fun e(width: Int, height: Int): Long = ComposeInternals.IntSize(width, height)

    /** geometry SizeKt.Size(width, height), packed. */
    fun e(width: Float, height: Float): Long = ComposeInternals.Size(width, height)
}
