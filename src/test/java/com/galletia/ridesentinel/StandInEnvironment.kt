package com.galletia.ridesentinel

import android.content.Context
import app.ride.ApiEndpoints
import app.telemetry.TelemetryManager
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import standin.StandInServer

/**
 * Runs before every Robolectric application starts (each test and the README start): starts the
 * stand-in server (stubs/server), empties its state, and points the app's base URLs at it through
 * the code's own settings, so no run calls a host named in the code.
 * Registered in META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
class StandInEnvironment : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val base = StandInServer.start()
        StandInServer.reset()
        ApiEndpoints.primaryApiUrl = base
        ApiEndpoints.configuredBaseUrl = base
        // The Gemini REST host of the driver's own-key advisor route (generateContent stand-in).
        ApiEndpoints.geminiBaseUrl = base
        // What ConfigUpdater hands telemetry from the API base URL setting (client registration,
        // telemetry uploads).
        TelemetryManager.pendingTag = base
    }

    companion object {
        /**
         * Waits (up to 10 s) for the config check the application start launched to store its
         * answer, so a test's own calls and server resets come after it.
         */
        fun awaitStartupConfigCheck(context: Context) {
            val prefs = context.getSharedPreferences("ridesentinel_update", Context.MODE_PRIVATE)
            val until = System.currentTimeMillis() + 10_000
            while (!prefs.contains("fetched_at_ms") && System.currentTimeMillis() < until) Thread.sleep(20)
        }
    }
}
