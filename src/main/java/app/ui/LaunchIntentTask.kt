/*
 * Builds an intent with LaunchIntentTask2 and starts it from the stored context if one is
 * returned.
 */
package app.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LaunchIntentTask(
    private val context: Context,
    private val pendingAction: MutableState<Any?>
) {
    suspend fun invoke() {
        val dispatcher = Dispatchers.IO
        val task = LaunchIntentTask2(this.context, this.pendingAction)
        // The work runs on the IO dispatcher, and withContext returns to the caller's dispatcher
        // before startActivity runs.
        val obj = withContext(dispatcher) { task.invoke() }
        if (obj != null) {
            this.context.startActivity(obj as Intent)
        }
    }
}
