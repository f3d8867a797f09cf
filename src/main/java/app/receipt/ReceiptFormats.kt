@file:JvmName("ReceiptUtilKt")
@file:JvmMultifileClass

package app.receipt

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** A decimal as the goals and tax fields show it ([app.util.formatDecimal]), under the facade the Java handlers call. */
fun formatDecimal(value: Double, locale: Locale): String = app.util.formatDecimal(value, locale)

/** [minor] units of the currency [code] as money in [locale], e.g. 1850, "EUR" → "€18.50"; an unknown code keeps the locale's own currency. */
fun formatCurrency(minor: Long, code: String, locale: Locale): String {
    val format = NumberFormat.getCurrencyInstance(locale)
    val currency = runCatching { Currency.getInstance(code.trim().uppercase()) }.getOrNull()
    if (currency != null) format.currency = currency
    val digits = (currency ?: format.currency)?.defaultFractionDigits?.takeIf { it >= 0 } ?: 2
    format.minimumFractionDigits = digits
    format.maximumFractionDigits = digits
    return format.format(java.math.BigDecimal.valueOf(minor).movePointLeft(digits))
}
