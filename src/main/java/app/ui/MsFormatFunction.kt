/*
 * Formats a value as whole milliseconds in the default locale, so 12.6 becomes "13 ms".
 */
package app.ui

import java.util.Locale

object MsFormatFunction : Function1<Double, String> {
    override fun invoke(value: Double): String = String.format(Locale.getDefault(), "%.0f ms", value)
}
