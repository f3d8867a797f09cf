package app.draw

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.compose.toColor

/** The segments of a rounded bar gauge (app.ui.ArcIndicatorDraw: track, end zone, fill). */
object ArcDrawing {
    /**
     * Fills the share [from]..[to] of a [width]-wide bar [height] high, its ends rounded by
     * [radius] (a packed CornerRadius), in [color] (packed); [reversed] runs the bar from the right.
     */
    fun drawSegment(scope: DrawScope, height: Float, radius: Long, reversed: Boolean, width: Float, from: Float, to: Float, color: Long) {
        val left = if (reversed) width * (1f - to) else width * from
        scope.drawRoundRect(
            color = toColor(color),
            topLeft = Offset(left, 0f),
            size = Size(width * (to - from), height),
            cornerRadius = CornerRadius(Float.fromBits((radius shr 32).toInt()), Float.fromBits(radius.toInt())),
        )
    }
}
