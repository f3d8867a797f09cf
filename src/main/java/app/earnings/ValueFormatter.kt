/*
 * Formats a long holding a scaled value as text: compact mode uses only the supplied NumberFormat,
 * otherwise a locale number format with fixed fraction digits and the unit appended.
 */
package app.earnings

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

class ValueFormatter(val fractionDigits: Int,
							 val compact: Boolean,
							 val numberFormat: NumberFormat,
							 val locale: Locale,
							 val unit: String) : (Long) -> String
{
	override fun invoke(value: Long): String
	{
		// For example, 1234 with 2 digits gives 12.34.
		val decimal: BigDecimal = BigDecimal.valueOf(value, fractionDigits) // exact: value / 10^fractionDigits
		if (compact) return numberFormat.format(decimal)
		/*
		 * Fixed fraction digits, so whole values keep their decimals (e.g. "12.00").
		 */
		val nf: NumberFormat = NumberFormat.getNumberInstance(locale)
		nf.minimumFractionDigits = fractionDigits
		nf.maximumFractionDigits = fractionDigits
		return "${nf.format(decimal)} $unit"
	}
}
