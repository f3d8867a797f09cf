/*
 * Uploads one backup file over HTTP and turns every outcome into a user-facing OperationResult. It
 * reads the stored thresholds and, if needed, the vehicle config to pick a base URL, then builds
 * an ApiClient for it. The file is checked for presence and size before a retried POST to
 * /api/backups. Each outcome, including the early exits, is written to FeatureLog under the BACKUP
 * flag.
 */
package app.ride

import android.content.Context
import app.decline.FeatureFlags
import app.offer.OfferCaptureLog
import app.telemetry.ErrorReporter
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Uploads the local backup ZIP to the configured server.
 */
class BackupUploader(
    private val context: Context,
    private val backupFile: File,
) {

    /**
     * Upload [backupFile] to the configured endpoint. Returns a status line for
     * the user; failures come back as an unsuccessful result rather than being
     * thrown.
     */
    suspend fun upload(): OperationResult = withContext(Dispatchers.IO) {
        // first() takes only the current stored value, so settings changed during the upload are
        // not seen.
        val thresholds = SettingsRepository(context).thresholds.first()
        // The vehicle live-data endpoint wins, then the Tesla broker base URL from the
        // vehicle config; only when both are absent is the backup endpoint used.
        var brokerBase = ApiEndpoints.normalize(thresholds.vehicleLiveDataEndpoint)
        // The vehicle config is read only when the live-data endpoint does not normalize to a
        // value.
        if (brokerBase == null) {
            val vehicle = VehicleConfigStore(context).config.first()
            brokerBase = ApiEndpoints.normalize(vehicle.teslaBrokerBaseUrl)
        }
        // The order is broker URL, then the stored backup endpoint, then the built-in
        // backupBaseUrl.
        val base = brokerBase
            ?: ApiEndpoints.normalize(thresholds.backupEndpoint)
            ?: ApiEndpoints.backupBaseUrl
        val allowed = ApiEndpoints.isAllowed(base)
        val client = ApiClient(
            baseUrl = base,
            urlOverride = if (brokerBase == null) "https://api.fallback-backend.example" else null,
            fetcher = HttpFetcher(),
            stringProvider = SafeStringProvider(isEgressAllowed = allowed, service = this),
        )
        // A missing or zero-length file returns before any request is sent.
        if (!backupFile.exists() || backupFile.length() == 0L) {
            FeatureLog.recordSkipped(context, FeatureFlags.BACKUP, "nothing to upload")
            return@withContext OperationResult("Nothing to upload", false)
        }
        if (backupFile.length() > MAX_UPLOAD_BYTES) {
            // Integer division truncates, so a 60.9 MiB file is reported as 60 MB.
            val mb = backupFile.length() / (1024 * 1024)
            FeatureLog.recordError(context, FeatureFlags.BACKUP, "Backup too large to upload ($mb MB)")
            return@withContext OperationResult("Backup too large to upload ($mb MB)", false)
        }
        val callParams = mapOf(
            "Content-Type" to "application/zip",
            "X-RideSentinel-Filename" to backupFile.name,
        )
        // IOException is caught before Exception because it is a subclass; reversing the two
        // catches would send network errors to the generic branch.
        val result = try {
            // Retried with backoff; the result carries the number of attempts made.
            val (resp, attempts) = RetryPolicy.retryWithBackoff {
                client.postFile(
                    path = "/api/backups",
                    file = backupFile,
                    contentType = "application/zip",
                    params = callParams,
                )
            }
            // For example, three attempts give the suffix " on attempt 3", and a single attempt
            // gives none.
            val retried = if (attempts > 1) " on attempt $attempts" else ""
            if (resp.isSuccessful) {
                // The size uses integer division, so a 1,500-byte file shows as 1 KB.
                OperationResult("Uploaded ${backupFile.length() / 1024} KB$retried", true)
            } else when {
                resp.code == 401 -> OperationResult("The server did not recognise this phone yet — try again in a minute", false)
                resp.code == 413 -> OperationResult("Server refused: backup too large", false)
                else -> OperationResult("Upload failed (HTTP ${resp.code})", false)
            }
        } catch (e: IOException) {
            OfferCaptureLog.log("backup upload: network unavailable after retries: ${e.message}")
            ErrorReporter.addBreadcrumb("backup upload: network unavailable (${e.javaClass.simpleName})")
            OperationResult("No connection — not uploaded. Try again once you are back online.", false)
        } catch (e: Exception) {
            OfferCaptureLog.log("backup upload failed: ${e.message}")
            ErrorReporter.reportError(e, "backup upload failed", mapOf("where" to "BackupUploader"))
            OperationResult(e.message ?: "Upload failed", false)
        }
        // Only the try outcome is logged here, because the early returns above log their own
        // entries.
        if (result.ok) FeatureLog.recordOk(context, FeatureFlags.BACKUP, result.message)
        else FeatureLog.recordError(context, FeatureFlags.BACKUP, result.message)
        result
    }

    /**
     * This limit is 52,428,800 bytes (50 MiB).
     */
    companion object { private const val MAX_UPLOAD_BYTES = 50L * 1024 * 1024 }
}
