/*
 * Exposes multiplier formatting as a (Double) -> String with one shared instance; the decimal
 * separator follows the default locale, so 1.5 may read ×1,50.
 */
package app.ui

import java.util.Locale

/** Formats a multiplier as "×1.23". */
internal class MultiplierFormatter : (Double) -> String {

    override fun invoke(value: Double): String =
        String.format(Locale.getDefault(), "×%.2f", value)

    companion object {
        val instance = MultiplierFormatter()
    }
}
