package app.ui

import android.graphics.Canvas
import android.graphics.Paint
import app.earnings.PdfLabels
import app.earnings.TimelineUtils.drawFittedText
import app.earnings.TimelineUtils.formatDate
import app.pdf.PaintRefs
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Draws the period line ("start – end · heading: value") of a report page at the given vertical offset. */
internal fun rangeHeaderRenderer(
    paintHolder: PaintRefs, range: LongRange, labels: PdfLabels, value: String, zone: ZoneId, formatter: DateTimeFormatter,
): (Canvas, Float) -> Unit = { c, top ->
    drawFittedText(
        c, paintHolder.body,
        formatDate(zone, formatter, range.first) + " \u2013 " + formatDate(zone, formatter, range.last) +
            "   \u00b7   " + labels.currency + ": " + value,
        40.0f, top + 12.0f, 515.0f, false,
    )
}

/**
 * A block of the PDF report that only takes up room: [kind] 4 is the gap above the disclaimer,
 * and no kind draws anything.
 */
internal class RenderAction(private val kind: Int) : (Canvas, Float) -> Unit {
    override fun invoke(canvas: Canvas, y: Float) = Unit
}
