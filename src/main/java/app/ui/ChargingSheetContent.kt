/*
 * Renders a scrollable form for creating or editing an expense, and every field reads and writes a
 * MutableState passed in by the caller, so the caller owns all form state while this composable
 * only changes it. Receipt images are requested through the gallery or camera launchers passed in.
 * This composable never writes receiptBitmap, scanning or scanStatus; it only reads them to choose
 * between the thumbnail, the capture buttons and the progress line. Save builds an Expense from
 * the current state values inside the given scope and passes it to onSave, Cancel resets receipt
 * state and calls onDismiss, and Delete only raises showDeleteConfirm.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.format.DateFormat
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.ordering.Expense
import app.ordering.ExpenseCategory
import app.ordering.ExpenseSource
import app.ordering.categoryLabel
import app.components.ActionButton
import app.components.PickerField
import app.components.SectionTitle
import app.components.OptionPicker as SegmentedPicker
import app.components.ColoredText as StatusText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Date
import com.galletia.ridesentinel.R

/**
 * A null existing means a new entry; it picks the title and serves as the fallback source at save.
 * saveEnabled is taken as given and is not derived from the fields here.
 */
@Composable
fun ChargingSheetContent(
    existing: Expense?,
    category: MutableState<ExpenseCategory>,
    amountText: MutableState<String>,
    description: MutableState<String>,
    note: MutableState<String>,
    odometerText: MutableState<String>,
    kwhText: MutableState<String>,
    ctx: Context,
    showDatePicker: MutableState<Boolean>,
    onDelete: ((Expense) -> Unit)?,
    showDeleteConfirm: MutableState<Boolean>,
    dateMillis: MutableState<Long>,
    receiptBitmap: MutableState<Bitmap?>,
    receiptRemoved: MutableState<Boolean>,
    receiptPath: MutableState<String?>,
    scope: CoroutineScope,
    receiptText: MutableState<String?>,
    receiptTotal: MutableState<Double?>,
    galleryLauncher: ManagedActivityResultLauncher<String, Uri?>,
    cameraUri: MutableState<Uri?>,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    scanning: MutableState<Boolean>,
    scanStatus: MutableState<String?>,
    expenseId: String,
    rate: Double?,
    currency: MutableState<String>,
    vehicleId: MutableState<String?>,
    onSave: (Expense) -> Unit,
    saveEnabled: Boolean,
    onDismiss: () -> Unit,
) {
    // Vertical scrolling lets the whole form be reached when the optional energy field and receipt
    // rows make it taller than the sheet.
    Column(
        Modifier.fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
            .padding(bottom = 24.dp)
    ) {
        Text(
            text = stringResource(if (existing == null) R.string.breakdown else R.string.ai_cfg_title),
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(Modifier.height(12.dp))

        // The labels are built from ExpenseCategory.entries in the same order, so picker index i
        // maps back to entries[i]; an enum value is always in entries, so selectedIndex is never
        // -1.
        val options = ExpenseCategory.entries.map { categoryLabel(it) }
        val selectedIndex = ExpenseCategory.entries.indexOf(category.value)
        SegmentedPicker(
            options,
            selectedIndex,
            { category.value = ExpenseCategory.entries[it] },
            Modifier.padding(horizontal = 0.dp)
        )
        Spacer(Modifier.height(12.dp))

        // The text is kept exactly as typed; the Decimal keyboard only changes the soft keyboard,
        // so pasted or non-numeric text can still reach this state.
        OutlinedTextField(
            value = amountText.value,
            onValueChange = { amountText.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Amount") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true
        )
        Spacer(Modifier.height(10.dp))

        OutlinedTextField(
            value = description.value,
            onValueChange = { description.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Description") },
            singleLine = true
        )
        Spacer(Modifier.height(10.dp))

        OutlinedTextField(
            value = note.value,
            onValueChange = { note.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Note") },
            singleLine = false
        )
        Spacer(Modifier.height(10.dp))

        OutlinedTextField(
            value = odometerText.value,
            onValueChange = { odometerText.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Odometer") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true
        )

        // The energy field only applies to charging expenses.
        if (category.value == ExpenseCategory.CHARGING) {
            // Hiding the field does not clear kwhText, and save reads it for every category, so a
            // value typed before switching away from CHARGING is still saved as kwh.
            Spacer(Modifier.height(10.dp))
            OutlinedTextField(
                value = kwhText.value,
                onValueChange = { kwhText.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Energy (kWh)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true
            )
        }

        Spacer(Modifier.height(14.dp))
        // The date is shown in the device's locale date format; tapping the field only sets
        // showDatePicker, and the composable itself never changes dateMillis.
        val dateLabel = stringResource(2131756206)
        val dateText = DateFormat.getDateFormat(ctx).format(Date(dateMillis.value))
        PickerField(
            dateLabel,
            { showDatePicker.value = true },
            Modifier.padding(horizontal = 0.dp),
            dateText
        )

        Spacer(Modifier.height(10.dp))
        SectionTitle(stringResource(2131756220))
        Spacer(Modifier.height(6.dp))

        // A non-null bitmap shows the thumbnail with Remove; otherwise the Gallery and Camera
        // buttons are shown.
        if (receiptBitmap.value != null) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The non-null assertion relies on the check above, which reads the same state in
                // the same composition pass.
                Image(
                    bitmap = receiptBitmap.value!!.asImageBitmap(),
                    contentDescription = stringResource(2131756220),
                    modifier = Modifier.size(72.dp).clip(RoundedCornerShape(10.dp))
                )
                Spacer(Modifier.width(12.dp))
                // Remove marks receiptRemoved and clears path, text and total. With receiptTotal
                // null, a later save takes its source from existing, or MANUAL for a new entry,
                // instead of RECEIPT.
                TextButton(
                    onClick = {
                        scope.launch {
                            receiptRemoved.value = true
                            receiptPath.value = null
                            receiptText.value = null
                            receiptTotal.value = null
                        }
                    }
                ) {
                    Text("Remove")
                }
            }
        } else {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both capture buttons are disabled while scanning is true, so no second image can
                // be requested during a scan.
                OutlinedButton(
                    onClick = { galleryLauncher.launch("image/*") },
                    enabled = !scanning.value
                ) {
                    Text("Gallery")
                }
                // The camera contract returns only a success flag, so the target URI is created
                // first and stored in cameraUri, where the result handling can find the captured
                // file.
                OutlinedButton(
                    onClick = {
                        val uri = createReceiptUri(ctx)
                        cameraUri.value = uri
                        cameraLauncher.launch(uri)
                    },
                    enabled = !scanning.value
                ) {
                    Text("Camera")
                }
            }
        }

        // While scanning, a spinner appears with scanStatus or a default string. After scanning
        // ends, a non-null scanStatus stays visible as plain status text.
        if (scanning.value) {
            Spacer(Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                Spacer(Modifier.width(8.dp))
                val status = scanStatus.value
                StatusText(status ?: stringResource(2131756219))
            }
        } else if (scanStatus.value != null) {
            Spacer(Modifier.height(8.dp))
            StatusText(scanStatus.value!!)
        }

        Spacer(Modifier.height(20.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            ActionButton(
                stringResource(2131756222),
                {
                    scope.launch {
                        // The source is RECEIPT whenever receiptTotal is set, otherwise the
                        // existing expense's source, otherwise MANUAL; for example, a new entry
                        // with no scan is saved as MANUAL. The description field is stored as
                        // vendor, and amount comes from rate, with 0.0 when rate is null.
                        onSave(
                            Expense(
                                id = expenseId,
                                category = category.value,
                                atMs = dateMillis.value,
                                currency = currency.value,
                                vendor = description.value,
                                note = note.value,
                                odometerKm = odometerText.value.toDoubleOrNull(),
                                kwh = kwhText.value.toDoubleOrNull(),
                                amount = rate ?: 0.0,
                                source = if (receiptTotal.value != null) ExpenseSource.RECEIPT else existing?.source ?: ExpenseSource.MANUAL,
                                receiptPath = receiptPath.value,
                            )
                        )
                    }
                },
                Modifier.weight(1f),
                enabled = saveEnabled
            )
            // Cancel resets receiptRemoved to false and receiptPath to null before dismissing, so
            // state holders that outlive the sheet do not carry a pending removal or path into the
            // next opening.
            ActionButton(
                stringResource(2131756204),
                {
                    receiptRemoved.value = false
                    receiptPath.value = null
                    onDismiss()
                },
                Modifier.weight(1f),
                outlined = true
            )
        }

        // The Delete button appears only when onDelete is supplied, and it only sets
        // showDeleteConfirm; onDelete itself is never called in this composable.
        if (onDelete != null) {
            Spacer(Modifier.height(10.dp))
            TextButton(
                onClick = { showDeleteConfirm.value = true },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Delete")
            }
        }
    }
}
