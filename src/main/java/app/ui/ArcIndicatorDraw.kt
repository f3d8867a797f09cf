/*
 * Draws a horizontal bar indicator onto the given DrawScope: a full track in the background
 * colour, a fixed end segment from 0.75 to 1 in the start colour, the current fill from 0 to
 * progress.fill in the sweep colour, then a rectangle marker in the text colour. The three
 * segments share the same height, offset, direction flag and width.
 */
package app.ui

import app.draw.ArcDrawing
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.compose.*

class ArcIndicatorDraw(
    val backgroundColor: Long,
    val progress: Bar,
    val startColor: Long,
    val sweepColor: Long,
    val textColor: Long,
    val reversed: Boolean
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val dimension = drawScope.size.width
        val dimension2 = drawScope.size.height
        // Half the height is used for both components of the offset handed to every segment.
        val float = dimension2 / 2.0f
        val offset = L4.a_2.e(float, float)
        val r = reversed
        // Full track, then the fixed end segment, then the current fill
        ArcDrawing.drawSegment(drawScope, dimension2, offset, r, dimension, 0.0f, 1.0f, backgroundColor)
        val progressVal = progress
        ArcDrawing.drawSegment(drawScope, dimension2, offset, r, dimension, 0.75f, 1.0f, startColor)
        // A fill of zero or less draws no sweep segment.
        if (progressVal.fill > 0.0f) {
            ArcDrawing.drawSegment(drawScope, dimension2, offset, r, dimension, 0.0f, progressVal.fill, sweepColor)
        }
        // For a width of 200 and a height of 30, the marker is 10 wide and 45 tall, placed at x =
        // 100 - 5 = 95 and y = -7.5. It sticks out past the bar by 7.5 above and below. Both
        // branches of the reversed test give the same centre of half the width.
        val arrowSize = dimension2 / 3.0f
        val offset2 = androidx.work.C_2.h(
            (if (reversed) dimension - dimension * 0.5f else dimension * 0.5f) - arrowSize / 2.0f,
            -dimension2 * 0.25f
        )
        val size = ComposeInternals.Size(arrowSize, dimension2 * 1.5f)
        app.compose.drawRect(drawScope, textColor, offset2, size, 0.0f, 120)
    }
}
