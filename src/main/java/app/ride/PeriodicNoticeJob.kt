package app.ride

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Writes the current licence state through [AppSupport] once a minute. */
internal class PeriodicNoticeJob(
    private val context: Context,
) {
    suspend fun run(scope: CoroutineScope) {
        val support = AppSupport.alternateInstance
        support.initClock(context)
        while (scope.isActive) {
            // Any failure is swallowed so the one-minute loop keeps running.
            try {
                // Writes whatever LicenseManager holds, including the default state before any
                // adopt.
                support.syncState(
                    context,
                    LicenseManager.current
                )
            } catch (e: Throwable) {
                // keep the loop alive; the next round retries
            }
            delay(60_000L)
        }
    }
}
