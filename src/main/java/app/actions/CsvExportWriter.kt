package app.actions

import advisor.buildFileName
import android.content.Context
import app.earnings.EarliestTimeComparator
import app.earnings.EarningEntry
import app.earnings.EntrySource
import app.earnings.Bucket
import app.earnings.util.CsvFormat
import app.earnings.RecordComparator
import app.earnings.Shift
import app.earnings.TimelineUtils
import app.ordering.Expense
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.ZoneId
import java.util.Currency
import java.util.Locale

/** Builds the CSV export for a range and returns the written file. */
suspend fun exportCsv(
    context: Context,
    range: LongRange,
    zone: ZoneId,
    allShifts: List<Shift>,
    allEntries: List<EarningEntry>,
    allExpenses: List<Expense>,
    currencyCode: String,
    nowMs: Long,
): File {
    val dir = File(context.cacheDir, "exports").apply { mkdirs() }
    val file = File(dir, buildFileName(range, zone, "csv"))
    // The CSV goes to a sibling temp file first and is then moved onto the export name.
    val tmp = File(dir, "${file.name}.tmp")

    // Minor-unit digits of the currency, 2 when the code is unknown
    val fractionDigits = try {
        // The code is trimmed and uppercased first. Unknown codes throw IllegalArgumentException,
        // and negative digit counts (as for pseudo-currencies) both fall back to 2.
        Currency.getInstance(currencyCode.trim().uppercase(Locale.ROOT)).defaultFractionDigits
    } catch (e: IllegalArgumentException) {
        null
    }?.takeIf { it >= 0 } ?: 2

    val shiftsById = allShifts.associateBy { it.id }
    val shifts = allShifts
        .filter { it.startMs in range }
        .sortedWith(RecordComparator(2))
    val entries = TimelineUtils.filterEntries(range, allShifts, allEntries)
        .sortedWith(EarliestTimeComparator(shiftsById, 0))
    val expenses = allExpenses
        .filter { it.atMs in range }
        .sortedWith(RecordComparator(3))
    // Uses the same rounding as the expense rows, so the expense total matches the rows. Example:
    // 0.125 with 2 digits becomes 12 cents.
    val expensesCents = expenses.sumOf { toMinorUnits(it.amount, fractionDigits) }
    // Receives the full lists plus the range, not the filtered and sorted lists above.
    val summary = TimelineUtils.computeSummary(range, allShifts, allEntries, expensesCents, nowMs)

    val csv = StringBuilder()
    // Lets spreadsheet programs detect UTF-8.
    csv.append('\uFEFF') // byte order mark
    // CRLF row endings. Every appendRow call must pass these ten columns in this order.
    csv.append("type,date,platform_or_category,amount,tips,trips,km,hours,note,source\r\n")
    for (shift in shifts) {
        val km = TimelineUtils.shiftDistance(shift)?.formatKm() ?: ""
        val hours = TimelineUtils.activeDuration(shift, nowMs).formatHours()
        csv.appendRow(
            "shift", shift.startMs.formatDate(zone), "", "", "", "",
            km,
            hours,
            shift.note.escape(),
            if (shift.automatic) "automatic" else "entered",
        )
    }
    for (entry in entries) {
        // Tips are added only when not already part of the amount. Example: 1500 plus 300 tips
        // gives 1800.
        val net = entry.amountCents + if (entry.tipsIncluded) 0L else entry.tipsCents
        val platform = entry.platform
        val platformName = if (platform == Bucket.OTHER) {
            // A blank custom name falls back to the platform label.
            entry.otherName?.trim().orEmpty().ifEmpty { platform.label }
        } else {
            platform.label
        }
        csv.appendRow(
            "earning", entryMs(shiftsById, entry).formatDate(zone),
            platformName.escape(),
            money(fractionDigits, net), money(fractionDigits, entry.tipsCents),
            entry.trips?.toString() ?: "", entry.km?.formatKm() ?: "",
            "", "", entry.source.value,
        )
    }
    for (expense in expenses) {
        csv.appendRow(
            "expense", expense.atMs.formatDate(zone), expense.category.name,
            money(fractionDigits, toMinorUnits(expense.amount, fractionDigits)), "", "", "",
            "", expense.note.escape(), "entered",
        )
    }
    val sources = sortedSetOf<EntrySource>().apply { entries.forEach { add(it.source) } }
    // Expense rows are always tagged "entered", so their source is ENTERED whenever any exist.
    val expenseSources = if (expenses.isEmpty()) emptySet() else setOf(EntrySource.ENTERED)
    csv.appendRow(
        "total", "", "earnings", money(fractionDigits, summary.earningsCents), money(fractionDigits, summary.tipsCents),
        summary.trips.toString(), summary.km.formatKm(), summary.hoursMs.formatHours(),
        currencyCode, sources.joinSources(),
    )
    csv.appendRow("total", "", "expenses", money(fractionDigits, summary.expensesCents), "", "", "", "", currencyCode,
        expenseSources.joinSources())
    csv.appendRow("total", "", "net", money(fractionDigits, summary.netCents), "", "", "", "", currencyCode,
        (sources + expenseSources).toSortedSet().joinSources())

    tmp.writeText(csv.toString(), Charsets.UTF_8)
    // If the rename fails, the temp file is copied over the target and then removed.
    if (!tmp.renameTo(file)) {
        tmp.copyTo(file, overwrite = true)
        tmp.delete()
    }
    return file
}

/** Converts an amount to whole minor currency units; non-finite amounts count as zero. */
private fun toMinorUnits(amount: Double, fractionDigits: Int): Long =
    if (amount.isFinite()) {
        // HALF_EVEN rounding: 12.345 with 2 digits becomes 1234.5 and rounds to 1234.
        BigDecimal.valueOf(amount).movePointRight(fractionDigits).setScale(0, RoundingMode.HALF_EVEN).toLong()
    } else {
        0L
    }

private fun Double.formatKm(): String = String.format(Locale.US, "%.2f", this)

/**
 * Example: 5_400_000 ms gives "1.50".
 */
private fun Long.formatHours(): String =
    BigDecimal.valueOf(this).divide(BigDecimal.valueOf(3_600_000L), 2, RoundingMode.HALF_EVEN).toPlainString()

/** Appends one CSV row of already escaped fields, ended by CRLF. */
private fun StringBuilder.appendRow(vararg fields: String) {
    fields.joinTo(this, ",")
    append("\r\n")
}

/** Minor units as a plain decimal with the currency's digits, e.g. 1234 with 2 digits is "12.34". */
private fun money(fractionDigits: Int, cents: Long): String =
    BigDecimal.valueOf(cents, fractionDigits).toPlainString()

/** The local ISO date (yyyy-MM-dd) of an epoch-ms time in [zone]. */
private fun Long.formatDate(zone: ZoneId): String =
    java.time.Instant.ofEpochMilli(this).atZone(zone).toLocalDate().toString()

/**
 * CSV quoting: a field holding a comma, quote, CR or LF is wrapped in quotes with inner quotes
 * doubled.
 */
private fun String.escape(): String =
    if (any { it == ',' || it == '"' || it == '\n' || it == '\r' }) "\"${replace("\"", "\"\"")}\"" else this

/** The sources of a total, in source order, joined with "+" (e.g. "entered+verified"). */
private fun Set<EntrySource>.joinSources(): String = joinToString("+") { it.value }

/** The time an entry is reported under (its shift's start when the shift is known). */
private fun entryMs(shiftsById: Map<String, Shift>, entry: EarningEntry): Long =
    CsvFormat.effectiveTime(shiftsById, entry)
