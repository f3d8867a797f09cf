/*
 * Draws a half-circle gauge on a Canvas. A track spans the upper half, with a coloured arc and
 * needle for the progress fraction, a tick at the top and a hub at the centre. Gauge passes theme
 * colours and a State holding progress to GaugeDrawer, which reads the value when drawing.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.runtime.State
import kotlin.math.cos
import kotlin.math.sin

private class GaugeDrawer(
    private val trackColor: Color,
    private val progressColor: Color,
    private val needleColor: Color,
    private val accentColor: Color,
    private val dotColor: Color,
    private val progress: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(d: DrawScope) {
        // All sizes scale from the shorter side; for sz 200 the stroke is 10, r is 90 and the
        // centre lands at (100, 100).
        val sz = d.size.minDimension
        val sw = sz * 0.05f
        // With no left padding and centerX at sz/2, a canvas wider than it is tall keeps the gauge
        // against its left edge.
        val padL = sz * 0.0f
        val padT = sz * 0.05f
        // Subtracting the stroke width from the radius keeps the stroke's outer half inside the
        // square.
        val r = (sz / 2f) - sw
        val centerX = padL + (sz / 2f)
        val centerY = padT + r
        val oval = Size(2 * r, 2 * r)
        val topLeft = Offset(centerX - r, centerY - r)

        // Track (180° → 360°)
        d.drawArc(
            color = trackColor,
            startAngle = 180f,
            sweepAngle = 180f,
            useCenter = false,
            topLeft = topLeft,
            size = oval,
            style = Stroke(width = sw, cap = StrokeCap.Round),
        )

        // Filled arc (180° → 360° × progress)
        val p = progress.value
        // Fractions at or below 0.005 draw no filled arc and leave the bare track, though the
        // needle below still draws.
        if (p > 0.005f) {
            // Compose measures angles clockwise from 3 o'clock, so starting at 180° and sweeping
            // 180°·p crosses the top; p 0.5 ends at 270°, straight up.
            d.drawArc(
                color = progressColor,
                startAngle = 180f,
                sweepAngle = 180f * p,
                useCenter = false,
                topLeft = topLeft,
                size = oval,
                style = Stroke(width = sw, cap = StrokeCap.Round),
            )
        }

        // Vertical tick at the top of the arc
        val tickLen = sw * 0.9f
        // The tick sits at the arc's top centre, the 50% point, and reaches 0.9 stroke widths
        // above and below the stroke's centreline.
        d.drawLine(
            color = needleColor,
            start = Offset(centerX, topLeft.y - tickLen),
            end = Offset(centerX, topLeft.y + tickLen),
            strokeWidth = sw * 0.3f,
            cap = StrokeCap.Round,
        )

        // Needle from the hub to the current angle: a translucent glow under a solid core
        val needleAngleRad = Math.toRadians(p * 180.0 + 180.0)
        // At 86% of r the tip stays short of the arc; r 90 gives a length of 77.4.
        val needleLen = r * 0.86f
        // Screen y grows downward, so at p 0.5 the angle is 270°, cos 0 and sin −1, placing the
        // tip straight above the centre.
        val needleTipX = centerX + (needleLen * cos(needleAngleRad)).toFloat()
        val needleTipY = centerY + (needleLen * sin(needleAngleRad)).toFloat()
        // The wide translucent glow is drawn first so the thinner core line drawn next lies on top
        // of it.
        d.drawLine(
            color = progressColor.copy(alpha = 0.35f),
            start = Offset(centerX, centerY),
            end = Offset(needleTipX, needleTipY),
            strokeWidth = sw * 0.7f,
            cap = StrokeCap.Round,
        )
        d.drawLine(
            color = accentColor,
            start = Offset(centerX, centerY),
            end = Offset(needleTipX, needleTipY),
            strokeWidth = sw * 0.28f,
            cap = StrokeCap.Round,
        )

        // Hub and center dot
        d.drawCircle(
            color = accentColor,
            radius = sw * 0.55f,
            center = Offset(centerX, centerY),
        )
        // Drawn after the larger hub, this smaller dot shows as a centre point within a ring of
        // accent colour.
        d.drawCircle(
            color = dotColor,
            radius = sw * 0.22f,
            center = Offset(centerX, centerY),
        )
    }
}

/** The half-circle gauge at [progress] (0 to 1) in the theme's colours (the insights page's accept rate). */
@androidx.compose.runtime.Composable
fun Gauge(progress: Float, modifier: androidx.compose.ui.Modifier) {
    // One State object is kept across recompositions and its value is set to the latest progress
    // each time.
    val state = androidx.compose.runtime.rememberUpdatedState(progress)
    val colors = androidx.compose.material3.MaterialTheme.colorScheme
    androidx.compose.foundation.Canvas(
        modifier, GaugeDrawer(colors.surfaceVariant, app.theme.Palette.positive, colors.onSurfaceVariant, colors.primary, colors.surface, state),
    )
}
