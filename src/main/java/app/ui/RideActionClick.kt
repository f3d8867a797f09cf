package app.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.earnings.CollectedRide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/** The verdict writer under the name the recent-rides card gives it. */
typealias RideActions = OfferSender

/**
 * A recent ride's action button (RideScoreCardRenderer): [action] 0 counts the ride, 1 rejects it,
 * through [OfferSender.confirmOffers], as SyncRetryTask does for one ride. The snackbar says
 * [countedMessage] or [rejectedMessage] with [undoLabel] as its action, which takes the verdict back;
 * a failure shows [failedMessage]. [busy] is set while the verdict is written; [version] is bumped on
 * each change so the list reloads.
 */
internal class RideActionClick(
    private val ride: CollectedRide,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val controller: RideActions,
    private val snackbarHostState: SnackbarHostState,
    private val countedMessage: String,
    private val rejectedMessage: String,
    private val undoLabel: String,
    private val failedMessage: String,
    private val version: MutableIntState,
    private val action: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val counted = action == 0
            busy.value = true
            try {
                val stamp = controller.confirmOffers(listOf(ride.id), counted)
                version.intValue = version.intValue + 1
                busy.value = false
                val message = if (counted) countedMessage else rejectedMessage
                if (snackbarHostState.showSnackbar(message, undoLabel) != SnackbarResult.ActionPerformed) return@launch
                controller.expireOffers(listOf(ride.id), stamp)
                version.intValue = version.intValue + 1
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                snackbarHostState.showSnackbar(failedMessage, null)
            } finally {
                busy.value = false
            }
        }
    }
}
