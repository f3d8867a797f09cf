package app.offer

import kotlinx.coroutines.delay

// Suspends for the given number of milliseconds.
class DelayContinuation3 {
    /**
     * Cancellable. If the coroutine is cancelled it resumes early with CancellationException, and
     * zero or negative ms returns at once.
     */
    suspend fun run(ms: Long) {
        delay(ms)
    }
}
