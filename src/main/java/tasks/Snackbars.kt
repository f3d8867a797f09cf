package tasks

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/** Runs a screen's action whose own snackbar tells its result (ScreenLambda kind 0: the rides' verdict with its undo). */
object Snackbars {
    /**
     * Runs [task] in [scope]. The task reports what it did in [host] itself; [running] and [done]
     * are the messages of the caller's other actions (launchRequest) and stay unshown here, as a
     * running message would hold the host and keep the task's own snackbar waiting. A failure
     * shows [failed] with [retry], which runs the task again.
     */
    fun launchWithMessages(
        scope: CoroutineScope,
        host: SnackbarHostState,
        @Suppress("UNUSED_PARAMETER") running: String,
        @Suppress("UNUSED_PARAMETER") done: String,
        failed: String,
        retry: String,
        task: suspend () -> Unit,
    ) {
        scope.launch {
            try {
                task()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (host.showSnackbar(failed, retry, duration = SnackbarDuration.Long) == SnackbarResult.ActionPerformed) {
                    launchWithMessages(scope, host, running, done, failed, retry, task)
                }
            }
        }
    }
}
