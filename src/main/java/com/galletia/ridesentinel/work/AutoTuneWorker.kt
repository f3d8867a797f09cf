package com.galletia.ridesentinel.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker.Result
import app.decline.TripMatcher
import app.decline.FeatureFlags
import app.advisor.AiRouting
import app.advisor.route
import app.advisor.GeminiAdvisor
import app.ride.DaoProvider
import app.ride.LicenseManager
import app.ride.SettingsRepository
import app.ride.ReportRedactor
import app.ride.FeatureLog as Telemetry
import app.ride.loadFinishedTrips
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.flow.first
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Decision-outcome review → AI-suggested threshold patcher.
 *
 * Algorithm:
 *  1. Load finished trips and the last 300 offers.
 *  2. Build an outcome report from them.
 *  3. Ask the advisor for threshold suggestions; each one is clamped to a band
 *     around the current value.
 *  4. Persist the new settings and log which thresholds changed.
 *
 * The worker no-ops unless the user has turned auto-tune ON.
 */
class AutoTuneWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val settingsRepo = SettingsRepository(applicationContext)
        LicenseManager.awaitLoaded()
        val settings = settingsRepo.settings.first()

        // Auto-tune has its own toggle, independent of FeatureFlags.ADVISOR.
        if (!settings.autoTune) {
            ReportRedactor.saveReport(applicationContext, "autotune", "worker", "disabled", "skipped")
            // Returning success on every skip path means WorkManager does not retry the run.
            return Result.success()
        }

        val routing = AiRouting.route(applicationContext, settings)
        if (routing.transport == null) {
            ReportRedactor.saveReport(applicationContext, "autotune", "worker",
                "ai ${routing.route.name.lowercase()}", "skipped")
            Telemetry.recordSkipped(applicationContext, FeatureFlags.ADVISOR, "no AI route: ${routing.route.name.lowercase()}")
            return Result.success()
        }

        val db = AppDb.getDatabase(applicationContext)
        val trips = loadFinishedTrips(db.tripDao())
        val offers = db.offerDao().recent(300)
        val report = TripMatcher.buildReport(offers, trips, settings.minPerHour)
        // Fewer than 8 accepted matches is too little evidence to tune on, so the run is skipped.
        if (report.accepts < 8) {
            ReportRedactor.saveReport(applicationContext, "autotune", "worker",
                "too few matches (${report.accepts})", "skipped")
            Telemetry.recordSkipped(applicationContext, FeatureFlags.ADVISOR, "outcomes: too few matches (${report.accepts}/8)")
            return Result.success()
        }

        val advice = GeminiAdvisor(applicationContext, routing).reviewOutcomes(report, settings.minPerHour)
        if (advice.suggested.isEmpty()) {
            ReportRedactor.saveReport(applicationContext, "autotune", "worker", "no suggestions", "skipped")
            return Result.success()
        }

        // Final gate: re-read the user's autoTune flag right before we overwrite
        // settings so a concurrent disable from the UI can't be undone by this write.
        val before = settingsRepo.collectItems { current ->
            if (!current.autoTune) {
                // A null result leads to the "disabled before commit" branch below, so nothing is
                // overwritten.
                null
            } else {
                // Bound every suggestion to ±maxDeltaPct of the current value. Suggestions that
                // exceed the bound get clamped, not rejected.
                val band = current.autoTuneMaxDeltaPct.coerceIn(0.01, 0.50)
                current.copy(
                    minPerHour = clampToBand(current.minPerHour, advice.suggested["minPerHour"], band),
                    minPerKm = clampToBand(current.minPerKm, advice.suggested["minPerKm"], band),
                    maxPickupKm = clampToBand(current.maxPickupKm, advice.suggested["maxPickupKm"], band),
                    minFare = clampToBand(current.minFare, advice.suggested["minFare"], band),
                    lastAutoTuneMs = System.currentTimeMillis()
                )
            }
        }
            ?: run {
                ReportRedactor.saveReport(applicationContext, "autotune", "worker",
                    "disabled before commit", "skipped")
                return Result.success()
            }
        // cur is the stored value and after is the written value; the deltas below compare these
        // two.
        var (cur, after) = before.let { it.first!! to it.second!! }

        // This is the same band used for clamping, recomputed only for the report text.
        val frac = cur.autoTuneMaxDeltaPct.coerceIn(0.01, 0.50)

        val deltas = listOf(
            "minPerHour" to (after.minPerHour - cur.minPerHour),
            "minPerKm"   to (after.minPerKm   - cur.minPerKm),
            "maxPickupKm" to (after.maxPickupKm- cur.maxPickupKm),
            "minFare"    to (after.minFare    - cur.minFare)
        ).filter { abs(it.second) > 0.001 }.joinToString { "${it.first} ${if (it.second>0) "+" else ""}${"%.2f".format(it.second)}" }

        ReportRedactor.saveReport(applicationContext, "autotune", "worker",
            "acc=${report.avgPredictedPerHour.let{"%.0f".format(it)}} clamped±${(frac*100).toInt()}%",
            "ok", label = "applied: $deltas")
        return Result.success()
    }

    companion object {
        /**
         * Clamps [suggested] into the band current·(1 ± frac); keeps [current] when
         * there is no finite suggestion.
         */
        @JvmStatic
        fun clampToBand(current: Double, suggested: Double?, frac: Double): Double {
            // A missing, NaN or infinite suggestion leaves the value unchanged rather than failing
            // the update.
            if (suggested == null || suggested.isInfinite() || suggested.isNaN()) return current
            val lo = (1 - frac) * current
            val hi = (1 + frac) * current
            // min/max keep the bounds ordered for a negative current: -10 with frac 0.2 gives lo
            // -8 and hi -12, and coerceIn throws when min exceeds max. Example: current 20, frac
            // 0.1, suggested 30 gives 22.
            return suggested.coerceIn(min(lo, hi), max(lo, hi))
        }
    }
}
