package app.actions

import android.graphics.Canvas
import android.graphics.Paint
import app.earnings.TimelineUtils
import app.pdf.PaintRefs

/**
 * A totals row of the PDF report: [label] on the left and [value] right-aligned, both in [paint],
 * with a divider under the 16-point row.
 */
internal class DeferredRow(
    private val paint: Paint,
    private val label: String,
    private val value: String,
    private val paints: PaintRefs,
) : (Canvas, Float) -> Unit {
    override fun invoke(canvas: Canvas, y: Float) {
        TimelineUtils.drawFittedText(canvas, paint, label, 44f, y + 11.5f, 360.5f, false)
        TimelineUtils.drawFittedText(canvas, paint, value, 551f, y + 11.5f, 150.5f, true)
        canvas.drawLine(40f, y + 16f, 555f, y + 16f, paints.divider)
    }
}

/**
 * A tax row of the PDF report, drawn like a totals row in the body paint: the left text starts at
 * x 44 and is fitted into 360.5, the right one ends at x 551 within 150.5.
 */
internal class TaxRowDrawer(
    private val paints: PaintRefs,
    private val label: String,
    private val value: String,
) : (Canvas, Float) -> Unit {
    override fun invoke(canvas: Canvas, y: Float) {
        TimelineUtils.drawFittedText(canvas, paints.body, label, 40.0f + 4.0f, y + 11.5f, 200.0f + 160.5f, false)
        TimelineUtils.drawFittedText(canvas, paints.body, value, 420.0f + 131.0f, y + 11.5f, 80.0f + 70.5f, true)
        canvas.drawLine(40.0f, y + 16.0f, 555.0f, y + 16.0f, paints.divider)
    }
}
