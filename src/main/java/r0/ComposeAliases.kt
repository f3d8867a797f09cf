package r0

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.ui.graphics.vector.ImageVector

/*
 * Names R8 gave in package r0 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** R8 merged BorderStrokeKt and a material icon getter into one static class. */
object c_2 {
    /** BorderStrokeKt.BorderStroke(Dp, Color). */
    fun a(width: Float, color: Long): BorderStroke = app.compose.BorderStroke(width, color)

    /** Icons.AutoMirrored.Filled.ArrowForward. */
    fun u(): ImageVector = Icons.AutoMirrored.Filled.ArrowForward
}
