package app.format

import java.text.NumberFormat
import java.util.Locale

/**
 * [value] with at most [decimals] fraction digits, grouped as [locale] writes numbers. [default] is
 * the lowered-defaults mask of its callers: bit 1 set, the device's locale; bit 2 set, one decimal.
 */
fun formatNumber(value: Double, locale: Locale?, decimals: Int, default: Int): String {
    val format = NumberFormat.getNumberInstance(if (default and 2 != 0 || locale == null) Locale.getDefault() else locale)
    format.maximumFractionDigits = if (default and 4 != 0) 1 else decimals
    return format.format(value)
}
