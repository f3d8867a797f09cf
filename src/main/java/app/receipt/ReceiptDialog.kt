@file:JvmName("ReceiptUtilKt")
@file:JvmMultifileClass

package app.receipt

import android.app.DatePickerDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.unit.dp
import app.components.ActionRow
import app.components.SectionTitle
import app.earnings.parse.NumberParser
import app.market.MarketRegistry
import app.ordering.Expense
import app.ordering.ExpenseCategory
import app.ordering.categoryLabel
import app.ride.ExpenseRepository
import app.ui.CameraCaptureCallback
import app.ui.ChargingSheetContent
import app.ui.DelegatingAction
import app.ui.InsertRecordJob
import app.ui.NoteFieldProvider
import app.ui.SaveImageToGalleryJob
import app.ui.receiptCaptureFile
import com.galletia.ridesentinel.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/** The receipt sheet's number text (NoteFieldProvider imports it under the facade name `ReceiptUtilKt`). */
object ReceiptFormat {
    /** A stored number as the sheet's text fields show it: at most two decimals, a dot, no grouping; null if not finite. */
    fun formatNumber(value: Double): String? =
        if (value.isFinite()) BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() else null
}

@Suppress("UNCHECKED_CAST")
@Composable
private fun <T> field(existing: Expense?, index: Int): T = remember(existing) { NoteFieldProvider(existing, index).invoke() } as T

/**
 * The add/edit expense dialog: [ChargingSheetContent] over the fields [NoteFieldProvider] fills
 * from [existing] (new ones when null). A receipt from the camera ([CameraCaptureCallback]) or the
 * gallery ([SaveImageToGalleryJob]) is read into the fields ([saveDirectly] saves one with a total
 * at once). Save hands the expense to [onSave]; [onDelete] (editing only) after a confirmation.
 */
@Composable
fun ReceiptDialog(existing: Expense?, onDismiss: () -> Unit, onSave: (Expense) -> Unit, onDelete: ((Expense) -> Unit)?, saveDirectly: Boolean) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val expenseId: String = field(existing, 0)
    val category: MutableState<ExpenseCategory> = field(existing, 1)
    val amountText: MutableState<String> = field(existing, 2)
    val description: MutableState<String> = field(existing, 3)
    val note: MutableState<String> = field(existing, 4)
    val odometerText: MutableState<String> = field(existing, 5)
    val kwhText: MutableState<String> = field(existing, 6)
    val receiptPath: MutableState<String?> = field(existing, 7)
    val dateMillis: MutableState<Long> = field(existing, 8)
    val receiptBitmap = remember(existing) { mutableStateOf<Bitmap?>(existing?.receiptPath?.let { BitmapFactory.decodeFile(it) }) }
    val receiptRemoved = remember { mutableStateOf(false) }
    val receiptText = remember { mutableStateOf<String?>(null) }
    val receiptTotal = remember { mutableStateOf<Double?>(null) }
    val scanning = remember { mutableStateOf(false) }
    val scanStatus = remember { mutableStateOf<String?>(null) }
    val showDatePicker = remember { mutableStateOf(false) }
    val showDeleteConfirm = remember { mutableStateOf(false) }
    val cameraUri = remember { mutableStateOf<Uri?>(null) }
    val cameraPath = remember { mutableStateOf<String?>(null) }
    val currency = remember { mutableStateOf(existing?.currency ?: MarketRegistry.currentMarket.currencyCode) }
    val vehicleId = remember { mutableStateOf<String?>(null) }

    val capture = CameraCaptureCallback(ctx, scope, cameraPath, scanning, scanStatus, expenseId, currency.value, saveDirectly,
        receiptBitmap, receiptRemoved, receiptPath, receiptText, receiptTotal, amountText, kwhText, dateMillis)
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        // The shot was written to the file behind the URI the sheet launched with.
        cameraPath.value = cameraUri.value?.let { receiptCaptureFile(ctx).path }
        cameraUri.value = null
        capture.invoke(ok)
    }
    val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch {
            SaveImageToGalleryJob(ctx, scanning, scanStatus, uri, expenseId, currency.value, saveDirectly, receiptBitmap,
                receiptRemoved, receiptPath, receiptText, receiptTotal, amountText, kwhText, dateMillis)
        }
    }
    // Remove clears the receipt's data; the picture goes with it.
    LaunchedEffect(receiptRemoved.value) { if (receiptRemoved.value) receiptBitmap.value = null }
    if (showDatePicker.value) LaunchedEffect(Unit) {
        val c = Calendar.getInstance().apply { timeInMillis = dateMillis.value }
        DatePickerDialog(ctx, { _, y, m, d -> c.set(y, m, d); dateMillis.value = c.timeInMillis },
            c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
            .apply { setOnDismissListener { showDatePicker.value = false } }.show()
    }
    val amount = NumberParser.parseNumber(amountText.value)
    // Closing the sheet drops a pending camera shot first (kind 0: the dialog, kind 1: Cancel).
    val dismissAction = remember(onDismiss) { DelegatingAction(onDismiss, cameraPath, cameraUri, 0) }
    val cancelAction = remember(onDismiss) { DelegatingAction(onDismiss, cameraPath, cameraUri, 1) }
    Dialog({ dismissAction.invoke() }, DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(shape = RoundedCornerShape(16.dp)) {
            ChargingSheetContent(existing, category, amountText, description, note, odometerText, kwhText, ctx, showDatePicker,
                onDelete, showDeleteConfirm, dateMillis, receiptBitmap, receiptRemoved, receiptPath, scope, receiptText, receiptTotal,
                galleryLauncher, cameraUri, cameraLauncher, scanning, scanStatus, expenseId, amount, currency, vehicleId, onSave,
                amount != null && amount > 0.0 && !scanning.value, { cancelAction.invoke() })
        }
    }
    if (showDeleteConfirm.value && existing != null && onDelete != null) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirm.value = false },
            confirmButton = { TextButton({ showDeleteConfirm.value = false; onDelete(existing) }) { Text(stringResource(R.string.expense_delete)) } },
            dismissButton = { TextButton({ showDeleteConfirm.value = false }) { Text(stringResource(R.string.charging_cancel)) } },
            text = { Text(stringResource(R.string.expense_delete_confirm)) },
        )
    }
}

/**
 * The Earnings tab's expenses: the stored rows, newest first (a row opens it in [ReceiptDialog]),
 * and "Add expense".
 */
@Composable
fun ExpensesSection() {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val repository = remember { ExpenseRepository(ctx) }
    val expenses by repository.expensesFlow.collectAsState(initial = emptyList())
    val open = remember { mutableStateOf(false) }
    val editing = remember { mutableStateOf<Expense?>(null) }
    val close = { open.value = false; editing.value = null }
    SectionTitle(stringResource(R.string.expenses_section_title))
    ActionRow(stringResource(R.string.breakdown), { editing.value = null; open.value = true })
    for (e in expenses) {
        val amount = String.format(Locale.getDefault(), "%.2f %s", e.amount, e.currency)
        ActionRow("$amount · ${categoryLabel(e.category)}", { editing.value = e; open.value = true },
            subtitle = listOf(DateFormat.getDateInstance(DateFormat.SHORT).format(Date(e.atMs)), e.vendor).filter { it.isNotEmpty() }.joinToString(" · "))
    }
    if (open.value) {
        val existing = editing.value
        ReceiptDialog(existing, close,
            { e -> scope.launch { InsertRecordJob(repository, e).invoke(); close() } },
            existing?.let { { e: Expense -> scope.launch { repository.deleteExpense(e.id); close() } } },
            false)
    }
}

/**
 * The receipt sheet's close ([app.ui.DelegatingAction]: the dialog's dismiss and the sheet's
 * Cancel): a camera shot still pending in [tempPath] (the temporary capture file,
 * [receiptCaptureFile]) is deleted and the capture's states cleared, then [popAction] closes it.
 */
fun deleteTempFileIfNeeded(popAction: () -> Unit, tempPath: MutableState<String?>, tempUri: MutableState<Uri?>) {
    val path = tempPath.value
    tempPath.value = null
    tempUri.value = null
    if (path != null) runCatching { java.io.File(path).delete() }
    popAction()
}
