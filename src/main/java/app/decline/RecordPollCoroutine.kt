package app.decline

class RecordPollCoroutine(private val source: () -> Frame?, private val sleeper: suspend (Long) -> Unit, private val delayMs: Long, private val threshold: Long) {

	/**
	 * Polls [source] until it yields a frame captured at or after [threshold],
	 * suspending via [sleeper] for [delayMs] between attempts.
	 */
	suspend operator fun invoke(): Frame? {
		var result: Frame? = null
		while (result == null) {
			val sample = source()
			result = if (sample != null && sample.capturedAtMs >= threshold) sample else null
			if (result == null) sleeper(delayMs)
		}
		return result as Frame
	}
}
