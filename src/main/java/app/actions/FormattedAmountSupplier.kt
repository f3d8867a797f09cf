/*
 * Supplies a new Compose mutable state holding one goal amount as editable text. Kind 0 reads the
 * daily goal, kind 1 the shift goal, and any other kind the weekly goal. formatCents returns null
 * for a missing, zero or negative goal, which becomes an empty string.
 */
package app.actions

import androidx.compose.runtime.mutableStateOf
import app.earnings.EarningsData
import java.math.BigDecimal
import java.math.BigInteger
import java.text.DecimalFormatSymbols
import java.util.Locale

internal class FormattedAmountSupplier(
    private val source: EarningsData,
    private val locale: Locale,
    private val scale: Int,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> mutableStateOf(formatCents(source.goals.dailyCents, locale, scale) ?: "")
        1 -> mutableStateOf(formatCents(source.goals.shiftCents, locale, scale) ?: "")
        else -> mutableStateOf(formatCents(source.goals.weeklyCents, locale, scale) ?: "")
    }
}

// Only positive amounts are formatted; trailing zeros are dropped and the locale's decimal separator is used.
private fun formatCents(cents: Long?, locale: Locale, scale: Int): String? {
    val positive = cents?.takeIf { it > 0L } ?: return null
    // valueOf(unscaled, scale) divides by 10^scale. With scale 2, 12350 gives 123.50, which strips
    // to "123.5", and 10000 gives 100.00, which strips to 1E+2 and is reset to "100".
    val decimal = BigDecimal.valueOf(positive, scale)
    val normalized = (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros())
        .let { if (it.scale() < 0) it.setScale(0) else it }
    val decimalSeparator = DecimalFormatSymbols.getInstance(locale).decimalSeparator
    return normalized.toPlainString().replace('.', decimalSeparator)
}
