/*
 * Confirms one offer and bumps the reject counter, then shows a snackbar whose action expires that
 * offer. After an expiry, the id is removed from the pending set and the counter rises again. Any
 * failure removes the id and shows the invalid message. Cancellation is rethrown.
 */
package app.ui

import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableIntState

private class SyncRetryTask(
    private val repository: OfferSender,
    private val id: String,
    private val retryEnabled: Boolean,
    private val repeat: SnackbarHostState,
    private val approvedMessage: String,
    private val approvedEarlyMessage: String,
    private val rejectedMessage: String,
    private val invalidMessage: String,
    private val reject: MutableIntState,
    private val retryId: MutableState<PendingIds>
) {
    suspend operator fun invoke() {
        try {
            val isApproved = repository.confirmOffers(
                listOf(id),
                retryEnabled
            )
            reject.intValue = reject.intValue + 1
            val finished = if (retryEnabled) approvedMessage else approvedEarlyMessage
            // When the snackbar is dismissed or times out, the method returns here and the id
            // stays in retryId.
            if (repeat.showSnackbar(finished, rejectedMessage) != SnackbarResult.ActionPerformed) return
            repository.expireOffers(listOf(id), isApproved)
            removeId()
            reject.intValue = reject.intValue + 1
        } catch (e: CancellationException) {
            // This rethrow keeps coroutine cancellation from being swallowed by the generic
            // handler below.
            throw e
        } catch (e: Exception) {
            removeId()
            repeat.showSnackbar(invalidMessage, null)
        }
    }

    private fun removeId() {
        val state = retryId.value
        // A new PendingIds is assigned so the state write is observed. An absent id leaves the
        // contents unchanged.
        retryId.value = PendingIds(state.ids - id)
    }
}
