package app.ride

import app.earnings.parse.NumberParser
import java.io.BufferedReader
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import java.util.Locale
import kotlin.jvm.internal.Ref

/** CSV reading for the files of the Uber data export. */
internal object CsvImport {
    /** Payment categories of cancelled trips; their amounts count as neither fare nor tip. */
    val CANCELLATION_CATEGORIES: Set<String> = setOf("cancellation", "cancellation fee", "cancellation_fee", "cancel")

    /** Longest field kept, so a broken quote cannot swallow the rest of a file into memory. */
    private const val MAX_FIELD = 64 * 1024

    /**
     * Reads one CSV record (RFC 4180: quoted fields may hold commas, doubled quotes and line
     * breaks; CRLF or LF ends a record). With [skipBlank], empty lines are passed over. Null at
     * the end of the input.
     */
    fun readCsvRow(reader: BufferedReader, skipBlank: Boolean): List<String>? {
        while (true) {
            var c = reader.read()
            if (c < 0) return null
            if (skipBlank && (c == '\n'.code || c == '\r'.code)) continue
            val fields = ArrayList<String>()
            val field = StringBuilder()
            var quoted = false
            while (true) {
                if (c < 0) {
                    fields += field.toString()
                    return fields
                }
                val ch = c.toChar()
                if (quoted) {
                    if (ch == '"') {
                        reader.mark(1)
                        val next = reader.read()
                        if (next == '"'.code) field.append('"') else {
                            quoted = false
                            if (next >= 0) reader.reset()
                        }
                    } else if (field.length < MAX_FIELD) field.append(ch)
                } else when (ch) {
                    '"' -> quoted = true
                    ',' -> { fields += field.toString(); field.setLength(0) }
                    '\r' -> {}
                    '\n' -> { fields += field.toString(); return fields }
                    else -> if (field.length < MAX_FIELD) field.append(ch)
                }
                c = reader.read()
            }
        }
    }

    /** Header names as matched: byte-order mark removed, trimmed, lowercase. */
    fun headerCells(header: List<String>): List<String> =
        header.map { it.removePrefix("\uFEFF").trim().lowercase(Locale.US) }

    /**
     * Index of the first column whose name contains one of [names] (tried in order) and none of
     * [excluded]; -1 when there is none.
     */
    fun columnIndex(columns: List<String>, names: List<String>, excluded: List<String>): Int {
        for (name in names) {
            val i = columns.indexOfFirst { col -> name in col && excluded.none { it in col } }
            if (i >= 0) return i
        }
        return -1
    }

    /** Row fields as read: trimmed. */
    fun toCells(fields: List<String>): List<String> = fields.map { it.trim() }

    /** The field in column [index], or null for a missing column or a short row. */
    fun fieldAt(index: Int, cells: List<String>): String? = if (index < 0) null else cells.getOrNull(index)

    /**
     * A money amount such as "12.34", "-3,50", "CA$1,234.56", "(2.00)" or "$ 5": currency signs
     * and codes are dropped, parentheses or a minus sign make it negative. Null when no number
     * is left.
     */
    fun parseMoneyAmount(raw: String?): Double? {
        val text = raw?.trim().orEmpty()
        if (text.isEmpty()) return null
        val firstDigit = text.indexOfFirst { it.isDigit() }
        val negative = text.indexOf('-') in 0 until firstDigit || text.startsWith("(") && text.endsWith(")")
        val digits = text.filter { it.isDigit() || it == '.' || it == ',' }
        if (digits.none { it.isDigit() }) return null
        val value = NumberParser.parseNumber(digits) ?: return null
        return if (negative) -value else value
    }

    private val zoned: DateTimeFormatter = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd[ ]['T']HH:mm[:ss]")
        .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
        .optionalStart().appendLiteral(' ').optionalEnd()
        .appendOffset("+HHmm", "Z")
        .toFormatter(Locale.ROOT)
    private val zonedColon: DateTimeFormatter = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd[ ]['T']HH:mm[:ss]")
        .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
        .optionalStart().appendLiteral(' ').optionalEnd()
        .appendOffset("+HH:MM", "Z")
        .toFormatter(Locale.ROOT)
    private val local: DateTimeFormatter = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd[ ]['T']HH:mm[:ss]")
        .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
        .toFormatter(Locale.ROOT)

    /**
     * Epoch ms of a timestamp of the export: "2024-03-05 14:02:11 +0000 UTC",
     * "2024-03-05T14:02:11.5Z", "2024-03-05 09:02:11 -05:00", a time without offset (read in
     * [zone], the phone's zone by default), a bare date (its start in [zone]) or epoch seconds or
     * milliseconds. Null when the text is none of these.
     */
    fun parseEpochMillis(raw: String, zone: ZoneId = ZoneId.systemDefault()): Long? {
        val text = raw.trim().removeSuffix(" UTC").removeSuffix(" GMT").trim()
        if (text.isEmpty()) return null
        if (text.all { it.isDigit() }) {
            val n = text.toLongOrNull() ?: return null
            return when (text.length) {
                10 -> n * 1000
                13 -> n
                else -> null
            }
        }
        for (f in listOf(zoned, zonedColon)) {
            runCatching { return OffsetDateTime.parse(text, f).toInstant().toEpochMilli() }
        }
        runCatching { return Instant.parse(text).toEpochMilli() }
        runCatching { return LocalDateTime.parse(text, local).atZone(zone).toInstant().toEpochMilli() }
        runCatching { return LocalDate.parse(text).atStartOfDay(zone).toInstant().toEpochMilli() }
        return null
    }

    /** Folds [text] into the 64-bit FNV-1a hash in [hash], with a separator after it. */
    fun mixHash(hash: Ref.LongRef, text: String) {
        var h = hash.element
        for (ch in text) {
            h = (h xor ch.code.toLong()) * 1099511628211L
        }
        h = (h xor 0x1F) * 1099511628211L
        hash.element = h
    }
}
