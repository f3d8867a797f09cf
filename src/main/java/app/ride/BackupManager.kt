package app.ride

import android.app.Application
import android.content.Context
import android.net.Uri
import java.io.BufferedInputStream
import parsing.FeatureParser

/** Makes backups and reads them back. */
object BackupManager {

    /** Writes a backup ZIP of the current data ([DataExporter]); [includeSecrets]: the full copy. */
    suspend fun exportData(context: Context, includeSecrets: Boolean): DownloadResult =
        DataExporter(context, includeSecrets).export()

    /**
     * Reads and checks the backup at [uri] ([BackupReader]). A file that cannot be opened is
     * refused as [BackupErrorCode.NOT_A_BACKUP]; a refused backup throws [ImportException].
     */
    fun importBackup(application: Application, uri: Uri): BackupContents {
        val stream = try {
            application.contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            // A missing file, a revoked grant or an unknown provider.
            throw ImportException(BackupErrorCode.NOT_A_BACKUP, name = "open")
        } ?: throw ImportException(BackupErrorCode.NOT_A_BACKUP, name = "open")
        return BufferedInputStream(stream).use { BackupReader.readBackup(it, FeatureParser(application)) }
    }
}

/** Reads the backup at [uri], off the main thread ([BackupRestore.importFromUri]). */
suspend fun BackupRestore.readBackup(application: Application, uri: Uri): BackupContents =
    importFromUri(application, uri)
