package app.format

import app.util.formatDecimal as formatDecimalIn
import java.util.Locale

// The one-argument formats the settings sliders label their values with (DispatchFunction kinds 3 to 6).

/** A whole number in the device's locale. */
fun formatNumber(value: Double): String = formatNumber(value, null, 0, 2)

/** At most two fraction digits in the device's locale. */
fun formatCompact(value: Double): String = formatNumber(value, null, 2, 2)

/** The decimal form of [app.util.formatDecimal] in the device's locale. */
fun formatDecimal(value: Double): String = formatDecimalIn(value, Locale.getDefault())

/** A money amount in the current market's currency. */
fun formatPrice(value: Double): String = Amounts.format(value)

/** [minor] units of the currency [code] in [locale] ([app.receipt.formatCurrency]), as the recent-rides card shows a fare. */
fun formatDecimal(minor: Long, code: String, locale: Locale): String = app.receipt.formatCurrency(minor, code, locale)
