package app.actions

import app.ui.EarningsSummaryCoroutine
import app.ui.OfferSender
import androidx.compose.runtime.MutableState
import app.earnings.CollectedEarnings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * When [enabled], reads the collected summary for the given range on the IO
 * dispatcher and stores it in [target].
 */
internal class CacheFlushTask(
    private val enabled: Boolean,
    private val config: OfferSender,
    private val startMs: Long,
    private val intervalMs: Long,
    private val target: MutableState<CollectedEarnings>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled) return
        try {
            // [target] is written only once the read finishes, so it keeps its old value while the
            // read runs.
            target.value = withContext(
                Dispatchers.IO,
                EarningsSummaryCoroutine(config.ctx, startMs, intervalMs, null)
            )
        } catch (c: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of being turned into
            // an EMPTY summary.
            throw c
        } catch (e: Exception) {
            // The read failed: fall back to the empty summary.
            target.value = CollectedEarnings.EMPTY
        }
    }
}
