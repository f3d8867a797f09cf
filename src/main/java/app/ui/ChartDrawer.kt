package app.ui

import androidx.work.C_2
import app.decline.ZoneStat
import app.theme.Palette
import app.colorspace.J
import app.colorspace.u_2
import k0.d_2
import app.detect.b_2
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.compose.*
import k0.*

/**
 * Mode 0 expects data as Array<DoubleArray> of 7 by 24; every other mode expects a ZoneStat.
 */
class ChartDrawer(
    private val data: Any,
    private val maxValue: Double,
    private val mirrored: Boolean,
    private val mode: Int,
) : (d_2) -> Unit {
    override fun invoke(drawScope: d_2) {
        when (this.mode) {
            // Heat map of 7 rows with 24 hourly cells, shaded from the base color towards the high color.
            0 -> {
                // Each cell takes a 24th of the width and a 7th of the height.
                val markWidth = h0.f_2.d(drawScope.c()) / 24f
                val rowHeight = h0.f_2.b(drawScope.c()) / 7f
                val baseColor = Palette.base
                val maxColor = Palette.high

                for (y in 0..6) {
                    for (x in 0..23) {
                        val value = (data as Array<DoubleArray>)[y][x]
                        // Values at or below zero keep the base color, so maxValue never scales
                        // them.
                        val color = if (value <= 0.0) {
                            baseColor
                        } else {
                            // Clamped to 0..1, so values above maxValue stay at the high color;
                            // value 30 with maxValue 60 lands halfway.
                            val fraction = (value / maxValue).coerceIn(0.0, 1.0).toFloat()
                            J.b(
                                u_2.h(baseColor) + (u_2.h(maxColor) - u_2.h(baseColor)) * fraction,
                                u_2.g(baseColor) + (u_2.g(maxColor) - u_2.g(baseColor)) * fraction,
                                u_2.e(baseColor) + (u_2.e(maxColor) - u_2.e(baseColor)) * fraction,
                                1f,
                                j0.d_2.c,
                            )
                        }
                        // Mirroring puts hour 0 at the right edge.
                        val horizontalIndex = if (mirrored) 23 - x else x
                        // Cells are one pixel short on each side, leaving a gap between them.
                        d_2.n0(
                            drawScope,
                            color,
                            C_2.h(horizontalIndex * markWidth, y * rowHeight),
                            b_2.e(markWidth - 1f, rowHeight - 1f),
                            0f,
                            120,
                        )
                    }
                }
            }

            // Bar over a full-width track, its length scaled against maxValue.
            else -> {
                val zone = data as ZoneStat
                // avgPerHour 40 against maxValue 80 gives a bar half the width.
                val barWidth = h0.f_2.d(drawScope.c()) * (zone.avgPerHour / maxValue).toFloat()
                // When mirrored, the bar grows from the right edge.
                val startX = if (mirrored) h0.f_2.d(drawScope.c()) - barWidth else 0f
                // The full-size track is drawn first so the bar paints over it.
                d_2.n0(
                    drawScope,
                    Palette.base,
                    0L,
                    b_2.e(h0.f_2.d(drawScope.c()), h0.f_2.b(drawScope.c())),
                    0f,
                    122,
                )
                d_2.n0(
                    drawScope,
                    when {
                        // 45 and above is high, 35 up to 45 medium, below 35 low.
                        zone.avgPerHour >= 45.0 -> Palette.high
                        zone.avgPerHour >= 35.0 -> Palette.medium
                        else -> Palette.low
                    },
                    C_2.h(startX, 0f),
                    b_2.e(barWidth, h0.f_2.b(drawScope.c())),
                    0f,
                    120,
                )
            }
        }
    }
}
