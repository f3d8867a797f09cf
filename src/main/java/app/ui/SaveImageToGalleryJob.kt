/*
 * Decodes an image from a URI on the IO dispatcher and hands the bitmap, along with the caller's
 * name, folder, watermark flag and editing states, to parseReceiptImage under the "gallery" tag.
 * Progress is reported through the saving and status states.
 */
package app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.receipt.parseReceiptImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.galletia.ridesentinel.R

suspend fun SaveImageToGalleryJob(
    context: Context,
    savingState: MutableState<Boolean>,
    statusState: MutableState<String?>,
    uri: Uri,
    fileName: String,
    folder: String,
    withWatermark: Boolean,
    watermarkState: MutableState<android.graphics.Bitmap?>,
    qualityState: MutableState<Boolean>,
    sizeState: MutableState<String?>,
    formatState: MutableState<String?>,
    cropState: MutableState<Double?>,
    rotationState: MutableState<String>,
    filterState: MutableState<String>,
    cornerState: MutableState<Long>,
) {
    // The flag and status are set before loading, so the UI shows progress during the decode.
    savingState.value = true
    statusState.value = context.getString(R.string.gallery_saving)
    val bitmap = withContext(Dispatchers.IO) {
        app.ordering.BitmapLoader.loadBitmap(context, uri)
    }
    // A null bitmap ends with a failure status, and no save is attempted.
    if (bitmap == null) {
        statusState.value = context.getString(R.string.gallery_save_failed)
    }
    else {
        parseReceiptImage(
            fileName, folder, context, withWatermark, watermarkState, qualityState, sizeState, formatState,
            cropState, rotationState, filterState, cornerState, statusState, bitmap, "gallery"
        )
    }
    // This is cleared after either branch, so the flag covers both the load and the save.
    savingState.value = false
}
