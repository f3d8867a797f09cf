/*
 * Formats a value as a zero-padded whole hour; toInt truncates, so 9.7 becomes "09:00".
 */
package app.ui

import java.util.Locale

internal class HourFormatter : (Double) -> String {

    override fun invoke(value: Double): String =
        String.format(Locale.getDefault(), "%02d:00", value.toInt())

    companion object {
        val instance = HourFormatter()
    }
}
