package app.offer

import app.offer.CurrentTimeMillisFunction as CurrentTimeMillisRef

/**
 * Runs [checker] only while [startMs] is at most 1.4 s old and
 * [firstSeenMs] at most 9 s old; otherwise the check fails.
 */
internal class PixelRequestCheck(
    private val startMs: Long?,
    private val firstSeenMs: Long,
    private val checker: suspend (Float, Float) -> Boolean
) {
    suspend fun check(x: Float, y: Float): Boolean {
        val started = startMs ?: return false
        val now = CurrentTimeMillisRef()
        // Both limits are inclusive, so a start exactly 1_400 ms old still runs the checker.
        if (now - started > 1_400L || now - firstSeenMs > 9_000L) return false
        return checker(x, y)
    }
}
