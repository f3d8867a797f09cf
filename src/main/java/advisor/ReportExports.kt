package advisor

import android.content.Context
import app.actions.ReportPdfExporter
import app.actions.exportCsv
import app.earnings.Bucket
import app.earnings.EarningsData
import app.earnings.EntrySource
import app.earnings.PdfLabels
import app.ordering.ExpenseCategory
import app.ui.OfferSender
import com.galletia.ridesentinel.R
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes the CSV export of [source] for [range] (shifts, entries and the expenses of the range,
 * amounts in [currency]) and returns the file.
 */
suspend fun loadRideSummary(
    context: Context,
    range: LongRange,
    source: EarningsData,
    exporter: OfferSender,
    currency: String,
    zone: ZoneId,
): File = withContext(Dispatchers.IO) {
    val expenses = exporter.loadBetween(range.first, range.last)
    exportCsv(context, range, zone, source.shifts, source.entries, expenses, currency, System.currentTimeMillis())
}

/**
 * Writes the PDF report of [source] for [range] under [title], with amounts in [currency] and the
 * default tax rates of [country] when the ledger has no tax settings, and returns the file.
 */
suspend fun buildReportContent(
    context: Context,
    range: LongRange,
    source: EarningsData,
    exporter: OfferSender,
    currency: String,
    title: String,
    zone: ZoneId,
    country: String,
    locale: Locale,
): File = withContext(Dispatchers.IO) {
    val expenses = exporter.loadBetween(range.first, range.last)
    ReportPdfExporter(
        expenses, range, source, System.currentTimeMillis(), context, zone, currency, country, title,
        reportLabels(context), locale,
    ).export()
}
