/*
 * Switches demand sharing off and clears its confirmation flag. The notice-seen flag is reset only
 * with clearNotice, and the upload work and stored queue are removed only without it.
 */
package app.ride

import android.content.Context
import androidx.core.content.edit
import androidx.work.WorkManager

/** Writes the demand-share settings; unless [clearNotice], also cancels the upload work and drops the queued uploads */
internal suspend fun cleanupDemandShare(context: Context, clearNotice: Boolean) {
    val app = context.applicationContext
    SettingsRepository(app).edit { p ->
        p[SettingsKeys.DEMAND_SHARE] = false
        p[SettingsKeys.DEMAND_SHARE_CONFIRMED] = false
        if (clearNotice) p[SettingsKeys.DEMAND_SHARE_NOTE_SEEN] = false
    }
    if (!clearNotice) {
        WorkManager.getInstance(app).cancelUniqueWork("ridesentinel_demand_share")
    }
    val queuePrefs = app.getSharedPreferences("demand_share", Context.MODE_PRIVATE)
    if (!clearNotice) {
        // The queue is removed under the notifier's lock with a synchronous commit, and any
        // failure is swallowed.
        synchronized(DemandShareNotifier.lock) {
            runCatching {
                queuePrefs.edit(commit = true) { remove("queue") }
            }
        }
    }
}
