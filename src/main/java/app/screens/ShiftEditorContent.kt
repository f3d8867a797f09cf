package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.components.HintText
import app.earnings.Bucket
import app.shift.ShiftEntry
import app.shift.ShiftSummary
import app.ui.OfferUiHelpers
import app.util.formatMoney
import app.util.parseDecimal
import java.text.DateFormat
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The shift editor's form (inside OfferUiHelpers.ShiftEditorSheet): day, platform, amounts, trips,
 * distance and note, each field's error under it; Save builds the [ShiftEntry] once every field
 * reads, Delete asks first (the sheet shows the confirmation).
 */
@Composable
fun ShiftEditorContent(
    entry: ShiftEntry?,
    summary: ShiftSummary?,
    suggestedStart: Long?,
    currency: String,
    locale: Locale,
    recentEntries: List<ShiftEntry>?,
    noteText: MutableState<String>,
    earningsText: MutableState<String>,
    earningsError: Boolean,
    tipsText: MutableState<String>,
    tipsError: Boolean,
    hoursText: MutableState<String>,
    tripsText: MutableState<String>,
    tripsError: Boolean,
    distanceText: MutableState<String>,
    distanceError: Boolean,
    title: String?,
    zoneId: ZoneId?,
    dateState: MutableLongState,
    platformOptions: List<Bucket>,
    platformState: MutableState<Bucket>,
    deleteConfirmShown: MutableState<Boolean>,
    onDismiss: () -> Unit,
    submitAttempted: MutableState<Boolean>,
    earnings: Long?,
    tips: Long?,
    onSave: (ShiftEntry) -> Unit,
    trips: Int?,
    distance: Double?,
) {
    val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale).apply {
        if (zoneId != null) timeZone = TimeZone.getTimeZone(zoneId)
    }
    val hours = if (hoursText.value.isBlank()) null else parseDecimal(hoursText.value, locale)
    val hoursError = !hoursText.value.isBlank() && hours == null
    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(title ?: "Shift", style = MaterialTheme.typography.titleLarge)
        Text(dateFormat.format(Date(dateState.longValue)), style = MaterialTheme.typography.titleSmall)
        if (suggestedStart != null && suggestedStart != dateState.longValue) {
            TextButton(onClick = { dateState.longValue = suggestedStart }) {
                Text(dateFormat.format(Date(suggestedStart)))
            }
        }
        if (summary != null && summary.shifts > 0) {
            HintText("${summary.shifts} × · ${formatMoney(summary.earnings + summary.tips, locale, fractionDigits(currency))} $currency · ${summary.trips}")
        }
        OfferUiHelpers.ChipFlowRow {
            for (p in platformOptions) {
                FilterChip(selected = platformState.value == p, onClick = { platformState.value = p }, label = app.actions.AlertScreenLambda(p, 1) as @Composable () -> Unit)
            }
        }
        Field(earningsText, "Earnings ($currency)", earningsError)
        Field(tipsText, "Tips ($currency)", tipsError)
        Field(hoursText, "Hours", hoursError)
        Field(tripsText, "Trips", tripsError)
        Field(distanceText, "Distance (km)", distanceError)
        OutlinedTextField(value = noteText.value, onValueChange = { noteText.value = it }, label = { Text("Note") }, modifier = Modifier.fillMaxWidth())
        recentEntries?.take(3)?.forEach { recent ->
            HintText(dateFormat.format(Date(recent.date)) + " · " + recent.platform.label + " · " +
                formatMoney(recent.earnings, locale, fractionDigits(currency)))
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (entry != null) TextButton(onClick = { deleteConfirmShown.value = true }) { Text("Delete") }
            TextButton(onClick = onDismiss) { Text("Cancel") }
            Button(onClick = {
                submitAttempted.value = true
                if (earnings != null && tips != null && !tripsError && !distanceError && !hoursError) {
                    onSave(
                        ShiftEntry(
                            id = entry?.id ?: UUID.randomUUID().toString(),
                            platform = platformState.value,
                            date = dateState.longValue,
                            earnings = earnings,
                            tips = tips,
                            hours = hours,
                            trips = trips,
                            distanceKm = distance,
                            note = noteText.value.trim().ifEmpty { null },
                            title = title,
                        ),
                    )
                }
            }) { Text("Save") }
        }
    }
}

@Composable
private fun Field(state: MutableState<String>, label: String, error: Boolean) {
    OutlinedTextField(
        value = state.value, onValueChange = { state.value = it }, label = { Text(label) },
        isError = error, singleLine = true, modifier = Modifier.fillMaxWidth(),
        supportingText = if (error) ({ Text("Check this value") }) else null,
    )
}

/** The currency's minor digits (2 when unknown), as the sheet computes them. */
private fun fractionDigits(currency: String): Int =
    runCatching { java.util.Currency.getInstance(currency.trim().uppercase(Locale.ROOT)).defaultFractionDigits }
        .getOrNull()?.takeIf { it >= 0 } ?: 2
