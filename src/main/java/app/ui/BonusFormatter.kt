/*
 * Formats a number as a rounded points bonus, e.g. 12.6 gives "+13 pts".
 */
package app.ui

import java.util.Locale

object BonusFormatter : (Number) -> String {
    override fun invoke(value: Number): String = String.format(Locale.getDefault(), "+%.0f pts", value.toDouble())
}
