package o0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.Dp

/*
 * Names R8 gave in package o0 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** androidx.compose.ui.graphics.vector.ImageVector. */
typealias d_2 = ImageVector

/** ImageVector.Builder as material-icons builds an icon. */
object c_2 {
    /** ImageVector.Builder(name, 24dp, 24dp, 24f, 24f, autoMirror = autoMirror). */
    operator fun invoke(name: String, autoMirror: Boolean): ImageVector.Builder =
        ImageVector.Builder(name, Dp(24f), Dp(24f), 24f, 24f, autoMirror = autoMirror)

    /** ImageVector.Builder.addPath(nodes, fill = fill). */
    fun a(builder: ImageVector.Builder, nodes: List<PathNode>, fill: Brush): ImageVector.Builder = builder.addPath(nodes, fill = fill)
}

/** ImageVector.Builder.build. */
fun ImageVector.Builder.b(): ImageVector = build()

// PathBuilder members (R8 named it io.sentry.j0_2; that class, io/sentry/j0_2.java, has them too).

/** PathBuilder.nodes. */
val PathBuilder.a: List<PathNode> get() = nodes

/** PathBuilder.close. */
fun PathBuilder.a(): PathBuilder = close()

/** PathBuilder.curveTo. */
fun PathBuilder.b(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float): PathBuilder = curveTo(x1, y1, x2, y2, x3, y3)

/** PathBuilder.curveToRelative. */
fun PathBuilder.c(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float): PathBuilder =
    curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3)

/** PathBuilder.horizontalLineToRelative. */
fun PathBuilder.h(dx: Float): PathBuilder = horizontalLineToRelative(dx)

/** PathBuilder.lineTo. */
fun PathBuilder.i(x: Float, y: Float): PathBuilder = lineTo(x, y)

/** PathBuilder.lineToRelative. */
fun PathBuilder.j(dx: Float, dy: Float): PathBuilder = lineToRelative(dx, dy)

/** PathBuilder.moveTo. */
fun PathBuilder.k(x: Float, y: Float): PathBuilder = moveTo(x, y)

/** PathBuilder.reflectiveCurveTo. */
fun PathBuilder.n(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder = reflectiveCurveTo(x1, y1, x2, y2)

/** PathBuilder.reflectiveCurveToRelative. */
fun PathBuilder.o(dx1: Float, dy1: Float, dx2: Float, dy2: Float): PathBuilder = reflectiveCurveToRelative(dx1, dy1, dx2, dy2)

/** PathBuilder.verticalLineToRelative. */
fun PathBuilder.q(dy: Float): PathBuilder = verticalLineToRelative(dy)
