package com.galletia.ridesentinel

import android.app.Application
import androidx.work.Configuration
import app.account.LoginPrefs
import app.earnings.ShiftStore
import app.setup.AccessibilityStarter
import app.listeners.LocaleChangeListener
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.ride.EncryptedPrefsMigrator
import app.ride.LicenseManager
import app.ride.LocaleSupport
import app.ride.ReadinessLog
import app.setup.RemoteConfigLoader
import app.setup.SessionStarter
import app.setup.StartupFlowCollector
import app.setup.CombinedFlowCollector
import app.setup.MarketFlowObserver
import app.offer.RearmNotifications
import app.offer.HeartbeatJob
import app.ride.SettingsRepository
import app.ride.MigrateSettingsCoroutine
import app.ride.MigrateTripIds
import app.ride.store
import app.telemetry.AppInitializer
import app.telemetry.CrashHandler
import app.telemetry.FailsafeReporter
import app.telemetry.SafeModeGuard
import com.galletia.ridesentinel.network.ProofUploadWorker
import app.ui.CleanupLaunchTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The application: holds the process-wide singletons and runs the start-up chain.
 */
class RideSentinelApp : Application(), Configuration.Provider {
    /** WorkManager starts on first use with the default configuration. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /** Scope of work that lives as long as the process. */
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Market code remembered from the settings. */
    @Volatile var cachedKey: String? = null

    /** The earnings ledger, kept in files/earnings.json. */
    lateinit var shiftStore: ShiftStore

    override fun onCreate() {
        super.onCreate()
        // Start-up chain, as far as its parts are in the build.
        FailsafeReporter.install(this)
        // AppInitializer step 0: telemetry (report queue, diagnostics, stored reporting mode)
        AppInitializer(this, 0).invoke()

        shiftStore = AppInitializer(this, 1).invoke() as ShiftStore
        // AppInitializer step 2: the active market (remembered code, locale country, default)
        AppInitializer(this, 2).invoke()
        // Repeated crashes switch on safe mode for an hour.
        SafeModeGuard.checkAtStart(this)
        // Uncaught exceptions are reported and their time recorded before the previous handler runs.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(Thread.getDefaultUncaughtExceptionHandler()))
        // The readiness monitor's stored changes and windows.
        ReadinessLog.restore(this)
        // Daily upload of the proof-of-driving days of a signed-in account.
        ProofUploadWorker.schedule(this)
        // Remote config check (/api/config), cached in the "ridesentinel_update" preferences.
        appScope.launch { RemoteConfigLoader(this@RideSentinelApp)() }
        // The active market follows the market code of the settings (ConfigHandler kind 0).
        appScope.launch { StartupFlowCollector(SettingsRepository(this@RideSentinelApp), this@RideSentinelApp)() }
        // The diagnostic tag follows the same market code (ConfigUpdater.stringSetter).
        appScope.launch { MarketFlowObserver(SettingsRepository(this@RideSentinelApp))() }
        // Verbose feature log: automatic reporting and the diagnostics consent or a remote session.
        appScope.launch { CombinedFlowCollector(SettingsRepository(this@RideSentinelApp))() }
        // Arm events: a window that ran out leaves a re-arm notice (RearmNotifications).
        RearmNotifications.start(this)
        // Assist-mode requests (the accessibility service falling back to suggesting) are stored in the settings.
        appScope.launch { AccessibilityStarter(this@RideSentinelApp)() }
        // The app locale (market lookup by country); AppReceiver re-reads it on a locale change.
        LocaleSupport.localeHolder = this
        LocaleSupport.onChanged = LocaleChangeListener(this)
        LocaleSupport.applyLocale()
        // Settings that older versions kept in plain text: secrets encrypted at rest (the Gemini
        // key, a legacy Tesla session) and the legacy fare floor moved to cents.
        appScope.launch {
            for (migration in listOf(EncryptedPrefsMigrator(2, null), MigrateSettingsCoroutine(2, null), MigrateTripIds(2, null))) {
                @Suppress("UNCHECKED_CAST")
                runCatching { store.edit(migration as suspend (MutablePreferences) -> Unit) }
            }
        }
        // The licence: start-up read, hourly refresh, verify worker, premium notice.
        LicenseManager.start(this, appScope)
        // The Firebase project for e-mail link sign-in, when the build carries one.
        LoginPrefs.cachedConfig = LoginPrefs.configFromResources(this)
        // Car sign-in callbacks (MainActivity.handleDeepLink → AppStateHolder) run the sign-in.
        appScope.launch { SessionStarter(this@RideSentinelApp)(this) }
        // Launch-time cleanup of stale camera captures, off the main thread.
        appScope.launch { CleanupLaunchTask(this@RideSentinelApp)() }
        // The reader heartbeat (ServiceWatchdog): switched on but not bound raises notice 4721 and the watch worker.
        appScope.launch { HeartbeatJob(this@RideSentinelApp)(this) }
    }
}
