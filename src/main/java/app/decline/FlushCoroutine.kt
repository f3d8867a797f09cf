package app.decline

import app.offer.ServiceLaunchCoroutine

class FlushCoroutine(private val flusher: ServiceLaunchCoroutine) {

	/**
	 * Runs [flusher] and returns its result.
	 */
	suspend operator fun invoke() = flusher.invoke()
}
