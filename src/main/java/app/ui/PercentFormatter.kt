/*
 * Formats a value already in percent with no decimals, so 42.6 becomes "43%"; it does not multiply
 * by 100.
 */
package app.ui

import java.util.Locale

internal class PercentFormatter : (Double) -> String {

    override fun invoke(value: Double): String =
        String.format(Locale.getDefault(), "%.0f%%", value)

    companion object {
        val instance = PercentFormatter()
    }
}
