package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.components.PickerField
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** A one-line text field with its label and, when given, a hint under it. */
@Composable
fun ShowTextField(value: String, onValueChange: (String) -> Unit, label: String, hint: String? = null) {
    OutlinedTextField(
        value,
        onValueChange,
        Modifier.fillMaxWidth(),
        label = { Text(label) },
        supportingText = hint?.let { { Text(it) } },
        singleLine = true,
    )
}

/**
 * A date and time in [zone]: the field shows [millis]; a tap picks a date, then a time, and
 * hands the new instant to [onChange].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowDateTimeField(label: String, millis: Long, zone: ZoneId, onChange: (Long) -> Unit) {
    val current = Instant.ofEpochMilli(millis).atZone(zone)
    val pickedDate = remember { mutableStateOf<LocalDate?>(null) }
    val pickingDate = remember { mutableStateOf(false) }
    PickerField(
        label,
        { pickingDate.value = true },
        value = current.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)),
    )
    if (pickingDate.value) {
        // The date picker works in UTC days.
        val dateState = rememberDatePickerState(current.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
        DatePickerDialog(
            onDismissRequest = { pickingDate.value = false },
            confirmButton = {
                TextButton(onClick = {
                    pickingDate.value = false
                    pickedDate.value = dateState.selectedDateMillis?.let { Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate() }
                }) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { pickingDate.value = false }) { Text(stringResource(android.R.string.cancel)) }
            },
        ) { DatePicker(dateState) }
    }
    val date = pickedDate.value
    if (date != null) {
        val timeState = rememberTimePickerState(current.hour, current.minute)
        DatePickerDialog(
            onDismissRequest = { pickedDate.value = null },
            confirmButton = {
                TextButton(onClick = {
                    pickedDate.value = null
                    onChange(date.atTime(LocalTime.of(timeState.hour, timeState.minute)).atZone(zone).toInstant().toEpochMilli())
                }) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { pickedDate.value = null }) { Text(stringResource(android.R.string.cancel)) }
            },
        ) { TimePicker(timeState) }
    }
}
