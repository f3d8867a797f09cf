package k0

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/*
 * Compose graphics under the names R8 gave it in package k0 (see ../shared/maps/minified-names.tsv).
 * Lowered code keeps calling these names; each one stands for the real member named beside it.
 */

/** androidx.compose.ui.graphics.drawscope.DrawScope; its static members sit on DrawScope.Companion. */
typealias d_2 = DrawScope

/** DrawScope.size. */
fun DrawScope.c(): Size = size

/** DrawScope.drawRect(Color) with its `$default` mask, as app.compose.drawRect runs it. */
fun DrawScope.Companion.n0(scope: DrawScope, color: Color, topLeft: Long, size: Long, alpha: Float, default: Int) =
    app.compose.drawRect(scope, color, topLeft, size, alpha, default)

/** DrawScope.drawRect(Color) with its `$default` mask, the colour packed. */
fun DrawScope.Companion.n0(scope: DrawScope, color: Long, topLeft: Long, size: Long, alpha: Float, default: Int) =
    app.compose.drawRect(scope, color, topLeft, size, alpha, default)
