/*
 * Passes offer_captures.txt from app-private storage to the capture log's loadCaptures while
 * holding its file lock.
 */
package app.ui

import android.content.Context
import app.offer.DebugLog as OfferCaptureLog
import java.io.File

class OfferCaptureCleaner(private val context: Context) {
    suspend fun invoke() {
        // Any other code synchronizing on the same fileLock cannot touch the file during this
        // call.
        synchronized(OfferCaptureLog.fileLock) {
            OfferCaptureLog.loadCaptures(
                File(
                    context.filesDir,
                    "offer_captures.txt"
                )
            )
        }
    }
}
