package app.ui

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the seen marker on the IO dispatcher, then invokes the callback.
 */
internal class DataSyncTask(
    private val onDone: () -> Unit,
    private val context: Context,
    private val key: String,
    private val timestamp: Long?
) {
    suspend fun run() {
        val dispatcher = Dispatchers.IO
        val marker = NoteSeenMarker(context, key, timestamp)
        // withContext suspends until the marker finishes, so onDone always runs after it, on the
        // caller's dispatcher.
        withContext(dispatcher) { marker.mark() }
        onDone.invoke()
    }
}
