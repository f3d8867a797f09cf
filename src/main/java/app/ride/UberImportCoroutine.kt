/*
 * Imports an export zip from a content Uri through a repository over the trip DAO, then corrects
 * the decline journal from all stored trips and saves a timed report. On any exception the error
 * is reported by type only, an error report is saved, and the stats counted so far are still
 * returned.
 */
package app.ride

import android.app.Application
import android.net.Uri
import app.credentials.CredentialException
import app.telemetry.ErrorReporter
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlinx.coroutines.flow.first

internal class UberImportCoroutine(
    private val application: Application,
    private val uri: Uri,
) {
    suspend fun execute(): ImportResult {
        val started = System.currentTimeMillis()
        val stats = ImportStats()
        val repository = LicenseRepository(AppDb.get(application).tripDao())
        try {
            // A null stream from the resolver becomes an exception, so it takes the error path
            // below.
            val input = application.contentResolver.openInputStream(uri)
                ?: throw IllegalArgumentException("Unable to open selected export")
            input.use {
                // File, parsed and inserted counts land in stats, which both the report and the
                // returned result read.
                CsvParser.importExportZip(it, repository, stats, RunState())
            }
            // The trip rows settle the outcome credits of the watched offers.
            DeclineJournal.correctFromTrips(application, AppDb.get(application).tripDao().all().first(), OfferAccessibilityService.instance)
            // Duration covers parsing and the journal correction, measured from the start of
            // execute.
            val durationMs = System.currentTimeMillis() - started
            ReportRedactor.saveReport(
                application,
                "uber_import",
                "local_zip",
                "files=${stats.files.size} parsed=${stats.parsed}",
                "ok",
                null,
                durationMs,
                "inserted=${stats.inserted}",
            )
            return stats.toResult()
        } catch (e: Exception) {
            // Only the exception type is reported; the original stack trace is carried over
            val safe = CredentialException("Uber import failed: ${e.javaClass.simpleName}").also { it.stackTrace = e.stackTrace }
            ErrorReporter.reportError(safe, "Uber import failed", mapOf("where" to "UberImporter"))
            val durationMs = System.currentTimeMillis() - started
            ReportRedactor.saveReport(application, "uber_import", "local_zip", "streaming zip parse", "error", null, durationMs, e.javaClass.simpleName)
            return stats.toResult()
        }
    }
}
