package app.ride

import android.content.Context

/** Refreshes the license state after the given delay plus one second. */
internal class DelayedRefreshJob(private val delayMillis: Long, private val context: Context) {
    suspend fun start() {
        kotlinx.coroutines.delay(delayMillis + 1_000L)
        // A failed or null refresh is ignored, and LicenseManager.refresh still runs afterward.
        runCatching {
            val state: LicenseState? = LicenseChecker(context).refresh()
            if (state != null) LicenseManager.keepNewer(state)
        }
        LicenseManager.refresh(context)
    }
}
