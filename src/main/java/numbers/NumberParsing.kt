package numbers

import java.text.DecimalFormatSymbols
import java.util.Locale

/** Amounts typed by the driver, read the way the entry fields format them (app/actions/ActionLambda3 row 3). */
object NumberParsing {
    /**
     * The number in [text] with [locale]'s decimal separator ("12,5" in a comma locale, "12.5"),
     * or null when it is not a plain number. Surrounding spaces are ignored.
     */
    fun parseDouble(text: String, locale: Locale): Double? {
        val separator = DecimalFormatSymbols.getInstance(locale).decimalSeparator
        val plain = text.trim().replace(separator, '.')
        if (plain.isEmpty() || plain.any { !it.isDigit() && it != '.' && it != '-' }) return null
        return plain.toDoubleOrNull()?.takeIf { it.isFinite() }
    }
}
