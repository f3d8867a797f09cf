package app.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.HintText
import app.components.SectionTitle
import app.components.StatTile
import app.earnings.EarningsData
import app.earnings.Shift
import app.earnings.ShiftStore
import app.earnings.TimelineUtils
import app.market.MarketRegistry
import app.setup.AppGraphAccess
import com.galletia.ridesentinel.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The ledger's shifts on the Earnings tab, newest first. A tap opens the shift sheet
 * ([ShiftEditSheet]): start, end (not for the open shift), note and the shift's
 * entries; here it opens in place under the list. Save and Save changes write the edited shift (UpdateAction) back through saveShift
 * (the odometer readings are kept); Confirm accepts an end the app inferred; Select shows the
 * shift's own totals under the list; Cancel closes the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShiftListSection() {
    val context = LocalContext.current
    val store = remember { AppGraphAccess.shiftStore(context) }
    val data by store.state.collectAsState()
    val scope = rememberCoroutineScope()
    val zone = ZoneId.systemDefault()
    val editing = remember { mutableStateOf<String?>(null) }
    val selected = remember { mutableStateOf<String?>(null) }
    val now = System.currentTimeMillis()
    SectionTitle(stringResource(R.string.earnings_shifts_title))
    val shifts = data.shifts.sortedByDescending { it.startMs }
    if (shifts.isEmpty()) HintText(stringResource(R.string.shift_list_empty))
    ShiftCards(data, store, editing, zone, now)
    data.shifts.firstOrNull { it.id == selected.value }?.let { shift ->
        SectionTitle(shiftLabel(shift, zone))
        val s = TimelineUtils.computeSummary(shift.startMs..(shift.endMs ?: now), listOf(shift), data.entries.filter { it.shiftId == shift.id }, 0L, now)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            StatTile(String.format(Locale.US, "%.2f", s.earningsCents / 100.0), stringResource(R.string.earnings_total), Modifier.weight(1f))
            StatTile(s.trips.toString(), stringResource(R.string.earnings_trips), Modifier.weight(1f))
            StatTile(String.format(Locale.US, "%.1f", s.hoursMs / 3_600_000.0), stringResource(R.string.earnings_hours), Modifier.weight(1f))
        }
    }
    val shift = data.shifts.firstOrNull { it.id == editing.value } ?: return
    val close = { editing.value = null }
    // A refused write (read-only ledger) leaves the ledger as it was; the sheet closes either way.
    val save = { edited: Shift ->
        scope.launch { runCatching { saveShift(store, edited) } }
        close()
    }
    val entry = remember(shift.id) { mutableStateOf<app.earnings.EarningEntry?>(null) }
    val sheet = shiftSheet(shift, data, zone, now, save, close, { entry.value = it })
    // The sheet opens in place under the list, its own scrolling column bounded so it fits the page's.
    Column(Modifier.fillMaxWidth().heightIn(max = 560.dp)) { sheet(this) }
    // A tapped entry opens the entry editor under the sheet (Save, Delete).
    entry.value?.let { e -> LedgerEntryEditor(store, e, shift.id) { entry.value = null } }
    // Select (the sheet's own state) shows this shift's totals and closes the sheet.
    if (sheet.selectedState.value) {
        LaunchedEffect(shift.id) {
            selected.value = shift.id
            close()
        }
    }
}

/** The sheet's states and callbacks for [shift], kept while the same shift stays open. */
@Composable
private fun shiftSheet(shift: Shift, data: EarningsData, zone: ZoneId, now: Long, save: (Shift) -> Unit, close: () -> Unit, editEntry: (app.earnings.EarningEntry) -> Unit): ShiftEditSheet {
    val start = remember(shift.id) { mutableLongStateOf(shift.startMs) }
    val end = remember(shift.id) { mutableLongStateOf(shift.endMs ?: now) }
    val title = remember(shift.id) { mutableStateOf("") }
    val subtitle = remember(shift.id) { mutableStateOf("") }
    val note = remember(shift.id) { mutableStateOf(shift.note) }
    val selected = remember(shift.id) { mutableStateOf(false) }
    val open = shift.endMs == null
    val edited = shift.copy(startMs = start.longValue, endMs = if (open) null else end.longValue, note = note.value)
    val editedEnd = edited.endMs ?: now
    // Another shift's span (an open one runs until now) meets the edited span.
    val overlap = data.shifts.any { it.id != shift.id && it.startMs < editedEnd && (it.endMs ?: now) > edited.startMs }
    return ShiftEditSheet(
        shift.endInferred, shift.automatic, zone, start, open, end, overlap, shift,
        TimelineUtils.activeDuration(edited, now), title, false, subtitle, null, note,
        data.entries.filter { it.shiftId == shift.id }.sortedBy { it.atMs }, MarketRegistry.currentMarket.currencyCode,
        // A tapped entry opens the entry editor.
        editEntry, true,
        { UpdateAction(save, shift, open, shift.odoStartKm, shift.odoEndKm, start, end, note).invoke() }, close, selected,
        { save(shift.copy(endInferred = false)) },
        save, shift.odoStartKm, shift.odoEndKm,
    )
}

/** "Start – end" of a shift (the end's date only when it is another day), or the start and "running". */
@Composable
internal fun shiftLabel(shift: Shift, zone: ZoneId): String {
    val full = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
    val start = Instant.ofEpochMilli(shift.startMs).atZone(zone)
    val endMs = shift.endMs ?: return stringResource(R.string.shift_row_open, start.format(full))
    val end = Instant.ofEpochMilli(endMs).atZone(zone)
    val endText = if (end.toLocalDate() == start.toLocalDate()) end.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)) else end.format(full)
    return start.format(full) + " – " + endText
}
