/*
 * Applies the reporting mode (LOCAL or AUTOMATIC): it starts and stops Sentry, deletes its cache
 * and schedules or cancels WorkManager flush jobs. It also scrubs Sentry events through Redactor,
 * keeps the install ID, manages the client credential and filters repeated app-exit reports.
 * initialize must run first, because methods that need app or config return early while these are
 * null. configure runs under lock, with the modeHolder monitor nested inside it, and acts only
 * when the mode differs from the last one applied. The shared state is modeHolder, sentryStarted
 * and the "ridesentinel_telemetry" preferences.
 */
package app.telemetry

import android.app.Application
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.telemetry.TelemetryFlushWorker
import io.sentry.Sentry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.UUID
import java.util.concurrent.TimeUnit

object TelemetryManager {
    /**
     * Set true by initialize once ErrorReporter and ReportingSupervisor have started.
     */
    @Volatile var ready = false
    /**
     * Set by initialize; fetchBearerToken, setReportingMode and loadReportingMode do nothing
     * useful while this is null.
     */
    @Volatile var app: RideSentinelApp? = null
    @Volatile var config: TelemetryConfig? = null

    // last applied reporting mode
    @JvmField val modeHolder = ReplayStateMachine()
    /**
     * Guards configure and the read-compare-write in shouldReportAppExit; always taken before the
     * modeHolder monitor.
     */
    private val lock = Any()

    /**
     * When not blank, replaces apiBaseUrl as the base URL handed to ClientCredentials.
     */
    @Volatile var pendingTag: String = ""
    @Volatile var pendingStep: String = ""

    // set once Sentry has been initialized here; cleared by flushCache
    private var sentryStarted = false

    // cache directory to clear; falls back to the SDK's cache dir when null
    var cacheDirPath: String? = null

    /**
     * Start-up step: opens the report queue, starts the diagnostics supervisor and applies the
     * stored reporting mode (Sentry and the flush schedule follow from it).
     */
    fun initialize(app: RideSentinelApp, config: TelemetryConfig = TelemetryConfig()) {
        // Must be set before loadReportingMode below, which returns DEFAULT while app is null.
        this.app = app
        this.config = config
        ErrorReporter.install(app, config)
        ReportingSupervisor.start(app)
        ready = true
        val level = loadReportingMode()
        // Records the stored choice even when forceAutomatic makes a different mode take effect.
        modeStateBackup.value = level
        // A (re)start applies the mode afresh with this config.
        synchronized(lock) { synchronized(modeHolder) { modeHolder.value = null } }
        configure(app, config, if (forceAutomatic) ReportingMode.AUTOMATIC else level)
    }

    /**
     * Compares and swaps the mode inside the modeHolder monitor, so two callers asking for the
     * same mode produce one change. Each step below is wrapped in runCatching, so a failing step
     * does not skip the later ones.
     */
    fun configure(app: RideSentinelApp, config: TelemetryConfig, level: ReportingMode) {
        synchronized(lock) {
            val change = synchronized(modeHolder) {
                val previous = modeHolder.value as ReportingMode?
                modeHolder.value = level
                if (previous == level) null else StateChange(previous, level)
            }
            if (change == null) return

            // The public flow changes only on a real mode change, and it holds the effective mode,
            // which may be forced.
            modeState.value = level

            when (change.to) {
                ReportingMode.LOCAL -> {
                    // stop scheduled reporting
                    runCatching {
                        // These are the unique names used by scheduleFlushNow and
                        // scheduleHourlyFlush.
                        WorkManager.getInstance(app).cancelUniqueWork("ridesentinel-telemetry-flush-now")
                        WorkManager.getInstance(app).cancelUniqueWork("ridesentinel-telemetry-flush")
                    }

                    // stop Sentry and clear its cache
                    runCatching { flushCache() }

                    // start reporter in local mode
                    runCatching {
                        // With a blank DSN Sentry is not started and sentryStarted stays false, so
                        // a later flushCache returns at once.
                        if (config.sentryDsn.isNotBlank()) {
                            SentryInitializer.init(app, ReportingMode.LOCAL, config.sentryDsn)
                            sentryStarted = true
                        }
                    }
                }

                // flushCache runs first so that Sentry is closed and started again in AUTOMATIC
                // mode instead of being left running from LOCAL.
                ReportingMode.AUTOMATIC -> {
                    // stop Sentry and clear its cache
                    runCatching { flushCache() }

                    // ensure Sentry is running for remote mode
                    runCatching {
                        if (config.sentryDsn.isNotBlank()) {
                            SentryInitializer.init(app, ReportingMode.AUTOMATIC, config.sentryDsn)
                            sentryStarted = true
                        }
                    }

                    // schedule periodic flush
                    runCatching {
                        // KEEP leaves an already scheduled periodic job as it is.
                        scheduleHourlyFlush(app)
                    }

                    // flush soon if there are queued events
                    if ((TelemetryQueue.database?.dao?.count() ?: 0) > 0) {
                        // modeHolder already holds AUTOMATIC at this point, so the mode check in
                        // scheduleFlushNow passes. A null database counts as zero queued events.
                        scheduleFlushNow(app)
                    }
                }
            }
        }
    }

    fun installId(ctx: Context): String = getOrCreateInstallId(ctx)

    /**
     * A stored ID is reused only if it has at least 32 characters. A new UUID string has 36, so it
     * passes on later reads; a missing or shorter value is replaced.
     */
    fun getOrCreateInstallId(ctx: Context): String {
        val prefs = ctx.getSharedPreferences("ridesentinel_telemetry", Context.MODE_PRIVATE)
        val existing = prefs.getString("install_id", null)
        if (existing != null && existing.length >= 32) return existing
        val uuid = UUID.randomUUID().toString()
        prefs.edit().putString("install_id", uuid).apply()
        return uuid
    }

    /**
     * Runs message text and params, exception values, breadcrumbs, tags, extras and contexts
     * through Redactor, changing the event in place. Context values that are String, Map or
     * Collection are redacted and all others are kept. A key whose redacted form differs is moved
     * to the new key. A value is replaced only when a different instance comes back, and a null
     * result leaves the entry untouched. The keys are copied first, so removing and adding entries
     * does not disturb the loop. A failure in the contexts step keeps the changes already made.
     */
    @JvmStatic
    fun scrubEvent(event: io.sentry.SentryEvent) {
        event.message?.let { msg ->
            msg.formatted = msg.formatted?.let(Redactor::redactText)
            msg.message = msg.message?.let(Redactor::redactText)
            msg.params = msg.params?.map { Redactor.redactText(it) }
        }
        event.exceptions?.forEach { it.value = it.value?.let(Redactor::redactText) }
        event.breadcrumbs?.forEach { breadcrumb -> scrubBreadcrumb(breadcrumb) }
        event.tags?.let { event.tags = Redactor.redactStringMap(it) }
        event.extras?.let { event.extras = Redactor.redactMap(it) }
        runCatching {
            val contexts = event.contexts
            for (key in contexts.keys.toList()) {
                val value = contexts[key] ?: continue
                val newKey = Redactor.redactText(key)
                val newValue = when (value) {
                    is String, is Map<*, *>, is Collection<*> -> Redactor.redactObject(value)
                    else -> value
                } ?: continue
                if (newKey != key) {
                    contexts.remove(key)
                    contexts[newKey] = newValue
                } else if (newValue !== value) {
                    contexts[key] = newValue
                }
            }
        }
    }

    /**
     * Follows the same key and value rules as contexts in scrubEvent, but passes every data value
     * to redactObject.
     */
    private fun scrubBreadcrumb(breadcrumb: io.sentry.Breadcrumb) {
        breadcrumb.message = breadcrumb.message?.let(Redactor::redactText)
        for (key in breadcrumb.data.keys.toList()) {
            val value = breadcrumb.data[key] ?: continue
            val newKey = Redactor.redactText(key)
            val newValue = Redactor.redactObject(value) ?: continue
            if (newKey != key) {
                breadcrumb.data.remove(key)
                breadcrumb.setData(newKey, newValue)
            } else if (newValue !== value) {
                breadcrumb.setData(key, newValue)
            }
        }
    }

    /**
     * Returns null before initialize. The base URL is supplied lazily as pendingTag, or apiBaseUrl
     * when pendingTag is blank, and the result is the "Bearer clientId.secret" header.
     */
    fun fetchBearerToken(): String? {
        val c = app ?: return null
        val cfg = config ?: return null
        return ClientCredentials.getOrRegister(c, getOrCreateInstallId(c)) { pendingTag.ifBlank { cfg.apiBaseUrl } }?.bearerHeader()
    }

    /**
     * Clears the stored credential only when the given header equals the cached one, so a header
     * from an older credential does not wipe a newer one. A null header, or a failed load, clears
     * nothing.
     */
    fun clearCredentialIfMatches(bearer: String?) {
        val c = app ?: return
        val cached = runCatching { ClientCredentials.loadCached(c)?.bearerHeader() }.getOrNull()
        if (bearer != null && cached == bearer) {
            synchronized(ClientCredentials) {
                ClientCredentials.cachedCredential = null
                c.applicationContext.getSharedPreferences("rs_client_credential", Context.MODE_PRIVATE)
                    .edit().clear().apply()
            }
        }
    }

    /**
     * Holds the mode configure last applied; modeStateBackup holds the last stored or user-chosen
     * mode.
     */
    private val modeState = MutableStateFlow(ReportingMode.DEFAULT)
    val modeStateFlow = modeState.asStateFlow()

    private val modeStateBackup = MutableStateFlow(ReportingMode.DEFAULT)
    val modeStateBackupFlow = modeStateBackup.asStateFlow()
    /**
     * When true, initialize and setReportingMode apply AUTOMATIC but still save the chosen mode.
     * Setting the flag alone reapplies nothing.
     */
    @Volatile var forceAutomatic = false

    /**
     * The saved name is what loadReportingMode reads on the next start. Does nothing before
     * initialize.
     */
    fun setReportingMode(level: ReportingMode) {
        val c = app ?: return
        val cfg = config ?: return
        c.getSharedPreferences("ridesentinel_telemetry", Context.MODE_PRIVATE)
            .edit().putString("reporting_mode", level.name).apply()
        // always remember the latest user-selected mode
        modeStateBackup.value = level
        val desired = if (forceAutomatic) ReportingMode.AUTOMATIC else level
        // re-apply (start/stop reporter; manage flush jobs)
        configure(c, cfg, desired)
    }

    /**
     * Runs only once per Sentry start, because sentryStarted is cleared first. The cache path is
     * taken before close and used for both deletions.
     */
    private fun flushCache() {
        if (!sentryStarted) return
        sentryStarted = false

        val cached = cacheDirPath
            ?: runCatching { Sentry.getCurrentHub().options.cacheDirPath }.getOrNull()

        FailsafeUtils.deleteRecursively(cached)

        // clear again after closing the SDK
        runCatching { Sentry.close() }
        FailsafeUtils.deleteRecursively(cached)
    }

    fun loadReportingMode(): ReportingMode {
        // A missing preference passes null to parseLevel.
        val c = app ?: return ReportingMode.DEFAULT
        val raw = c.getSharedPreferences("ridesentinel_telemetry", Context.MODE_PRIVATE)
            .getString("reporting_mode", null)
        return ReportingMode.parseLevel(raw)
    }

    /**
     * Returns false for an `AppExitInfo` event that is not newer than the last one recorded;
     * otherwise records its timestamp (if any) and returns true.
     */
    @JvmStatic
    fun shouldReportAppExit(app: RideSentinelApp, event: io.sentry.SentryEvent): Boolean {
        val exceptions = event.exceptions ?: emptyList()
        // Only events whose exceptions include an AppExitInfo mechanism get a timestamp, and all
        // other events are reported.
        val ts = if (exceptions.any { it.mechanism?.type == "AppExitInfo" }) event.timestamp?.time else null
        if (ts == null) return true
        synchronized(lock) {
            // With 1000 stored, an event at 1000 is dropped and one at 1001 is stored and
            // reported. The default of 0 lets the first positive timestamp through.
            if (ts <= app.getSharedPreferences("ridesentinel_telemetry", Context.MODE_PRIVATE)
                    .getLong("last_app_exit_ts", 0L)) return false
            app.getSharedPreferences("ridesentinel_telemetry", Context.MODE_PRIVATE)
                .edit().putLong("last_app_exit_ts", ts).apply()
        }
        return true
    }

    private fun scheduleHourlyFlush(app: Application) {
        // Runs every 6 hours on a connected network; retries back off exponentially from 30
        // minutes.
        val work = PeriodicWorkRequestBuilder<TelemetryFlushWorker>(6, TimeUnit.HOURS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.MINUTES)
            .build()
        WorkManager.getInstance(app).enqueueUniquePeriodicWork(
            "ridesentinel-telemetry-flush",
            ExistingPeriodicWorkPolicy.KEEP,
            work
        )
    }

    /**
     * Enqueues only when the last applied mode is AUTOMATIC. A single job runs 10 seconds later on
     * a connected network, and KEEP stops repeated calls from stacking while one is pending.
     * Failures are swallowed.
     */
    fun scheduleFlushNow(ctx: Application) {
        if (modeHolder.value == ReportingMode.AUTOMATIC) {
            runCatching {
                val flush = OneTimeWorkRequestBuilder<TelemetryFlushWorker>()
                    .setInitialDelay(10, TimeUnit.SECONDS)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
                    .build()
                WorkManager.getInstance(ctx.applicationContext).enqueueUniqueWork(
                    "ridesentinel-telemetry-flush-now",
                    ExistingWorkPolicy.KEEP,
                    flush
                )
            }
        }
    }

    /** The permission filter suggestions need to reach the driver as notifications. */
    const val SUGGESTION_NOTIFY = android.Manifest.permission.POST_NOTIFICATIONS
}
