@file:JvmName("ReceiptUtilKt")
@file:JvmMultifileClass

package app.receipt

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.earnings.parse.ReceiptParse
import app.earnings.parse.ReceiptParser
import app.offer.OfferAutomation
import app.ordering.Expense
import app.ordering.ExpenseCategory
import app.ordering.ExpenseSource
import app.ride.ExpenseRepository
import app.ui.InsertRecordJob
import app.ui.saveReceiptImage
import com.galletia.ridesentinel.R
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import imaging.OcrBitmapPreprocessor
import java.time.ZoneId
import java.util.Currency
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

private val receiptRecognizer = lazy { TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS) }

/**
 * The text lines of a receipt photo, top to bottom (empty when nothing could be read). The
 * whole photo is read (no crop), scaled as the offer frames are.
 */
suspend fun readReceiptLines(bitmap: Bitmap): List<String> {
    val frame = runCatching { OcrBitmapPreprocessor.preprocess(bitmap, false, 0, false, 0.65f) }.getOrNull() ?: return emptyList()
    val image = runCatching { InputImage.fromBitmap(frame.bitmap, 0) }.getOrNull() ?: return emptyList<String>().also { frame.release() }
    return suspendCancellableCoroutine { cont ->
        receiptRecognizer.value.process(image)
            .addOnSuccessListener { text ->
                frame.release()
                cont.resume(
                    text.textBlocks.flatMap { it.lines }.sortedBy { it.boundingBox?.top ?: 0 }
                        .map { it.text.trim() }.filter { it.isNotEmpty() },
                )
            }
            .addOnFailureListener {
                frame.release()
                cont.resume(emptyList())
            }
    }
}

/** What a receipt photo says (total, date, vendor, kWh, category, currency); see [ReceiptParser]. Called as `OfferAutomation.readReceiptTotal`. */
suspend fun OfferAutomation.readReceiptTotal(context: Context, bitmap: Bitmap): ReceiptParse =
    ReceiptParser.parseReceipt(readReceiptLines(bitmap), System.currentTimeMillis(), ZoneId.systemDefault())

/**
 * Reads the receipt [bitmap] (from the camera or the gallery, [source]) for the expense
 * [expenseId] kept in [currency]: the photo is kept as the expense's receipt and the sheet's
 * receipt fields ([receiptBitmap], [receiptRemoved], [receiptPath], [receiptText],
 * [receiptTotal]) and its amount, kWh and date fields are filled from what the receipt says.
 * An amount shown in another currency than [currency] is kept as the receipt total only.
 * With [saveDirectly] a receipt with a total is saved as the expense right away.
 * [status] says how it went.
 */
suspend fun parseReceiptImage(
    expenseId: String,
    currency: String,
    context: Context,
    saveDirectly: Boolean,
    receiptBitmap: MutableState<Bitmap?>,
    receiptRemoved: MutableState<Boolean>,
    receiptPath: MutableState<String?>,
    receiptText: MutableState<String?>,
    receiptTotal: MutableState<Double?>,
    amountText: MutableState<String>,
    kwhText: MutableState<String>,
    dateMillis: MutableState<Long>,
    status: MutableState<String?>,
    bitmap: Bitmap,
    source: String,
) {
    status.value = context.getString(R.string.charging_scanning)
    val lines = readReceiptLines(bitmap)
    val now = System.currentTimeMillis()
    val parsed = ReceiptParser.parseReceipt(lines, now, ZoneId.systemDefault())
    val path = saveReceiptImage(false, context, bitmap, expenseId).second

    receiptBitmap.value = bitmap
    receiptRemoved.value = false
    receiptPath.value = path
    receiptText.value = lines.joinToString("\n").ifEmpty { null }
    receiptTotal.value = parsed.total
    val sameCurrency = parsed.currency == null ||
        runCatching { Currency.getInstance(currency.uppercase(Locale.ROOT)).getSymbol(Locale.ROOT).endsWith(parsed.currency!!) }.getOrDefault(false) ||
        parsed.currency == "$" && currency.uppercase(Locale.ROOT).endsWith("D")
    val total = parsed.total?.takeIf { sameCurrency }
    if (total != null) amountText.value = String.format(Locale.ROOT, "%.2f", total)
    parsed.kwh?.let { kwhText.value = String.format(Locale.ROOT, "%.2f", it) }
    parsed.dateMs?.let { dateMillis.value = it }

    if (total == null) {
        status.value = context.getString(if (lines.isEmpty()) R.string.receipt_scan_no_text else R.string.receipt_scan_no_total)
        return
    }
    if (saveDirectly) {
        val expense = Expense(
            expenseId, parsed.dateMs ?: now, parsed.category ?: ExpenseCategory.OTHER, total, currency,
            parsed.vendor.orEmpty(), "", null, parsed.kwh, ExpenseSource.RECEIPT, path,
        )
        InsertRecordJob(ExpenseRepository(context), expense).invoke()
        status.value = context.getString(R.string.receipt_scan_saved, amountText.value)
    } else {
        status.value = context.getString(R.string.receipt_scan_read, amountText.value)
    }
}
