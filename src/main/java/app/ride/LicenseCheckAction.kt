package app.ride

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

/** The licence refresh loop: a one-time startup read, then an hourly refresh that
 *  adopts every newer state and republishes it. Failures keep the cached state. */
internal class LicenseCheckAction(
    private val context: Context,
    private val repository: LicenseChecker,
) {
    suspend fun run(scope: CoroutineScope) {
        AppSupport.alternateInstance.initClock(context)
        runCatching { repository.isValid(LicenseClock.provider()) }
        // A failed startup read is ignored. The default state holds until a read or fetch
        // succeeds.
        runCatching { LicenseManager.adopt(repository.clampFutureTimestamps(LicenseClock.provider())) }
        while (scope.isActive) {
            try {
                val fresh = repository.fetchLicense()
                if (fresh != null) {
                    LicenseManager.adopt(fresh)
                }
            } catch (networkFailure: Throwable) {
                // use cached state — keep trying next cycle
            }
            // With the key unreadable, this suspends until stateUpdates emits, which holds back
            // the publish below.
            if (LicenseManager.current.keyUnreadable) {
                runCatching { LicenseManager.adopt(repository.licenseApi.first()) }
            }
            // Set before publish so the premium notice and push alerts take effect from the first
            // round.
            LicenseManager.alertsEnabled = true
            LicenseManager.publish(context)
            delay(3_600_000L)
        }
    }
}
