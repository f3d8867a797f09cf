/*
 * Draws one PDF table row at offset y, handing shared column edges and widths to
 * TimelineUtils.drawLabels; kind 0 gives a data row with a divider below, other kinds a filled
 * header.
 */
package app.earnings

import android.graphics.Canvas
import android.graphics.Paint
import app.pdf.PaintRefs

// Draws one table row: kind 0 = data row with divider, otherwise header row.
class Segment(
	val styles: PaintRefs, val labels: List<String>,
	val highlighted: Set<Int>, val x0s: ArrayList<Float>,
	val colWidths: ArrayList<Float>, val kind: Int
) : (Canvas, Float) -> Unit
{
	override fun invoke(c: Canvas, y: Float)
	{
		when (kind)
		{
			0 ->
			{
				val cell: Paint = styles.cell
				TimelineUtils.drawLabels(highlighted, x0s, colWidths, c, y, cell, labels)
				val lineY: Float = y + 16f
				c.drawLine(40f, lineY, 555f, lineY, styles.divider)
			}
			else ->
			{
				// Fill spans y to y + 18, the header block height used by addSegmentRows.
				c.drawRect(40f, y, 555f, 16f + y + 2f, styles.headerFill) // header background
				val headerText: Paint = styles.headerText
				TimelineUtils.drawLabels(highlighted, x0s, colWidths, c, y + 1f, headerText, labels)
			}
		}
	}
}
