package parsing

import app.util.parseDecimal as parseLocalDecimal
import app.util.parseMoney
import java.util.Locale

/** Amounts typed in the driver's locale (the cost entry dialog's fields). */
object NumberParsing {
    /** A money amount to minor units with [digits] fraction digits; null when it does not read. */
    @JvmStatic
    fun parseMinorUnits(text: String, locale: Locale, digits: Int): Long? = parseMoney(text, locale, digits)

    /** A decimal; null when blank or unreadable. */
    @JvmStatic
    fun parseDecimal(text: String, locale: Locale): Double? = parseLocalDecimal(text, locale)
}
