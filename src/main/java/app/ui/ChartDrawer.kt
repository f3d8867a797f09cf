/*
 * Draws one of two charts into a Compose draw scope. Mode 0 reads data as seven rows of 24 values
 * and paints a shaded grid; any other mode reads it as a ZoneStat and paints a single bar over a
 * track. maxValue sets the scale in both, and mirrored flips the horizontal axis.
 */
package app.ui

import app.decline.ZoneStat
import app.theme.Palette
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.compose.*

class ChartDrawer(
    private val data: Any,
    private val maxValue: Double,
    private val mirrored: Boolean,
    private val mode: Int,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        when (this.mode) {
            // Heat map of 7 rows with 24 hourly cells, shaded from the base color towards the high color.
            0 -> {
                // Each cell takes a 24th of the width and a 7th of the height, e.g. a 480 by 140
                // scope gives 20 by 20 cells.
                val markWidth = drawScope.size.width / 24f
                val rowHeight = drawScope.size.height / 7f
                val baseColor = Palette.base
                val maxColor = Palette.high

                for (y in 0..6) {
                    for (x in 0..23) {
                        // Data must hold at least 7 rows of at least 24 values, or the cast or the
                        // indexing fails.
                        val value = (data as Array<DoubleArray>)[y][x]
                        // Zero and negative values keep the base color without any blending.
                        val color = if (value <= 0.0) {
                            baseColor
                        } else {
                            // Linear blend per channel, e.g. value 30 with maxValue 60 gives 0.5,
                            // the midpoint between the two colors; values above maxValue clamp to
                            // the high color.
                            val fraction = (value / maxValue).coerceIn(0.0, 1.0).toFloat()
                            Color(
                                baseColor.red + (maxColor.red - baseColor.red) * fraction,
                                baseColor.green + (maxColor.green - baseColor.green) * fraction,
                                baseColor.blue + (maxColor.blue - baseColor.blue) * fraction,
                                1f,
                                ColorSpaces.Srgb,
                            )
                        }
                        // When mirrored, hour 0 lands in the rightmost column.
                        val horizontalIndex = if (mirrored) 23 - x else x
                        // Each rect is one pixel smaller than its cell in both directions, which
                        // leaves a thin gap between cells.
                        drawRect(
                            drawScope,
                            color,
                            ComposeInternals.Offset(horizontalIndex * markWidth, y * rowHeight),
                            ComposeInternals.Size(markWidth - 1f, rowHeight - 1f),
                            0f,
                            120,
                        )
                    }
                }
            }

            // Bar over a full-width track, its length scaled against maxValue.
            else -> {
                val zone = data as ZoneStat
                // Length is the width times avgPerHour over maxValue, e.g. 30 of 60 on a 200-wide
                // scope gives 100; unlike the heat map, this ratio is not clamped.
                val barWidth = drawScope.size.width * (zone.avgPerHour / maxValue).toFloat()
                // Mirrored bars grow leftwards from the right edge.
                val startX = if (mirrored) drawScope.size.width - barWidth else 0f
                // The track is drawn first so that the bar paints over it.
                drawRect(
                    drawScope,
                    Palette.base,
                    0L,
                    ComposeInternals.Size(drawScope.size.width, drawScope.size.height),
                    0f,
                    122,
                )
                drawRect(
                    drawScope,
                    when {
                        // The color depends on avgPerHour alone, not on maxValue: 45 and up is
                        // high, 35 up to 45 is medium, and below 35 is low.
                        zone.avgPerHour >= 45.0 -> Palette.high
                        zone.avgPerHour >= 35.0 -> Palette.medium
                        else -> Palette.low
                    },
                    ComposeInternals.Offset(startX, 0f),
                    ComposeInternals.Size(barWidth, drawScope.size.height),
                    0f,
                    120,
                )
            }
        }
    }
}
