/*
 * Launches one coroutine in the caller's scope that marks the screen busy and decodes the image
 * behind a content URI on the IO dispatcher. It then hands the bitmap, the caller's state holders
 * and the source tag "camera" to the receipt parser. A failed decode only sets an error message.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.galletia.ridesentinel.R
import app.receipt.parseReceiptImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Decodes the camera shot at [uri], runs it through [parseReceiptImage] and deletes [photoFile] afterwards. */
internal fun CoroutineScope.importCameraPhoto(
    context: Context, busy: MutableState<Boolean>, statusMessage: MutableState<String?>, uri: Uri,
    apiKey: String, modelName: String, applyDirectly: Boolean,
    trusted: MutableState<Bitmap?>, success: MutableState<Boolean>, status: MutableState<String?>, line: MutableState<String?>,
    hash: MutableState<Double?>, centered: MutableState<String>, row: MutableState<String>, info: MutableState<Long>,
    photoFile: File,
) {
    launch {
        busy.value = true
        statusMessage.value = context.getString(R.string.import_fetch_preparing)
        // A missing stream and a decoding exception both end up as a null bitmap, so the else
        // branch handles either case.
        val bitmap: Bitmap? = withContext(Dispatchers.IO) {
            try {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (_: Exception) {
                null
            }
        }
        // The finally block clears busy whether parsing returns or throws, and on the read-error
        // path as well.
        try {
            if (bitmap != null) {
                parseReceiptImage(
                    apiKey, modelName, context, applyDirectly, trusted, success, status, line, hash, centered, row, info,
                    statusMessage, bitmap, "camera"
                )
            } else {
                statusMessage.value = context.getString(R.string.import_photo_read_error)
            }
        } finally {
            // The photo file is deleted on every path, once parsing returns, fails or is cancelled.
            withContext(NonCancellable + Dispatchers.IO) { photoFile.delete() }
            // Cleared only after the file deletion has finished.
            busy.value = false
        }
    }
}
