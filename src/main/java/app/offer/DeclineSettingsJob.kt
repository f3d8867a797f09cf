/*
 * Runs one decline-settings pass in three guarded stages: wait for the background scope, then
 * restore breaker state, sync the arm session and take the first thresholds value, then log a
 * settings line if debug logging is on. Every stage reports failures to FailsafeReporter under one
 * tag. A failure in the first two stages ends the run, while a logging failure is only reported.
 */
package app.offer

import android.content.SharedPreferences
import app.telemetry.FailsafeReporter
import app.decline.Breaker
import app.decline.DeclineSettingsLine
import app.decline.TimeUtil
import app.ride.Clock
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlinx.coroutines.flow.first

// Restores the breaker state, then logs the current decline settings; failures go to the reporter.
class DeclineSettingsJob(
    private val service: OfferAccessibilityService,
) {
    suspend fun run() {
        val reporter = FailsafeReporter
        val tag = "decline settings line"
        try {
            RearmNotifications.backgroundScope.await()
        } catch (t: Throwable) {
            reporter.reportFailure(tag, t)
            return
        }
        val thresholds = try {
            // Restore the breaker state saved in preferences.
            Breaker.restore(service.breaker, RearmNotifications.armSession?.let { session ->
                (session.settings.prefs as SharedPreferences).getString("breaker", null)
            })
            val stamp = service.sessionStamp
            RearmNotifications.armSession?.let { session ->
                val clock = Clock.source()
                // Writes through only when a session exists, has pending data, and was stamped
                // differently from the service's current stamp.
                if (session.pending != null && session.stamp != stamp) {
                    session.writeThrough(clock)
                }
            }
            service.thresholds().first()
        } catch (t: Throwable) {
            reporter.reportFailure(tag, t)
            return
        }
        try {
            if (DebugLog.isActive()) {
                // The minute value is whole minutes of TimeUtil.nowMs, so 125_000 ms gives 2.
                DebugLog.log(
                    DeclineSettingsLine.build(thresholds, (TimeUtil.nowMs(Clock.source()) / 60_000L).toInt())
                )
            }
        } catch (t: Throwable) {
            reporter.reportFailure(tag, t)
        }
    }
}
