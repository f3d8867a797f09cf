package com.galletia.ridesentinel

import android.app.Application
import app.account.LoginPrefs
import app.earnings.ShiftStore
import app.ride.LocaleSupport
import app.ride.ReadinessLog
import app.setup.RemoteConfigLoader
import app.telemetry.AppInitializer
import app.telemetry.FailsafeReporter
import app.telemetry.SafeModeGuard
import app.ui.CleanupLaunchTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The application: holds the process-wide singletons and runs the start-up chain.
 */
class RideSentinelApp : Application() {
    /** Scope of work that lives as long as the process. */
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Market code remembered from the settings. */
    @Volatile var cachedKey: String? = null

    /** The earnings ledger, kept in files/earnings.json. */
    lateinit var shiftStore: ShiftStore

    override fun onCreate() {
        super.onCreate()
        // Start-up chain (jobs.md job 1), as far as its parts are in the build.
        FailsafeReporter.install(this)
        // AppInitializer step 0: telemetry (report queue, diagnostics, stored reporting mode)
        AppInitializer(this, 0).invoke()

        shiftStore = AppInitializer(this, 1).invoke() as ShiftStore
        // AppInitializer step 2: the active market (remembered code, locale country, default)
        AppInitializer(this, 2).invoke()
        // Repeated crashes switch on safe mode for an hour.
        SafeModeGuard.checkAtStart(this)
        // The readiness monitor's stored changes and windows.
        ReadinessLog.restore(this)
        // Remote config check (/api/config), cached in the "ridesentinel_update" preferences.
        appScope.launch { RemoteConfigLoader(this@RideSentinelApp)() }
        // The app locale (market lookup by country); AppReceiver re-reads it on a locale change.
        LocaleSupport.localeHolder = this
        LocaleSupport.applyLocale()
        // The Firebase project for e-mail link sign-in, when the build carries one.
        LoginPrefs.cachedConfig = LoginPrefs.configFromResources(this)
        // Launch-time cleanup of stale camera captures, off the main thread.
        appScope.launch { CleanupLaunchTask(this@RideSentinelApp)() }
    }
}
