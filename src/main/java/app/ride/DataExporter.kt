/*
 * Writes a timestamped backup zip into an exports folder in the app cache and returns a
 * DownloadResult rather than throwing. Older archives are pruned first, then
 * AppSupport.writeBackup streams the backup from an ExportData of the context; any failure is
 * logged, reported and returned as an error string.
 */
package app.ride

import android.content.Context
import app.offer.OfferCaptureLog
import app.telemetry.ErrorReporter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DataExporter(
    private val context: Context,
    private val includeSecrets: Boolean,
) {
    suspend fun export(): DownloadResult {
        try {
            val stamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
            val dir = File(context.cacheDir, "exports").apply { mkdirs() }
            // Keep only the first four archives in sort order; delete the rest.
            dir.listFiles()
                ?.sortedByDescending { it.lastModified() }
                ?.drop(4)
                ?.forEach { it.delete() }
            // Pruning runs before this file is created, so after a successful export up to five
            // archives remain.
            val out = File(dir, "ridesentinel-backup-$stamp.zip")
            try {
                out.outputStream().buffered().use { fileOut ->
                    AppSupport.writeBackup(fileOut, ExportData(context), stamp, includeSecrets)
                }
            } catch (e: Throwable) {
                // Don't leave a partial archive behind.
                out.delete()
                throw e
            }
            return DownloadResult(file = out, bytes = out.length(), error = null)
        } catch (e: Throwable) {
            OfferCaptureLog.log("export failed: ${e.message}")
            ErrorReporter.reportError(e, "export failed", mapOf("where" to "DataExporter.export", "strict" to includeSecrets.toString()))
            // With no exception message, the class name is used, so error is never null on this
            // path.
            return DownloadResult(file = null, bytes = 0, error = e.message ?: e.javaClass.simpleName)
        }
    }
}
