/*
 * Restores backups and takes a safety copy beforehand. restoreBackup builds every dependency from
 * the application context: database, settings, profiles, broker session, app graph and the
 * earnings.json file. It passes them to BackupRestorer and returns its RestoreDone or
 * RestoreFailed unchanged. A failure is also sent to ErrorReporter, tagged with the stage it
 * failed at. Export and import work is moved onto the IO dispatcher.
 */
package app.ride

import android.app.Application
import android.content.Context
import android.net.Uri
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.offer.OfferCaptureLog
import app.setup.AppGraphAccess
import app.telemetry.ErrorReporter
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Restores a backup, taking a safety copy of the current data first.
 */
object BackupRestore {

  val mutex = Mutex()

  /**
   * Exports the current data into filesDir/safety as a "before-restore-" zip and keeps only
   * the three newest of those copies. Throws if the export or the copy fails.
   */
  suspend fun createSafetyCopy(context: Context): File {
    val exported = withContext(Dispatchers.IO) { BackupManager.exportData(context, true) }
    // A null export file becomes an IOException carrying the export's own error text, or "export
    // failed" when it has none.
    val staged = exported.file ?: throw IOException(exported.error ?: "export failed")

    val dir = File(context.filesDir, "safety").apply { mkdirs() }
    // The fixed US locale keeps the stamp's digits ASCII on every device; two copies made in the
    // same second get the same name.
    val stamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
    val copy = File(dir, "before-restore-$stamp.zip")

    // The copy fallback covers a rename that fails; with overwrite false it throws if a copy of
    // that name already exists.
    if (!staged.renameTo(copy)) {
      staged.copyTo(copy, overwrite = false)
      staged.delete()
    }
    // length() is also 0 for a file that does not exist, so a failed copy is caught here too.
    if (copy.length() <= 0) throw IOException("empty safety copy")

    // The new copy is included in the count, so with five copies present the two oldest by
    // modification time are deleted; a null listing skips pruning.
    dir.listFiles()
      ?.filter { it.name.startsWith("before-restore-") }
      ?.sortedWith(compareByDescending<File> { it.lastModified() })
      ?.drop(3)
      ?.forEach { it.delete() }

    return copy
  }

  suspend fun restoreBackup(context: Context, contents: BackupContents): RestoreResult {
    val appContext = context.applicationContext
    val db = AppDb.getDatabase(appContext)
    val settings = SettingsRepository(appContext)
    val profiles = ProfileRepository(appContext)
    val session = BrokerSessionStore(appContext)
    val graph = AppGraphAccess.getAppGraph(appContext)
    val earningsFile = File(appContext.filesDir, "earnings.json")
    val result = BackupRestorer.restoreBackup(
      BackupRestorer.Deps(appContext, graph, settings, profiles, session, earningsFile, db, contents),
    )
    return when (result) {
      is RestoreDone -> {
        OfferCaptureLog.log(
          "restore: ${contents.offers.size} offers, ${contents.trips.size} trips, ${contents.expenses.size} expenses " +
            "from ${contents.manifest.exportedAt}; safety copy ${result.safetyCopy.name}",
        )
        result
      }

      is RestoreFailed -> {
        OfferCaptureLog.log(
          "restore failed at ${result.stage}: ${result.error.javaClass.simpleName}",
        )
        // The stage goes into the "where" tag so reports can be told apart by where the restore
        // stopped.
        ErrorReporter.reportError(
          result.error,
          "restore failed",
          mapOf("where" to "BackupRestore.${result.stage}"),
        )
        result
      }
    }
  }

  /**
   * Runs the import on the IO dispatcher and returns whatever BackupManager.importBackup returns.
   */
  suspend fun importFromUri(application: Application, uri: Uri) =
    withContext(Dispatchers.IO) { BackupManager.importBackup(application, uri) }
}
