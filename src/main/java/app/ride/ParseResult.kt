/*
 * Immutable result carrying row and character counts, bad-row count, and an optional id set.
 */
package app.ride

data class ParseResult(
    val rows: Int,
    val chars: Long,
    val others: Boolean = false,
    val othersIds: Set<String> = emptySet(),
    val badRows: Int = 0,
)
