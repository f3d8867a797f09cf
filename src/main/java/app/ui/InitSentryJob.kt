/*
 * Runs a one-off side effect for each screen action. An open request hands the coroutine scope,
 * the shared Boolean state, the current context and the target to H. A refresh runs a repository
 * sync with false.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import app.events.OpenTarget
import app.events.RefreshAction
import app.events.ScreenAction
import app.ride.SyncRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Reacts to [action]: an [OpenTarget] is passed on with its target, a [RefreshAction] starts a sync.
 */
@Composable
fun ScreenActionEffect(
    action: ScreenAction,
    syncRepository: SyncRepository,
    launch: CoroutineScope,
    state: MutableState<Boolean>,
) {
    // The context is read here during composition, because LocalContext.current cannot be read
    // inside the LaunchedEffect coroutine.
    val context = LocalContext.current
    // Keyed on action, so a new action cancels any running effect and starts another; recomposing
    // with an equal action leaves the current one running.
    LaunchedEffect(action) {
        if (action is OpenTarget) {
            io.sentry.config.a_2.H(launch, state, context, action.target)
        } else if (action == RefreshAction) {
            syncRepository.sync(false)
        }
    }
}
