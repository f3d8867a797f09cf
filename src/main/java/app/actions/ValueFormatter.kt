/*
 * Packs a deferred action into a no-argument function: either building Compose text state from an
 * earning entry's amount or tips, or removing one schedule from a list and handing the rest to a
 * callback. The shared fields change meaning with kind: input, extra and scale hold the entry,
 * locale and fraction digits for the text kinds, and the schedules, callback and index for
 * removal. Both text kinds render minor units through toDecimalInputText.
 */
package app.actions

import androidx.compose.runtime.mutableStateOf
import app.decline.Schedule
import app.earnings.EarningEntry
import app.earnings.parse.PipelineStep
import java.math.BigDecimal
import java.math.BigInteger
import java.text.DecimalFormatSymbols
import java.util.Locale

class ValueFormatter private constructor(
    val kind: Int,
    val input: Any?,
    val extra: Any?,
    val scale: Int,
) : () -> Any {
    constructor(entry: EarningEntry?, locale: Locale, fractionDigits: Int, kind: Int) : this(
        kind = kind,
        input = entry,
        extra = locale,
        scale = fractionDigits,
    )

    constructor(removeIndex: Int, onChange: (PipelineStep) -> Unit, schedules: List<Schedule>) : this(
        kind = ACTION_REMOVE_ALL,
        input = schedules,
        extra = onChange,
        scale = removeIndex,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (kind) {
        ACTION_TAKE -> mutableStateOf(
            (input as EarningEntry?)
                ?.amountCents
                ?.toDecimalInputText(
                    locale = extra as Locale,
                    fractionDigits = scale,
                )
                .orEmpty()
        )

        // Zero tips give empty text instead of "0"; a null entry gives empty text in both text
        // kinds.
        ACTION_DROP -> mutableStateOf(
            (input as EarningEntry?)
                ?.tipsCents
                ?.takeIf { it != 0L }
                ?.toDecimalInputText(
                    locale = extra as Locale,
                    fractionDigits = scale,
                )
                .orEmpty()
        )

        else -> {
            // Drops only the item at index scale, so an index outside the list leaves every
            // schedule in place.
            val remaining = (input as List<Schedule>).filterIndexed { index, _ -> index != scale }
            (extra as (PipelineStep) -> Unit).invoke(PipelineStep(1, ArrayList(remaining)))
        }
    }

    companion object {
        const val ACTION_TAKE = 0
        const val ACTION_DROP = 1
        const val ACTION_REMOVE_ALL = 2
    }
}

/** Minor units as plain decimal text without trailing zeros, using the locale's decimal separator. */
private fun Long.toDecimalInputText(locale: Locale, fractionDigits: Int): String {
    val decimal = BigDecimal.valueOf(this, fractionDigits)
    // Zero is rebuilt with scale 0 so it prints as "0" whatever the digits.
    val stripped = if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros()
    // Stripping can leave a negative scale, e.g. 1000 with 2 digits strips to 1E+1, reset here to
    // scale 0 as 10.
    val plain = if (stripped.scale() < 0) stripped.setScale(0) else stripped
    val separator = DecimalFormatSymbols.getInstance(locale).decimalSeparator
    // Plain text uses '.', swapped for the locale's separator, e.g. 1250 with 2 digits in a comma
    // locale gives "12,5".
    return plain.toPlainString().replace('.', separator)
}
