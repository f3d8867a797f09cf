package app.offer

/** Outcome of one greeting attempt and the chat text it found, if any. */
data class GreetingResult(val status: GreetingStatus, val text: String?) {
    val succeeded: Boolean get() = status == GreetingStatus.SENT || status == GreetingStatus.ALREADY_SENT
    val retryable: Boolean get() = status.retryable
}
