/*
 * Shows the short weekday name in the default locale for ISO day numbers 1 (Monday) to 7, where
 * other values make DayOfWeek.of throw.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

@Composable
fun DayOfWeekLabel(dayOfWeek: Int) {
    val day = DayOfWeek.of(dayOfWeek)
    Text(day.getDisplayName(TextStyle.SHORT, Locale.getDefault()))
}
