package app.ride

import java.io.BufferedReader
import java.io.IOException
import java.util.Locale
import kotlin.jvm.internal.Ref

/** Rows read from one payments file at most; a longer file is refused. */
internal const val PAYMENTS_MAX_ROWS = 2_000_000

/**
 * Tally of payments CSV files, grouped by trip id: fare and tip totals (amount × 10,000, rounded),
 * the earliest row timestamp, and delivery / cancellation flags. Identical rows only add to the
 * tally beyond the highest count of that row seen in any earlier file.
 */
internal class PaymentsParser {

    /** record hash → highest number of identical rows seen within one file. */
    val tripCounts = HashMap<Long, Int>()

    /** trip id → tallied group. */
    val summaries = LinkedHashMap<String, PaymentGroup>()

    /** Reads one payments CSV and merges its tally into [tripCounts] and [summaries]. */
    @Throws(IOException::class)
    fun readPayments(reader: BufferedReader) {
        // An empty file has no header row and leaves both maps unchanged.
        val header = CsvImport.readCsvRow(reader, true) ?: return
        val columns = CsvImport.headerCells(header)
        val tripCol = CsvImport.columnIndex(columns, listOf("trip uuid", "trip id"), emptyList())
        val finCol = CsvImport.columnIndex(columns, listOf("local amount"), listOf("usd"))
        val catCol = CsvImport.columnIndex(columns, listOf("category"), emptyList())
        val clsCol = CsvImport.columnIndex(columns, listOf("classification"), emptyList())
        val tsCol = CsvImport.columnIndex(columns, listOf("local timestamp", "vs reporting timestamp local", "timestamp", "date", "time"), emptyList())
        // Files lacking a trip, amount or category column are skipped without error;
        // classification and timestamp are optional.
        if (tripCol >= 0 && finCol >= 0 && catCol >= 0) {
            // Per-file counts and groups stay separate until the loop ends, so duplicates are
            // compared only against earlier files.
            val dedup = HashMap<Long, Int>()
            val map = LinkedHashMap<String, PaymentGroup>()
            var rows = 0
            while (true) {
                val fields = CsvImport.readCsvRow(reader, true) ?: break
                // Throwing here discards this file's partial tally, since nothing is merged before
                // the loop finishes.
                if (++rows > PAYMENTS_MAX_ROWS) throw IllegalArgumentException("payments file over the row cap")
                val rowCells = CsvImport.toCells(fields)
                val tripRaw = CsvImport.fieldAt(tripCol, rowCells)?.takeIf { it.isNotBlank() }?.take(200) ?: continue
                val fin = CsvImport.parseMoneyAmount(CsvImport.fieldAt(finCol, rowCells))?.takeIf { it.isFinite() && it in -10000.0..10000.0 } ?: continue
                val category = CsvImport.fieldAt(catCol, rowCells)?.lowercase(Locale.US)?.take(100).orEmpty()
                val classification = if (clsCol >= 0) CsvImport.fieldAt(clsCol, rowCells).orEmpty().lowercase(Locale.US).take(200) else ""
                val tsRaw = if (tsCol >= 0) CsvImport.fieldAt(tsCol, rowCells).orEmpty().take(60) else ""
                // Fixed point at 1/10,000: an amount of 12.345 becomes 123450.
                val cents = Math.round(fin * 10000.0)
                val g = map.getOrPut(tripRaw) { PaymentGroup() }
                CsvImport.parseEpochMillis(tsRaw)?.toLong()?.let { if (it < g.earliestMs) g.earliestMs = it }
                // Flags and earliest time are updated even for rows whose amount is dropped as a
                // duplicate.
                if (category.startsWith("eats") || classification.startsWith("delivery.") || classification.startsWith("eats.")) g.delivery = true
                if (classification.contains("cancel")) g.cancelled = true
                // Hash of the whole record, seeded with the 64-bit FNV offset basis.
                val hash = Ref.LongRef()
                hash.element = -3750763034362895579L
                CsvImport.mixHash(hash, tripRaw)
                CsvImport.mixHash(hash, category)
                CsvImport.mixHash(hash, classification)
                CsvImport.mixHash(hash, cents.toString())
                CsvImport.mixHash(hash, tsRaw)
                val key = hash.element
                // Identical records only count beyond the highest count seen in an earlier file.
                val prev = dedup.merge(key, 1, Int::plus) ?: 1
                // Example: a row seen twice in one file, then three times in a later one, adds
                // only its third copy. Cancellation categories add to neither total.
                if (prev > (tripCounts[key] ?: 0)) {
                    // Tips are tallied apart from fares.
                    if (category == "tip") g.tipTotal += cents
                    else if (category !in CsvImport.CANCELLATION_CATEGORIES) g.fareTotal += cents
                }
            }
            // Keep the highest per-file count rather than the sum, so re-reading the same file
            // adds no amounts.
            for ((key, count) in dedup) {
                if (count > (tripCounts[key] ?: 0)) tripCounts[key] = count
            }
            for ((tripId, group) in map) {
                val total = summaries.getOrPut(tripId) { PaymentGroup() }
                total.fareTotal += group.fareTotal
                total.tipTotal += group.tipTotal
                total.earliestMs = minOf(total.earliestMs, group.earliestMs)
                total.delivery = total.delivery || group.delivery
                total.cancelled = total.cancelled || group.cancelled
            }
        }
    }
}
