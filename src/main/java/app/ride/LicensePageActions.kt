package app.ride

import android.content.Context
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * What runs after the licence page changed the stored licence (Verify, Start trial, Remove): the
 * stored state is adopted and published at once (entitlement, premium notice, verify worker: a
 * removed key cancels it), then [DelayedRefreshJob] refreshes it on the licence scope (re-verified
 * when due) and publishes again.
 */
internal suspend fun applyStoredLicense(context: Context) {
    val app = context.applicationContext
    runCatching { LicenseManager.adopt(LicenseChecker(app).licenseApi.first()) }
    LicenseManager.publish(app)
    LicenseManager.scope?.launch { DelayedRefreshJob(0L, app).start() }
}
