package app.earnings.parse

/**
 * A distance read off an offer card by OCR. [value] is the kilometres taken; [repaired] when OCR
 * seems to have dropped the decimal mark ("104" for "10.4") and [value] puts it back, [read] then
 * holding the number as read.
 */
data class RepairedValue(val value: Double, val repaired: Boolean, val read: Double)

/** The kilometres [this] may stand for, the one taken first: a repaired reading also as read. */
fun RepairedValue.toCandidates(): List<Double> = if (repaired) listOf(value, read) else listOf(value)

/** The distance token as a number ([NumberParser.parseNumber]); null when it is not one. */
fun parseNumber(token: String): Double? = NumberParser.parseNumber(token)

/** The digits of a numeric token and how many of them follow its decimal mark ("10.4" gives "104" and 1). */
fun ocrToDigits(token: String): Pair<String, Int> {
    val digits = token.filter { it.isDigit() }
    val mark = token.indexOfLast { it == '.' || it == ',' }
    val decimals = if (mark < 0) 0 else token.substring(mark + 1).count { it.isDigit() }
    // "1,234" groups thousands (NumberParser): three digits after a lone comma are not decimals.
    return digits to if (decimals == 3 && token.count { it == '.' || it == ',' } == 1 && token[mark] == ',') 0 else decimals
}

/**
 * [number] read from [digits] with [decimals] digits after the mark. A card shows distances to
 * one decimal, so a reading of three or more digits with no decimals lost its mark to OCR: the
 * last digit is put back behind it (104 becomes 10.4).
 */
fun repairValue(number: Double, decimals: Int, digits: String): RepairedValue =
    if (decimals == 0 && digits.length >= 3) {
        RepairedValue(number / 10.0, true, number)
    } else {
        RepairedValue(number, false, number)
    }
