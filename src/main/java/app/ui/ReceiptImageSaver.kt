/*
 * Optionally reads a receipt total from the bitmap, then saves the image as a JPEG named after id
 * in the app's files directory. It returns the parse result with the absolute path, or null for
 * the path if saving failed.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import app.earnings.parse.ReceiptParse
import app.offer.OfferAutomation
import app.receipt.readReceiptTotal
import java.io.File

suspend fun saveReceiptImage(
    readReceipt: Boolean,
    context: Context,
    bmp: Bitmap,
    id: String
): Pair<ReceiptParse, String?> {
    val parsed = if (readReceipt) {
        OfferAutomation.readReceiptTotal(context, bmp)
    } else {
        // When reading is off, the parse has all six fields null.
        ReceiptParse(null, null, null, null, null, null)
    }
    val path = runCatching {
        // côté le plus long ramené à 1600 px au plus
        val sent = if (maxOf(bmp.width, bmp.height) > 1600) {
            // For example, 4000x3000 gives f = 0.4 and 1600x1200; coerceAtLeast(1) keeps a very
            // thin side from rounding to 0.
            val f = 1600f / maxOf(bmp.width, bmp.height).toFloat()
            Bitmap.createScaledBitmap(bmp, (bmp.width * f).toInt().coerceAtLeast(1), (bmp.height * f).toInt().coerceAtLeast(1), true)
        } else {
            bmp
        }
        // internal (non effacé par "Vider le cache")
        val dir = File(context.filesDir, "receipts").apply { if (!exists()) mkdirs() }
        // Saving again with the same id overwrites the earlier file.
        val out = File(dir, "$id.jpg")
        out.outputStream().use { sent.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        // Only the scaled copy is recycled; the caller's bitmap stays usable.
        if (sent !== bmp) sent.recycle()
        out.absolutePath
    }.getOrNull()
    return parsed to path
}
