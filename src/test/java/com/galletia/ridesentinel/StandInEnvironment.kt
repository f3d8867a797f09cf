package com.galletia.ridesentinel

import android.content.Context
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import app.ride.ApiEndpoints
import app.telemetry.TelemetryManager
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import standin.StandInServer
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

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
        // Where backups go while the driver sets no backup server of their own (BackupUploader).
        ApiEndpoints.backupBaseUrl = base
        // What ConfigUpdater hands telemetry from the API base URL setting (client registration,
        // telemetry uploads).
        TelemetryManager.pendingTag = base
        // The Supabase demand store the remote config names (Plausibility.fromConfig).
        StandInServer.backend.demandStoreUrl = base
        StandInServer.backend.demandStoreKey = "stand-in-anon-key"
        StandInServer.backend.clearRoads()
        redispatchCompose()
    }

    /**
     * Robolectric empties the main looper's queue after each test. A dispatch that Compose's main
     * dispatcher posted as a test ended is lost with it, and the dispatcher, still marked as
     * scheduled, never posts again: snapshot changes stop reaching every later screen. Run it now.
     */
    private fun redispatchCompose() {
        val lazy = AndroidUiDispatcher::class.java.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        if (!lazy.isInitialized()) return
        val dispatcher = (lazy.value as CoroutineContext)[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        val callback = field("dispatchCallback").get(dispatcher)
        if (field("scheduledFrameDispatch").getBoolean(dispatcher)) (callback as Choreographer.FrameCallback).doFrame(System.nanoTime())
        else if (field("scheduledTrampolineDispatch").getBoolean(dispatcher)) (callback as Runnable).run()
    }

    companion object {
        /**
         * Waits (up to 10 s) for the config check the application start launched to store and publish its
         * answer, so a test's own calls and server resets come after it.
         */
        fun awaitStartupConfigCheck(context: Context) {
            val prefs = context.getSharedPreferences("ridesentinel_update", Context.MODE_PRIVATE)
            val until = System.currentTimeMillis() + 10_000
            // Stored first, then published: both, or the publish may land after the test's own check.
            fun done() = prefs.contains("fetched_at_ms") && app.ride.Defaults.configState.value?.fetchedAtMs == prefs.getLong("fetched_at_ms", 0)
            while (!done() && System.currentTimeMillis() < until) Thread.sleep(20)
        }
    }
}
