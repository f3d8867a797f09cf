package app.ui

import android.graphics.Canvas
import android.graphics.Paint
import app.earnings.PdfLabels
import app.pdf.drawFittedText
import app.pdf.formatDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Draws the period line ("start – end · heading: value") of a report page at the given vertical offset. */
internal fun rangeHeaderRenderer(
    paintHolder: P.t_2, range: LongRange, labels: PdfLabels, value: String, zone: ZoneId, formatter: DateTimeFormatter,
): (Canvas, Float) -> Unit = { c, top ->
    drawFittedText(
        c, paintHolder.f as Paint,
        formatDate(zone, formatter, range.first) + " \u2013 " + formatDate(zone, formatter, range.last) +
            "   \u00b7   " + labels.heading + ": " + value,
        40.0f, top + 12.0f, 515.0f, false,
    )
}
