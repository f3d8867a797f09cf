/*
 * Draws the scrolling content of a bottom sheet that edits one shift, built from values and state
 * holders passed in by the caller. Flags decide which parts appear: the warning and hint, the end
 * date, the overlap note, the subtitle field and the duration line. The date and text fields write
 * straight back into the MutableLongState and MutableState objects, so the caller sees edits
 * without a save step. Buttons hand off to caller callbacks, and the reject button builds a
 * changed copy of the shift from the current field states before passing it on.
 */
package app.actions

import app.earnings.EarningEntry
import app.earnings.Shift
import app.entries.costEntryRow
import app.ui.ShowDateTimeField
import app.ui.ShowTextField
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.work.C_2
import java.time.ZoneId
import java.util.Locale
import com.galletia.ridesentinel.R

/** Content of the bottom sheet for editing a shift. */
class ShiftEditSheet(
    val hasWarning: Boolean,
    val showHint: Boolean,
    val zone: java.time.ZoneId,
    val startDate: MutableLongState,
    val hideDates: Boolean,
    val endDate: MutableLongState,
    val showOverlap: Boolean,
    val summary: Shift,
    val workedDurationMs: Long,
    val titleState: MutableState<String>,
    val showSubtitle: Boolean,
    val subtitleState: MutableState<String>,
    val subtitle: String?,
    val noteState: MutableState<String>,
    val entries: List<EarningEntry>,
    val currency: String,
    val onEntryClick: (EarningEntry) -> Unit,
    val editable: Boolean,
    val onSave: () -> Unit,
    val onCancel: () -> Unit,
    val selectedState: MutableState<Boolean>,
    val onConfirm: () -> Unit,
    val onRemoveAll: (Shift) -> Unit,
    val minKm: Double?,
    val maxKm: Double?,
) {
    /**
     * Redraws from the constructor values and the current state holders on every recomposition.
     * The scope parameter is not read.
     */
    @Composable
    operator fun invoke(
        scope: ColumnScope,
    ) {
        // Scrolling, IME padding and navigation bar padding keep the lower fields and buttons
        // reachable when the keyboard is open.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .imePadding()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(R.string.shift_sheet_title),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
            )
            // The hint is shown only inside the warning block, so showHint has no effect without
            // hasWarning.
            if (hasWarning) {
                C_2.b(null)
                Text(
                    text = stringResource(R.string.shift_sheet_warning),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                if (showHint) {
                    Text(
                        text = stringResource(R.string.shift_sheet_warning_hint),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // The start field always shows, and the date picked there is written into startDate.
            ShowDateTimeField(stringResource(R.string.col_shift_start), startDate.longValue, zone, { startDate.longValue = it })
            // With hideDates true, the end field, overlap note and subtitle field disappear, and
            // the reject copy gets a null end.
            if (!hideDates) {
                ShowDateTimeField(stringResource(R.string.col_shift_end), endDate.longValue, zone, { endDate.longValue = it })
                if (showOverlap) {
                    Text(
                        text = stringResource(R.string.shift_sheet_overlap),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Duration is shown only when pauses is non-empty. Negative values clamp to 0.
            // Hours are not wrapped at 24, and minutes are zero-padded. For example, 5,430,000 ms
            // gives 1 h and 1,830,000 ms left, which is 30 whole minutes, shown as "1:30".
            // Locale.ROOT keeps the digits ASCII.
            if (summary.pauses.isNotEmpty()) {
                // The duration comes from workedDurationMs, not from startDate and endDate, so
                // editing the date fields does not change it here.
                val dur = workedDurationMs.coerceAtLeast(0L)
                val dh = dur / 3_600_000L
                val dm = (dur % 3_600_000L) / 60_000L
                Text(
                    text = stringResource(R.string.shift_sheet_duration, "%d:%02d".format(Locale.ROOT, dh, dm)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // The name hint appears only when showSubtitle is true, the same flag that disables
            // the reject button.
            ShowTextField(
                value = titleState.value, onValueChange = { titleState.value = it },
                label = stringResource(R.string.shift_sheet_field_name),
                hint = if (showSubtitle) stringResource(R.string.shift_sheet_field_name_hint) else null,
            )
            // The subtitle text passed in is shown as this field's hint. Any non-null value also
            // disables the reject button.
            if (!hideDates) {
                ShowTextField(
                    value = subtitleState.value, onValueChange = { subtitleState.value = it },
                    label = stringResource(R.string.shift_sheet_field_subtitle), hint = subtitle,
                )
            }
            // Unlike the name and subtitle fields, the note is copied into the shift that the
            // reject button passes on.
            OutlinedTextField(
                value = noteState.value,
                onValueChange = { noteState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.shift_sheet_field_note)) },
            )
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            Text(
                text = stringResource(R.string.shift_sheet_actions_title),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall,
            )
            // The empty message and the entry rows never appear together, because forEach over an
            // empty list draws nothing.
            if (entries.isEmpty()) {
                Text(
                    text = stringResource(R.string.shift_sheet_actions_empty),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Each row is drawn non-editable unless editable is true, and its click passes that
            // same entry to onEntryClick.
            entries.forEach { item -> costEntryRow(item, currency, zone, false, { onEntryClick(item) }, editable) }
            // Save and cancel only call the caller's callbacks and read no field state here.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = onSave) { Text(stringResource(R.string.shift_sheet_save)) }
                OutlinedButton(onClick = onCancel) { Text(stringResource(R.string.shift_sheet_cancel)) }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With hasWarning true the select button is hidden, and otherwise it only sets
                // selectedState to true.
                if (!hasWarning) {
                    TextButton(onClick = { selectedState.value = true }) {
                        Text(stringResource(R.string.shift_sheet_select))
                    }
                }
                // The weighted spacer pushes confirm and reject to the end of the row.
                Spacer(Modifier.weight(1f))
                TextButton(onClick = onConfirm) { Text(stringResource(R.string.shift_sheet_confirm)) }
                // Only enabled while no field reports a problem.
                Button(
                    onClick = {
                        onRemoveAll(
                            summary.copy(
                                startMs = startDate.longValue,
                                endMs = if (hideDates) null else endDate.longValue,
                                odoStartKm = minKm,
                                odoEndKm = maxKm,
                                note = noteState.value,
                            )
                        )
                    },
                    enabled = !showOverlap && !showSubtitle && subtitle == null,
                ) {
                    // The reject button copies summary with the current start, the end, minKm and
                    // maxKm as odometer values and the note. For example, with no overlap and
                    // showSubtitle false, a non-null subtitle still disables it.
                    Text(stringResource(R.string.shift_sheet_reject))
                }
            }
        }
    }
}
