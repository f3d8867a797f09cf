package app.offer

import android.os.SystemClock
import kotlinx.coroutines.withTimeoutOrNull

/** Times one answer of [probe]: how long it took, when it answers within [timeoutMs]. */
class LatencyProbe(private val timeoutMs: Long, private val probe: suspend () -> Unit) {
    companion object {
        /** The ms [owner]'s probe took to answer, or null when it did not answer by the deadline. */
        @JvmStatic
        suspend fun measureLatency(owner: LatencyProbe): Long? {
            val deadline = SystemClock.elapsedRealtime() + owner.timeoutMs
            withTimeoutOrNull(owner.timeoutMs) { owner.probe() } ?: return null
            return SystemClock.elapsedRealtime() - (deadline - owner.timeoutMs)
        }
    }
}
