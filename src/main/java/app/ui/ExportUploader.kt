package app.ui

import android.content.Context
import app.ride.BackupUploader
import app.ride.DataExporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Uploads the last export, or a fresh one, and reports the outcome in [uploadState]. */
private class ExportUploader(
    private val fileState: androidx.compose.runtime.MutableState<File?>,
    private val uploadState: androidx.compose.runtime.MutableState<String?>,
    private val busyFlag: androidx.compose.runtime.MutableState<Boolean>,
    private val context: Context,
) {

    suspend fun upload() {
        // A previous export is reused only while its file still exists; otherwise a fresh export
        // is made and remembered.
        val existing = fileState.value?.takeIf { it.exists() }

        val target = existing ?: withContext(Dispatchers.IO) {
            DataExporter(context = context, includeSecrets = false).export()
        }.file.also { fileState.value = it }

        // A null target means the exporter produced no file.
        uploadState.value = if (target == null) {
            "Nothing to upload"
        } else {
            withContext(Dispatchers.IO) {
                BackupUploader(context, target).upload()
            }.message
        }
        // Cleared only after the outcome message is published.
        busyFlag.value = false
    }
}
