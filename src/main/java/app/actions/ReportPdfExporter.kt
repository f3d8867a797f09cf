/*
 * Builds a multi-page PDF report of earnings, shifts, expenses and tax figures for one time window
 * and writes it under the app cache directory. export() computes a summary and formatters, then
 * appends TaxBlocks in reading order; each block has a height and a draw callback. A layout pass
 * turns those heights into pages of Placed positions, moving chains of keepWithNext blocks
 * together and repeating a table header on a new page. A final pass draws every page and writes
 * the document through a temporary file. The private helpers at the end convert expenses into
 * whole minor units of the report currency.
 */
package app.actions

import advisor.buildFileName
import android.content.Context
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import app.earnings.EarliestTimeComparator
import app.earnings.EarningsData
import app.earnings.EntrySource
import app.earnings.Item
import app.earnings.Label
import app.earnings.PdfLabels
import app.earnings.Placed
import app.earnings.RecordComparator
import app.earnings.TaxBlock
import app.earnings.TaxMath
import app.earnings.TaxRates
import app.earnings.TimelineUtils
import app.earnings.ValueFormatter
import app.ordering.Expense
import app.pdf.PaintRefs
import app.ui.RenderAction
import app.ui.rangeHeaderRenderer
import java.io.File
import java.text.NumberFormat
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Currency
import java.util.Locale

/**
 * Holds every input of one report; export keeps no state between calls and rebuilds blocks and
 * pages from these fields each time.
 */
class ReportPdfExporter(
    private val entries: List<Expense>,
    private val window: LongRange,
    private val input: EarningsData,
    private val offsetMs: Long,
    private val context: Context,
    private val zone: ZoneId,
    private val currency: String,
    private val language: String,
    private val title: String,
    private val labels: PdfLabels,
    private val locale: Locale,
) {
    /**
     * Returns the written file; an exception while drawing or writing still closes the document
     * and then propagates.
     */
    fun export(): File {
        val periodExpenses = entries.filter { it.atMs in window }
            .sumOf { it.amountInCurrency(currency.toCurrency()) }
        val summary = TimelineUtils.computeSummary(window, input.shifts, input.entries, periodExpenses, offsetMs)
        // Creates the exports folder under the cache directory if needed; mkdirs is a no-op when
        // it already exists.
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        val file = File(dir, buildFileName(window, zone, "pdf"))

        val tax = input.tax ?: TaxRates.forCountry(language)
        val paints = PaintRefs()
        val blocks = mutableListOf<TaxBlock>()
        // Decimal places for amounts: 0 for a code such as JPY, 2 when the code is unknown or
        // reports -1 fraction digits.
        val dp = try {
            Currency.getInstance(currency.trim().uppercase()).defaultFractionDigits.takeIf { it >= 0 } ?: 2
        } catch (_: IllegalArgumentException) { 2 }
        val numFmt = NumberFormat.getCurrencyInstance(locale)
        // Records whether the currency could be set on numFmt, and passes that flag on to
        // ValueFormatter.
        var currencySet = false
        try {
            numFmt.currency = Currency.getInstance(currency.trim().uppercase(Locale.ROOT))
            currencySet = true
        } catch (_: IllegalArgumentException) {}

        val fmt = ValueFormatter(dp, currencySet, numFmt, locale, currency)
        val dateFmt = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale)

        blocks += TaxBlock(30f, draw = Label(paints, title, 0))
        blocks += TaxBlock(22f, draw = rangeHeaderRenderer(paints, window, labels, currency, zone, dateFmt))
        TimelineUtils.addLabelRow(blocks, paints, labels.totalsHeading)
        // totals
        val totals = listOf(
            labels.earnings to fmt(summary.earningsCents),
            labels.tips to fmt(summary.tipsCents),
            labels.trips to summary.trips.toString(),
            labels.hours to "%d:%02d".format(Locale.ROOT, summary.hoursMs / 60_000 / 60, summary.hoursMs / 60_000 % 60),
            labels.km to "%.1f".format(locale, summary.km),
            labels.perHour to (summary.perHourCents?.let { fmt(it) } ?: "—"),
            labels.perKm to (summary.perKmCents?.let { fmt(it) } ?: "—"),
            labels.expenses to fmt(summary.expensesCents),
            labels.net to fmt(summary.netCents),
        )
        // Only the last row, the net amount, uses the highlight paint.
        totals.forEachIndexed { idx, (k, v) ->
            val p = if (idx == totals.lastIndex) paints.highlight else paints.normal
            blocks += TaxBlock(16f, draw = DeferredRow(p, k, v, paints))
        }
        val hasEstimated = EntrySource.ESTIMATED in TimelineUtils.filterEntries(window, input.shifts, input.entries)
            .mapTo(sortedSetOf<EntrySource>()) { it.source }
        if (hasEstimated) {
            TimelineUtils.wrapText(paints.gray, labels.includesEstimated).forEach { l ->
                blocks += TaxBlock(13f, draw = Label(paints, l, 2))
            }
        }
        TimelineUtils.addLabelRow(blocks, paints, labels.platformsHeading)
        val pt = summary.perPlatform
        // Each platform's share is cs * 100 / ptotal, so 3000 of 12000 prints as 25.0%; a zero
        // total shows 0.0 and avoids a division by zero.
        val ptotal = pt.values.sum()
        val platformRows = pt.entries.sortedWith(RecordComparator(7)).map { (pk, cs) ->
            listOf(labels.platformName(pk), fmt(cs), "%.1f%%".format(locale, if (ptotal > 0) cs * 100.0 / ptotal else 0.0))
        }
        TimelineUtils.addSegmentRows(
            blocks, paints, labels,
            listOf(3f, 2f, 1.2f), setOf(1, 2),
            listOf(labels.platform, labels.amount, labels.share),
            platformRows,
        )
        TimelineUtils.addLabelRow(blocks, paints, labels.earningsHeading)
        val byIdPdf = input.shifts.associateBy { it.id }
        // Entries are grouped by the start date of their shift (or their own date), platform and source
        val earningRows = TimelineUtils.filterEntries(window, input.shifts, input.entries)
            .groupBy { e ->
                val dayMs = e.shiftId?.let { byIdPdf[it] }?.startMs ?: e.atMs
                Triple(TimelineUtils.formatDate(zone, dateFmt, dayMs), e.platform, e.source)
            }
            .entries.sortedWith(EarliestTimeComparator(byIdPdf, 1))
            .map { (k, gs) ->
                val (date, platform, source) = k
                // When tips are not included in amountCents, they are added here so each row shows
                // the full amount.
                val amt = gs.sumOf { if (it.tipsIncluded) it.amountCents else it.amountCents + it.tipsCents }
                listOf(date, labels.platformName(platform), fmt(amt), labels.sourceName(source))
            }
        TimelineUtils.addSegmentRows(
            blocks, paints, labels,
            listOf(2.2f, 2.2f, 1.6f, 1.6f), setOf(2),
            listOf(labels.date, labels.platform, labels.amount, labels.source),
            earningRows,
        )
        TimelineUtils.addLabelRow(blocks, paints, labels.shiftsHeading)
        // Shifts are selected by start time only, so a shift that starts inside the window counts
        // fully even if it ends after it.
        val shiftRows = input.shifts
            .filter { it.startMs in window }
            .sortedWith(RecordComparator(6))
            .map { s ->
                val dauer: String = "%d:%02d".format(Locale.ROOT, TimelineUtils.activeDuration(s, offsetMs) / 60_000 / 60, TimelineUtils.activeDuration(s, offsetMs) / 60_000 % 60)
                // A shift without a distance shows a dash instead of a number.
                val kmStr: String = TimelineUtils.shiftDistance(s)?.let { km -> "%.1f".format(locale, km.toDouble()) } ?: "—"
                // Automatic shifts show the automatic label, plus the inferred-end label when
                // needed; every other shift is shown as entered.
                val src: String = if (s.automatic) labels.automatic + (if (s.endInferred) ", ${labels.endInferred}" else "") else labels.sourceName(EntrySource.ENTERED)
                listOf(TimelineUtils.formatDate(zone, dateFmt, s.startMs), dauer, kmStr, src, s.note)
            }
        TimelineUtils.addSegmentRows(
            blocks, paints, labels,
            listOf(2.2f, 1.2f, 1.2f, 1.6f, 3f), setOf(1, 2),
            listOf(labels.date, labels.hours, labels.km, labels.source, labels.note),
            shiftRows,
        )
        TimelineUtils.addLabelRow(blocks, paints, labels.expensesHeading)
        val ptotByCat = entries.filter { it.atMs in window }
            .groupBy { it.category }.mapValues { (_, exs) -> exs.sumOf { e -> e.amountInCurrency(currency.toCurrency()) } }
        val expenseRows = ptotByCat.entries.sortedWith(RecordComparator(8)).map { (ck, cs) ->
            listOf(labels.categoryName(ck), fmt(cs))
        }
        TimelineUtils.addSegmentRows(
            blocks, paints, labels,
            listOf(3f, 2f), setOf(1),
            listOf(labels.category, labels.amount),
            expenseRows,
        )
        TimelineUtils.addLabelRow(blocks, paints, labels.taxHeading)
        // Rates print with at most two decimals in the report locale, so 19.5 appears as "19,5%"
        // in a German locale.
        val pctFmt = NumberFormat.getNumberInstance(locale).apply { maximumFractionDigits = 2 }
        val taxRows = buildList<Pair<String, String>> {
            add("${labels.setAside} (${String.format(locale, "%s%%", pctFmt.format(tax.incomeSetAsidePct))})" to fmt(TaxMath.taxOnNet(summary.earningsCents, tax)))
            // The sales-tax row appears only for registered users, and a blank tax label falls
            // back to the generic name.
            if (tax.salesTaxRegistered) {
                val taxType = if (tax.salesTaxLabel.isNotBlank()) tax.salesTaxLabel else labels.genericSalesTax
                add("${labels.salesTaxIncluded} ($taxType ${String.format(locale, "%s%%", pctFmt.format(tax.salesTaxRatePct))})" to fmt(TaxMath.taxIncludedIn(summary.earningsCents, tax)))
            }
        }
        taxRows.forEach { (k, v) -> blocks += TaxBlock(16f, draw = TaxRowDrawer(paints, k, v)) }
        val basisTail = if (tax.salesTaxRegistered) labels.setAsideBasisExSalesTax else labels.setAsideBasis
        val basisFull = if (hasEstimated) {
            "$basisTail ${labels.taxIncludesEstimated}"
        } else basisTail
        TimelineUtils.wrapText(paints.gray, basisFull).forEach { l ->
            blocks += TaxBlock(13f, draw = Label(paints, l, 3))
        }
        // An 8-point spacer separates the tax section from the disclaimer.
        blocks += TaxBlock(8f, draw = RenderAction(4))
        // The disclaimer lines stay together on one page
        val disclaimerLines = TimelineUtils.wrapText(paints.highlight, labels.taxDisclaimer)
        disclaimerLines.forEachIndexed { i, l ->
            blocks += TaxBlock(13f, keepWithNext = i < disclaimerLines.lastIndex, draw = Label(paints, l, 4))
        }

        val items = blocks.map { b -> Item(b.height, b.keepWithNext, b.headerOf) }
        val pages = mutableListOf<List<Placed>>()
        var cur = mutableListOf<Placed>()
        var y = 40f
        // A block and the blocks kept with it move to a new page together; a table row repeats its header there
        items.forEachIndexed { idx, it ->
            var group = it.height
            var j = idx
            // Adds the heights of all following blocks chained by keepWithNext. For example, three
            // 13-point disclaimer lines starting at y = 770 need 39 points and reach 809, so the
            // group moves to a new page.
            while (items[j].keepWithNext && j + 1 < items.size) { group += items[j + 1].height; j++ }
            // The small tolerance lets a group ending exactly at 802 still fit. The isNotEmpty
            // check avoids an empty page: a group taller than a page starts at the top anyway.
            if (y + group > 802.001f && cur.isNotEmpty()) {
                pages += cur; cur = mutableListOf()
                val hIdx = it.headerOf
                y = 40f
                // When the moved block belongs to a table, its header is placed again at the top
                // before it, using the header's own height.
                if (hIdx != null) { cur += Placed(hIdx, y); y += items[hIdx].height }
            }
            cur += Placed(idx, y)
            y += it.height
        }
        // Adds the last, partly filled page; it can be empty only when there are no blocks at all.
        pages += cur

        val doc = PdfDocument()
        try {
            pages.forEachIndexed { pi, page ->
                val info = PdfDocument.PageInfo.Builder(595, 842, pi + 1).create()
                val pg = doc.startPage(info)
                page.forEach { b -> blocks[b.index].draw(pg.canvas, b.y) }
                // The page number is right-aligned 40 points from the right edge; drawing with a
                // copy keeps the shared gray paint's alignment unchanged.
                pg.canvas.drawText(String.format(locale, labels.pageOf, pi + 1, pages.size),
                    555f, 822f,
                    Paint(paints.gray).apply { textAlign = Paint.Align.RIGHT })
                doc.finishPage(pg)
            }
            file.parentFile?.mkdirs()
            // Writing to a temporary file first means a failed write leaves any existing target
            // file untouched.
            val tmp = File(file.parentFile, file.name + ".tmp").also { tf ->
                tf.outputStream().use { doc.writeTo(it) }
            }
            // When rename fails, the temporary file is copied over the target and then deleted.
            if (!tmp.renameTo(file)) {
                tmp.copyTo(file, overwrite = true); tmp.delete()
            }
        } finally {
            doc.close()
        }
        return file
    }
}

/** The currency for an ISO code, or null when the code is unknown. */
private fun String.toCurrency(): Currency? =
    try { Currency.getInstance(trim().uppercase(Locale.ROOT)) } catch (_: IllegalArgumentException) { null }

/**
 * The amount in whole minor units of [currency] (2 digits when it is unknown or has none),
 * rounded half-even; a non-finite amount counts as zero.
 */
private fun Expense.amountInCurrency(currency: Currency?): Long {
    val digits = currency?.defaultFractionDigits?.takeIf { it >= 0 } ?: 2
    if (!amount.isFinite()) return 0L
    // Moves the decimal point and rounds half-even, so 12.345 with 2 digits becomes 1234.5 and
    // then 1234, while 12.355 becomes 1236.
    return java.math.BigDecimal.valueOf(amount).movePointRight(digits)
        .setScale(0, java.math.RoundingMode.HALF_EVEN).toLong()
}
