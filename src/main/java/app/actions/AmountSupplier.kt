/*
 * Supplies a new Compose mutable state holding a tax percentage as editable text. Kind 0 reads the
 * income set-aside percentage and any other kind reads the sales tax rate. Both pass through
 * formatPlain, which produces locale-specific text with no trailing zeros.
 */
package app.actions

import androidx.compose.runtime.mutableStateOf
import app.earnings.TaxSettings
import java.math.BigDecimal
import java.math.BigInteger
import java.text.DecimalFormatSymbols
import java.util.Locale

internal class AmountSupplier(
    private val values: TaxSettings,
    private val locale: Locale,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> mutableStateOf(formatPlain(values.incomeSetAsidePct, locale))
        else -> mutableStateOf(formatPlain(values.salesTaxRatePct, locale))
    }
}

// Drops trailing zeros and uses the locale's decimal separator.
private fun formatPlain(value: Double, locale: Locale): String {
    val decimal = BigDecimal.valueOf(value)
    // Zero is rebuilt with scale 0 so it prints as "0". A negative scale left by stripping is
    // reset to 0: 100.0 strips to 1E+2 and becomes "100", while 12.5 in a comma locale gives
    // "12,5".
    val normalized = (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros())
        .let { if (it.scale() < 0) it.setScale(0) else it }
    val decimalSeparator = DecimalFormatSymbols.getInstance(locale).decimalSeparator
    return normalized.toPlainString().replace('.', decimalSeparator)
}
