package app.offer

/** Whether a greeting attempt succeeded and, if not, whether another may follow. */
data class RetryDecision(val succeeded: Boolean, val retryable: Boolean)
