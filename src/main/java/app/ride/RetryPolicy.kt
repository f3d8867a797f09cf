package app.ride

import java.io.IOException

/**
 * Retries an operation on IOException only, waiting each delay of the list in
 * turn (5 s, then 15 s by default). Once the delays run out the last IOException
 * propagates. Returns the result together with the number of attempts.
 */
internal object RetryPolicy {
    private val RETRY_DELAYS_MS = listOf(5_000L, 15_000L)

    suspend fun <T> retryWithBackoff(
        retryDelays: List<Long> = RETRY_DELAYS_MS,
        delay: suspend (Long) -> Unit = { ms -> kotlinx.coroutines.delay(ms) },
        operation: suspend () -> T,
    ): Attempted<T> {
        var attempt = 1
        while (true) {
            try {
                return Attempted(operation(), attempt)
            } catch (e: IOException) {
                // With the default two delays, at most three attempts run. Exceptions other than
                // IOException skip this catch and propagate at once.
                val delayMs = retryDelays.getOrNull(attempt - 1) ?: throw e
                delay(delayMs)
                attempt++
            }
        }
    }
}
