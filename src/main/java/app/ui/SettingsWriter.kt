package app.ui

import android.content.Context
import app.ride.DemandShareCleanup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the cleanup for the given enabled state on the IO dispatcher.
 */
internal class SettingsWriter(
    private val context: Context,
    private val enabled: Boolean
) {
    suspend fun run() {
        // Moves the cleanup off the caller's dispatcher, which may be the main thread.
        withContext(Dispatchers.IO) {
            DemandShareCleanup.sync(context, enabled)
        }
    }
}
