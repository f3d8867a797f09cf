package app.decline

/**
 * By default it holds zero and an empty list of start times.
 */
data class Ledger(
    val lastReturnAtMs: Long = 0L,
    val startsAtMs: List<Long> = emptyList(),
)
