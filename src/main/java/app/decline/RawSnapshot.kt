package app.decline

/** What a cancellation screen said: who cancelled (when it said) and the cancellation fee. */
data class RawSnapshot(val outcome: PendingWindow?, val fare: Double?)
