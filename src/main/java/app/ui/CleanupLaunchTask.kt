package app.ui

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs the launch-time cleanup on the IO dispatcher. */
class CleanupLaunchTask(private val context: Context) {
    /**
     * The caller suspends until the cleanup finishes, and the cleanup runs on the IO dispatcher.
     */
    suspend operator fun invoke() { withContext(Dispatchers.IO) { runLaunchCleanup(context) } }
}
