package app.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.Locale

/** The locale of the current configuration (the app's chosen language). */
@Composable
fun currentLocale(): Locale = LocalConfiguration.current.locales.get(0) ?: Locale.getDefault()

/**
 * Text typed in [locale] to a decimal: its decimal separator (or a dot) marks the fraction, its
 * grouping separators and spaces are ignored. Null for blank or unreadable text.
 */
fun parseDecimal(text: String, locale: Locale): Double? = toBigDecimal(text, locale)?.toDouble()

/**
 * A money amount typed in [locale] to minor units (cents for 2 [fractionDigits]). Null for
 * blank or unreadable text, a negative amount, or more fraction digits than the currency has.
 */
fun parseMoney(text: String, locale: Locale, fractionDigits: Int): Long? {
    val value = toBigDecimal(text, locale) ?: return null
    if (value.signum() < 0 || value.stripTrailingZeros().scale() > fractionDigits) return null
    return runCatching { value.movePointRight(fractionDigits).longValueExact() }.getOrNull()
}

/** Minor units back to the text parseMoney reads, e.g. 1850 → "18.50" (blank for null). */
fun formatMoney(minor: Long?, locale: Locale, fractionDigits: Int): String {
    if (minor == null) return ""
    val plain = BigDecimal.valueOf(minor).movePointLeft(fractionDigits).setScale(fractionDigits, RoundingMode.UNNECESSARY).toPlainString()
    return plain.replace('.', DecimalFormatSymbols.getInstance(locale).decimalSeparator)
}

/** A decimal as the text parseDecimal reads (blank for null). */
fun formatDecimal(value: Double?, locale: Locale): String {
    if (value == null) return ""
    return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()
        .replace('.', DecimalFormatSymbols.getInstance(locale).decimalSeparator)
}

private fun toBigDecimal(text: String, locale: Locale): BigDecimal? {
    val symbols = DecimalFormatSymbols.getInstance(locale)
    var t = text.trim().replace(" ", "").replace("\u00a0", "").replace("\u202f", "")
    if (t.isEmpty()) return null
    if (symbols.decimalSeparator != '.') {
        t = t.replace(symbols.groupingSeparator.toString(), "")
        t = t.replace(symbols.decimalSeparator, '.')
    } else {
        t = t.replace(symbols.groupingSeparator.toString(), "")
    }
    if (!t.matches(Regex("-?\\d*\\.?\\d+|-?\\d+\\."))) return null
    return runCatching { BigDecimal(t) }.getOrNull()
}
