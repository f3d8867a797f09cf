package com.galletia.ridesentinel

import app.ride.ApiEndpoints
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
    }
}
