/*
 * Formats a number as a whole-day label: 2.6 becomes "3 d".
 */
package app.ui

import java.util.Locale

val DayFormatter: (value: Any) -> Any = { value ->
    String.format(Locale.getDefault(), "%.0f d", (value as Number).toDouble())
}
