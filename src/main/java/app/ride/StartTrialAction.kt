package app.ride

import android.os.SystemClock
import android.provider.Settings
import androidx.datastore.preferences.core.edit
import app.decline.FeatureFlags
import org.json.JSONObject as JsonObject
import app.offer.OfferCaptureLog
import app.telemetry.TelemetryManager
import kotlinx.coroutines.flow.first
import java.security.MessageDigest

/**
 * Starts a trial: refuses on any block reason, then asks the server to create the
 * trial and records the outcome locally.
 */
class StartTrialAction(private val manager: LicenseChecker) {
    suspend operator fun invoke(): RideSink {
        val ctx = manager.context
        val live = manager.licenseApi.first()
        val used = ctx.licenseStore.data.first()[SettingsStore.trialUsed] == true
        // Any block reason returns Failed with that reason before an install id is read or a
        // request is sent.
        LicenseLogic.blockReason(live, used)?.let { return FailedState(it) }

        // Install and device identity sent along with the trial request.
        val installId = TelemetryManager.getOrCreateInstallId(ctx)
        // Salted SHA-256 of ANDROID_ID as hex; a blank or excluded id yields no key.
        val deviceKey = runCatching {
            // If reading ANDROID_ID throws, it is treated as blank, so the call returns
            // Failed("no_device_id") without a request.
            Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull().orEmpty().trim().let { androidId ->
            if (androidId.isEmpty() || androidId == "9774d56d682e549c") {
                null
            } else {
                MessageDigest.getInstance("SHA-256")
                    .digest("ridesentinel-trial-v1:$androidId".toByteArray())
                    .joinToString("") { "%02x".format(it) }
            }
        } ?: return FailedState("no_device_id")

        val body = JsonObject().apply {
            put("installId", installId)
            put("deviceKey", deviceKey)
        }
        // Any throw from the post or from parsing becomes Failed carrying the message cut to 120
        // characters, or the class name if there is no message.
        val result = runCatching {
            ApiEndpoints.buildFallbackApi().post("/api/license/trial", body, emptyMap())
                .let { LicenseLogic.activationResult(it.code, it.json, System.currentTimeMillis()) }
        }.getOrElse { e ->
            OfferCaptureLog.log("trial start failed: ${e::class.java.simpleName}")
            FailedState(e.message?.take(120) ?: e::class.java.simpleName)
        }
        when (result) {
            // Server started the trial: save it locally.
            is StartedState -> {
                // elapsedRealtime restarts from zero at each boot, so the boot count is stored
                // with it.
                val now = SystemClock.elapsedRealtime()
                val bootCount = AppSupport.readBootCount(ctx)
                val flagged = result.state.copy(
                    verifiedElapsedMs = now,
                    verifiedBootCount = bootCount,
                )
                // The caller gets the state returned by saveState, not flagged.
                val merged = manager.saveState(flagged)
                // The flag read at the top of invoke is written only after saveState.
                ctx.licenseStore.edit { it[SettingsStore.trialUsed] = true }
                FeatureLog.recordOk(ctx, FeatureFlags.LICENCE, "trial")
                return StartedState(merged)
            }

            // The server says the trial was already used: record that locally.
            TrialUsedResult -> {
                // A later call then passes used = true to blockReason.
                ctx.licenseStore.edit { it[SettingsStore.trialUsed] = true }
                return result
            }

            else -> return result
        }
    }
}
