package app.ui

import androidx.compose.runtime.MutableState
import app.actions.StateUpdater
import app.ride.Thresholds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits briefly, then reports the edited text if it differs from the stored one. */
class DelayedPageCheck(
    private val fieldStore: Thresholds,
    private val focus: (Any?) -> Unit,
    private val title: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The 400 ms delay is cancellable, so if the scope is cancelled during the wait, nothing is
     * compared or reported.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(400L)
        // Only the normalized text is compared, so edits that normalize to the stored greeting are
        // not reported.
        if (TextNormalizer.normalize(title.value) != fieldStore.riderGreetingText) {
            focus(StateUpdater(title, 23))
        }
    }
}
