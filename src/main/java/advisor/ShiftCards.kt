@file:JvmName("AdviceScreensKt")
@file:JvmMultifileClass

package advisor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.actions.CardData
import app.actions.ScreenSnapshot
import app.actions.ShiftRow
import app.actions.shiftLabel
import app.actions.uiState
import app.earnings.CollectedRide
import app.components.composeOn
import app.receipt.formatCurrency
import app.util.parseDecimal
import com.galletia.ridesentinel.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * The Earnings tab's current-shift card over [state]'s open shift (DeclineListItem, its restart
 * CompositeLambda): with none open, the odometer field (optional; a reading that does not parse is
 * refused) and Start shift ([onStart] with the reading); with one open, its worked time and start
 * in [zone], Pause or Resume ([onPause], [onResume]), the shift timer ([onTimer]) and Edit shift
 * ([onEdit]).
 */
fun TimeZoneDialog(
    state: CardData,
    zone: ZoneId,
    onStart: (Double?) -> Any?,
    onPause: () -> Any?,
    onResume: () -> Any?,
    onTimer: () -> Any?,
    onEdit: () -> Any?,
    composer: Composer,
    changed: Int,
) = composeOn(composer) {
    val open = state.uiState.openShift
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (open == null) {
            val km = remember { mutableStateOf("") }
            val reading = km.value.trim().takeIf { it.isNotEmpty() }?.let { parseDecimal(it, Locale.getDefault()) }
            val bad = km.value.isNotBlank() && reading == null
            OutlinedTextField(
                km.value, { km.value = it }, Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.earnings_start_amount_label)) },
                isError = bad,
                supportingText = if (bad) ({ Text(stringResource(R.string.earnings_start_amount_invalid)) }) else null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
            )
            Button({ onStart(reading) }, enabled = !bad) { Text(stringResource(R.string.shift_timer_start)) }
        } else {
            val minutes = open.workedMs / 60_000L
            Text(String.format(Locale.getDefault(), "%d:%02d", minutes / 60, minutes % 60), style = MaterialTheme.typography.headlineSmall)
            val since = Instant.ofEpochMilli(open.shift.startMs).atZone(zone).format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
            Text(stringResource(R.string.earnings_shift_since, since), color = MaterialTheme.colorScheme.onSurfaceVariant)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (open.paused) {
                    Button({ onResume() }) { Text(stringResource(R.string.shift_timer_resume)) }
                } else {
                    OutlinedButton({ onPause() }) { Text(stringResource(R.string.shift_timer_pause)) }
                }
                OutlinedButton({ onTimer() }) { Text(stringResource(R.string.shift_timer_open)) }
                TextButton({ onEdit() }) { Text(stringResource(R.string.shift_sheet_title)) }
            }
        }
    }
}

/**
 * One shift of the Earnings tab's list (LazyItemContent, its restart DispatchLambda): when and how
 * long, its worked hours, distance and entries, and its earnings in [currency]; a tap runs
 * [onClick] (open the shift sheet) while [enabled]. A missing row draws nothing.
 */
fun showDayDetails(snapshot: ScreenSnapshot?, currency: String?, zone: ZoneId?, onClick: () -> Unit, enabled: Boolean, composer: Composer, changed: Int) =
    composeOn(composer) {
        val row = snapshot as ShiftRow? ?: return@composeOn
        val locale = Locale.getDefault()
        Row(
            Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(shiftLabel(row.shift, zone ?: ZoneId.systemDefault()), style = MaterialTheme.typography.bodyLarge)
                Text(
                    stringResource(
                        R.string.shift_row_details,
                        String.format(locale, "%.1f", row.workedMs / 3_600_000.0),
                        row.km?.let { String.format(locale, "%.0f", it) } ?: "—",
                        row.entries.size,
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Text(formatCurrency(row.earningsCents, currency.orEmpty(), locale), style = MaterialTheme.typography.titleMedium)
        }
    }

/** The two export actions of an earnings period side by side (PairedInvoker kind 0): CSV ([first]) and the PDF report ([second]). */
@Composable
fun SlotLayout(first: () -> Any?, second: () -> Any?) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton({ first() }, Modifier.weight(1f)) { Text(stringResource(R.string.earnings_export_csv)) }
        OutlinedButton({ second() }, Modifier.weight(1f)) { Text(stringResource(R.string.earnings_export_pdf)) }
    }
}

/**
 * The period's collected rides (ListScreenContent's collected section through ShiftRangeHeader):
 * each ride's time in [zone], platform and distance, and its fare in [currency]; a tap picks it.
 * Count them / Not my rides hand the picked rides' ids to [onAction] with true or false (the
 * driver's verdict, ScreenLambda kind 0) and clear the pick.
 */
@Composable
fun showDateRangeList(rides: List<CollectedRide>, currency: String, zone: ZoneId, onAction: (Any?, Any?) -> Any?) {
    val picked = remember { mutableStateOf(emptySet<String>()) }
    val locale = Locale.getDefault()
    val time = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(stringResource(R.string.collected_rides_title), style = MaterialTheme.typography.titleMedium)
        for (ride in rides) {
            val toggle = { picked.value = if (ride.id in picked.value) picked.value - ride.id else picked.value + ride.id }
            Row(Modifier.fillMaxWidth().clickable(onClick = toggle), verticalAlignment = Alignment.CenterVertically) {
                Checkbox(ride.id in picked.value, { toggle() })
                Text(
                    stringResource(
                        R.string.collected_rides_row, Instant.ofEpochMilli(ride.atMs).atZone(zone).format(time), ride.platform.label,
                        ride.km?.let { String.format(locale, "%.1f", it) } ?: "—",
                    ),
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(formatCurrency(ride.fareCents, currency, locale), style = MaterialTheme.typography.bodyMedium)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button({ onAction(picked.value.toList(), true); picked.value = emptySet() }, enabled = picked.value.isNotEmpty()) {
                Text(stringResource(R.string.collected_rides_count))
            }
            OutlinedButton({ onAction(picked.value.toList(), false); picked.value = emptySet() }, enabled = picked.value.isNotEmpty()) {
                Text(stringResource(R.string.collected_rides_not_mine))
            }
        }
    }
}
