/*
 * Sends the licence key and install id to the verify endpoint, turns the reply into a new
 * LicenseState, saves it through the checker and sets the licence health entry. There are three
 * outcomes. A successful JSON reply is parsed and stamped with elapsed realtime and boot count. A
 * 400 reply with invalid_license_key gives an invalid state. Any other reply or thrown error keeps
 * the base state and records lastError.
 */
package app.ride

import android.os.SystemClock
import org.json.JSONObject as JsonObject
import app.offer.OfferCaptureLog
import app.telemetry.ErrorReporter
import app.telemetry.TelemetryManager

/** Checks [licenseKey] with the server, saves the outcome through [repo] and reports the licence health. */
class LicenseVerifier(
    private val licence: LicenseState,
    private val licenseKey: String,
    private val repo: LicenseChecker,
) {
    suspend fun verify(): LicenseState {
        // When the key has changed, a fresh state is the base, so a failed check never carries the
        // old key's plan or dates over to the new key.
        val base = if (licence.key == licenseKey) licence else LicenseState(key = licenseKey)
        val installId = TelemetryManager.getOrCreateInstallId(repo.context)
        val payload = JsonObject().apply {
            put("licenseKey", licenseKey)
            put("installId", installId)
        }
        var netErr: Throwable? = null
        val next = try {
            val res = ApiEndpoints.buildFallbackApi().post("/api/license/verify", payload, emptyMap())
            val body = res.json
            when {
                // The parsed state is stamped with elapsed realtime and boot count taken on the
                // device, next to the time passed to parseLicense.
                body != null && res.isSuccessful() -> LicenseLogic.parseLicense(
                    licenseKey, body, System.currentTimeMillis(),
                ).copy(
                    verifiedElapsedMs = SystemClock.elapsedRealtime(),
                    verifiedBootCount = AppSupport.readBootCount(repo.context),
                )

                // This state is built from scratch, so plan, features and dates from the base are
                // dropped.
                res.code == 400 && body?.optString("error", "") == "invalid_license_key" -> LicenseState(
                    key = licenseKey,
                    status = "invalid",
                    verifiedAtMs = System.currentTimeMillis(),
                    lastError = "invalid_license_key",
                )

                else -> base.copy(key = licenseKey, lastError = res.errorMessage("license check failed"))
            }
        } catch (t: Throwable) {
            netErr = t
            OfferCaptureLog.log("license verify failed: ${t::class.java.simpleName}")
            ErrorReporter.reportWarning(mapOf("where" to "LicenseRepo"), "license verify failed: ${t::class.java.simpleName}")
            // The stored error is the first 120 characters of the message, or the class name when
            // there is no message.
            val tag = t.message?.take(120) ?: t::class.java.simpleName
            base.copy(key = licenseKey, lastError = tag)
        }

        // The value returned is the state given back by saveState, not next.
        val saved = repo.saveState(next)

        if (netErr != null) {
            HealthMonitor.markDegraded(repo.context, HealthComponent.LICENCE, "server unreachable: ${netErr::class.java.simpleName}")
        } else if (next.status == "active" && next.lastError == null) {
            HealthMonitor.markHealthy(repo.context, HealthComponent.LICENCE, "active")
        } else {
            // For example, status "expired" with lastError "x" gives "licence expired: x", and a
            // null error gives just "licence expired".
            val suffix = next.lastError?.let { ": $it" } ?: ""
            HealthMonitor.markDegraded(repo.context, HealthComponent.LICENCE, "licence " + next.status + suffix)
        }
        return saved
    }
}
