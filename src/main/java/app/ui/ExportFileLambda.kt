package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ride.DataExporter
import app.ride.DownloadResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// Runs the export off the main thread and publishes the outcome to the UI states.
suspend fun exportFile(context: Context, exportedFile: MutableState<File?>, exportMessage: MutableState<String>, exporting: MutableState<Boolean>) {
    // DataExporter runs its export on Dispatchers.IO; the
    // result is a DownloadResult.
    val result = withContext(Dispatchers.IO) { DataExporter(context, false).export() }
    exportedFile.value = result.file
    // A null file is treated as failure, and the message then shows result.error.
    exportMessage.value = if (result.file != null) "Exported ".plus(result.bytes / 1024).plus(" KB") else "Export failed: ".plus(result.error)
    // Cleared only after the file and message are set, so the UI never sees the export finished
    // without an outcome.
    exporting.value = false
    return
}
