package app.ui

import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The content URI under which [file] is shared, from the app's FileProvider
 * (`<package>.fileprovider`); null when the provider cannot serve the file.
 */
class EarningsShareJob(private val host: OfferSender, private val file: File) {
    fun invoke(): Uri? = try {
        FileProvider.getUriForFile(host.context, host.context.packageName + ".fileprovider", file)
    } catch (e: IllegalArgumentException) {
        null
    }
}
