package h0

import androidx.compose.ui.geometry.Size

/*
 * Compose geometry under the names R8 gave it in package h0 (see ../shared/maps/minified-names.tsv).
 * Lowered code keeps calling these names; each one stands for the real member named beside it.
 */

/** androidx.compose.ui.geometry.Size. */
object f_2 {
    /** Size.width. */
    fun d(size: Size): Float = size.width

    /** Size.height. */
    fun b(size: Size): Float = size.height
}
