package app.ordering

import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.text.StringBuilder

/**
 * Builds the CSV export of [Expense] rows, with dates and times in the given [ZoneId].
 * Only whether a receipt exists is written, never [Expense.receiptPath] itself.
 */
object CsvExporter {

    /**
     * HH is the 24-hour clock, so 3 pm is written as 15:00:00.
     */
    val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")

    fun exportCsv(rows: List<Expense>, zone: ZoneId): String {
        val sb = StringBuilder(
            "date,time,category,amount,currency,vendor,note," +
                "odometer_km,kwh,source,has_receipt\n"
        )
        // A fixed US locale keeps the decimal separator a dot. A comma separator, as in many
        // locales, would split one number across two CSV columns.
        val locale = java.util.Locale.US
        rows.forEach { e ->
            val zdt = java.time.Instant.ofEpochMilli(e.atMs).atZone(zone)
            // LocalDate.toString gives ISO yyyy-MM-dd, for example 2024-03-05.
            val date = zdt.toLocalDate().toString()
            val time = zdt.toLocalTime().format(timeFormatter)
            val category = e.category.name
            // Amounts are rounded to two decimals, so 12.345 is written as 12.35 or 12.34
            // depending on its binary value.
            val amount = String.format(locale, "%.2f", e.amount)
            val vendor = escapeCsvField(e.vendor)
            val note = escapeCsvField(e.note)
            // Missing odometer or kWh values become an empty field, which keeps the column count
            // at 11.
            val odometer = e.odometerKm?.let { String.format(locale, "%.2f", it) } ?: ""
            val kwh = e.kwh?.let { String.format(locale, "%.2f", it) } ?: ""
            val source = e.source.name
            val hasReceipt = if (e.receiptPath != null) "true" else "false"
            sb.append(
                listOf(date, time, category, amount, e.currency, vendor, note, odometer, kwh, source, hasReceipt)
                    .joinToString(",", transform = { field -> if (field.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) "\"${field.replace("\"", "\"\"")}\"" else field })
            )
            sb.append("\n")
        }
        return sb.toString()
    }

    /**
     * Prefix fields whose first character is a spreadsheet formula trigger (`=`, `+`, `-`, `@`,
     * tab, CR) with a single `'` so spreadsheets treat them as text.
     */
    fun escapeCsvField(field: String): String {
        // Only the first character is checked. An empty field is returned unchanged.
        if (field.isNotEmpty() && field[0] in "=+-@\t\r") return "'$field"
        return field
    }
}
