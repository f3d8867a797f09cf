/*
 * Produces the initial text state for a shift's odometer start or end reading, formatted as a
 * plain decimal string that uses the locale's decimal separator.
 */
package app.actions

import app.earnings.Shift
import androidx.compose.runtime.mutableStateOf
import java.util.Locale

class NumberTextFunction(
    val source: Shift,
    val locale: Locale,
    val selector: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (selector) {
            // Selector 0 reads odoStartKm and any other value reads odoEndKm; a null reading gives
            // an empty string.
            0 -> { mutableStateOf(formatNumber(source.odoStartKm, locale) ?: "") }
            else -> { mutableStateOf(formatNumber(source.odoEndKm, locale) ?: "") }
        }
    }
    /**
     * For example, 12.50 strips to 12.5 and prints as "12,5" in a comma locale, while 1200.0
     * strips to scale -2, is reset to scale 0 and prints as "1200". Zero is set to scale 0
     * directly, so it prints as "0".
     */
    private fun formatNumber(number: kotlin.Number?, locale: Locale): String? {
        if (number == null) return null
        var value = java.math.BigDecimal.valueOf(number.toDouble())
        value = if (value.signum() == 0) {
            java.math.BigDecimal(java.math.BigInteger.ZERO, 0)
        } else {
            value.stripTrailingZeros()
        }
        if (value.scale() < 0) value = value.setScale(0)
        val decimalSep = java.text.DecimalFormatSymbols.getInstance(locale).decimalSeparator
        return value.toPlainString().replace('.', decimalSep)
    }
}
