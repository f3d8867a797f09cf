/*
 * Builds a URI for the file off the main thread, then opens a share chooser that sends that URI
 * with the given MIME type.
 */
package app.ui

import android.content.Intent
import app.ui.EarningsShareJob
import com.galletia.ridesentinel.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ShareFileLauncher(
    private val host: OfferSender,
    private val file: File,
    private val mimeType: String
) {
    suspend fun invoke() {
        val uri = withContext(Dispatchers.IO) {
            EarningsShareJob(
                host,
                file
            ).invoke()
        }
        // A null URI ends the call silently, with no chooser shown.
        if (uri != null) {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(Intent.EXTRA_STREAM, uri)
                // Grants the receiving app read access to the URI; without it the target could not
                // open the stream.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // Any failure to start the chooser is swallowed, so the call simply ends.
            try {
                // NEW_TASK on the chooser lets startActivity run from a context that is not an
                // Activity.
                host.context.startActivity(
                    Intent.createChooser(
                        intent,
                        host.context.getString(R.string.action_share)
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (_: Throwable) {
            }
        }
    }
}
