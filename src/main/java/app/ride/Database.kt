package app.ride

import android.content.Context
import kotlinx.coroutines.flow.first

/**
 * The stored licence as a screen holds it (LicenseCheckContinuation is [getOrFetch]'s frame):
 * [reload] reads the licence store, [refresh] checks with the server ([LicenseChecker.fetchLicense];
 * [force] past its 12-hour reuse), [getOrFetch] gives the held state or checks when none is held.
 * Each state read is handed to [LicenseManager.adopt], which keeps the newer one.
 */
class Database(context: Context) {
    private val checker = LicenseChecker(context.applicationContext)

    /** The state last read or checked; null before the first read and after [close]. */
    @Volatile
    var state: LicenseState? = null
        private set

    suspend fun reload() {
        hold(checker.licenseApi.first())
    }

    suspend fun refresh(force: Boolean) {
        checker.fetchLicense(force)?.let(::hold)
    }

    suspend fun getOrFetch(force: Boolean): LicenseState? {
        if (!force) state?.let { return it }
        refresh(force)
        return state
    }

    /** Drops the held state; the next [getOrFetch] reads again. */
    fun close() {
        state = null
    }

    private fun hold(read: LicenseState) {
        state = read
        LicenseManager.adopt(read)
    }
}

/** The stored licence's plan name; null with no plan. */
suspend fun Context.readName(): String? = LicenseChecker(this).licenseApi.first().plan.ifBlank { null }

/** Whether the stored licence grants its features now ([LicenseLogic.isEntitled]). */
suspend fun Context.isEnabled(): Boolean = LicenseLogic.isEntitled(LicenseChecker(this).licenseApi.first(), LicenseClock.provider())
