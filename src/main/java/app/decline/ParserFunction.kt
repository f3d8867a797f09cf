/*
 * Acts as one function object whose behaviour is fixed by the kind given at construction: invoke
 * casts its argument to the type that kind expects and returns the result as Any?. Kinds pick
 * keys, test or pull amounts from text lines, format time slots, bytes and CSV fields, quote regex
 * literals, read parts of regex matches and OCR lines, or log a line. An argument of the wrong
 * type throws ClassCastException, and any kind without its own branch prefixes a string with five
 * dashes.
 */
package app.decline

import app.earnings.parse.LabelNormalizer
import app.earnings.parse.NumberParser
import app.fare.PxBox
import app.offer.OcrLine
import app.offer.OfferCaptureLog
import java.util.regex.Pattern

/** Small parsing and formatting functions used by the offer and trip parsers, chosen by [kind]. */
class ParserFunction(val kind: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> (o as Candidate).key
        1 -> {
            val line = o as String
            LinePatterns.keywords.any { line.contains(it) }
        }
        2 -> {
            val line = o as String
            // Takes group 1, or group 2 when group 1 is empty, so "12,50" becomes 12.5; no match
            // or unparsable text gives null.
            LinePatterns.amountRegex.find(line)?.let { m ->
                m.groupValues[1].ifEmpty { m.groupValues[2] }.replace(',', '.').toDoubleOrNull()
            }
        }
        3, 4 -> (o as Item).key
        5 -> {
            val s = o as TimeSlot
            // A READY_BY slot at 7:05 on days 3 and 1 gives "R07:05@1,3".
            String.format(
                "%s%02d:%02d@%s",
                if (s.type == TimeSlotType.READY_BY) "R" else "",
                s.hour,
                s.minute,
                s.days.sorted().joinToString(",")
            )
        }
        6 -> "%02x".format(o as Byte)
        7 -> {
            // CSV field: quote it when it holds a separator, quote or line break.
            val s = o as String
            if (s.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) {
                "\"" + s.replace("\"", "\"\"") + "\""
            } else {
                s
            }
        }
        8, 9, 10, 14, 24, 25 -> Pattern.quote(o as String)
        11 -> {
            val m = o as MatchResult
            // Text that is not a number pairs the match with NaN.
            m to (m.groupValues[1].replace(",", ".").toDoubleOrNull() ?: Double.NaN)
        }
        12 -> {
            val v = ((o as Pair<*, *>).second as Number).toDouble()
            // NaN and infinity fail, and both bounds are inclusive.
            !v.isInfinite() && !v.isNaN() && 4.0 <= v && v <= 5.0
        }
        13 -> {
            val m = o as MatchResult
            m.groupValues[1] + "$" + m.groupValues[2]
        }
        15 -> (o as MatchResult).range.first
        16 -> (o as MatchResult).range
        17 -> NumberParser.parse(o as String)
        18 -> {
            val m = o as MatchResult
            var s = m.groupValues[1]
            // "1.234,56" becomes "1234.56" and "1.234" becomes "1234"; text without a separator
            // passes unchanged.
            val sep = s.indexOfLast { it == '.' || it == ',' }
            if (sep != -1) {
                // Two digits after the last separator are decimals; otherwise separators group thousands.
                s = if (s.length - sep - 1 == 2) {
                    s.substring(0, sep).filter { it.isDigit() } + "." + s.substring(sep + 1)
                } else {
                    s.filter { it.isDigit() }
                }
            }
            NumberParser.parseNormalized(s)
        }
        19 -> LabelNormalizer.normalize((o as MatchResult).value)
        20 -> (o as OcrLine).bounds?.let { PxBox(it.left, it.top, it.right, it.bottom) }
        // Lines without bounds sort after all others.
        21 -> (o as OcrLine).bounds?.top ?: Int.MAX_VALUE
        22 -> (o as OcrLine).bounds?.left ?: Int.MAX_VALUE
        23 -> {
            OfferCaptureLog.log("pixel OCR: " + (o as String))
            Unit
        }
        26 -> (o as MatchResult).value.trim().lowercase()
        27 -> {
            val entry = o as Map.Entry<*, *>
            "${entry.key}=${entry.value}"
        }
        else -> "----- " + (o as String)
    }
}
