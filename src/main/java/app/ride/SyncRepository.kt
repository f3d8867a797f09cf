package app.ride

import android.content.Context
import app.telemetry.ReportingSupervisor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The app's sync with the backend, one pass at a time ([SyncJob]): the diagnostics events kept
 * on the device are sent ([reconcileEvents]), then the remote config is fetched into its cache
 * ([refreshCache]). FlowContinuation is [refreshCache]'s frame.
 */
class SyncRepository(context: Context) {
    private val context = context.applicationContext
    private val running = Mutex()

    /** Sends the queued diagnostics events ([ReportingSupervisor.flushPending]; nothing while reporting is off). */
    suspend fun reconcileEvents() = withContext(Dispatchers.IO) { ReportingSupervisor.flushPending(context) }

    /** The stored config first, then a new `/api/config` check into the cache ([ConfigCheckJob]); null when it failed. */
    suspend fun refreshCache(): RemoteConfig? = withContext(Dispatchers.IO) {
        restoreStoredConfig(context)
        ConfigCheckJob(context).start()
    }

    /** One pass; not [force]d, it is skipped while another pass runs, forced it waits for it. */
    suspend fun sync(force: Boolean) {
        if (force) running.withLock { SyncJob.run(this) }
        else if (running.tryLock()) try { SyncJob.run(this) } finally { running.unlock() }
    }
}
