/*
 * Loads the items between the range's first and last values on the IO dispatcher and publishes
 * them into the given Compose state. load() must run inside a coroutine, and the state is written
 * back on the caller's context.
 */
package app.actions

import app.ui.OfferSender
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class `ListLoadJob`(val repository: OfferSender, val request: LongRange, val target: MutableState<List<Any?>>) {
    suspend fun load() {
        // Any failure other than cancellation leaves an empty list in the state
        val loaded = try {
            withContext(Dispatchers.IO) {
                repository.loadBetween(request.first, request.last)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            emptyList<Any?>()
        }
        target.value = loaded
    }
}
