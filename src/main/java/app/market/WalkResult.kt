/*
 * Outcome of a walk: the texts, the visit count, the early-stop reason (null if none) and the
 * elapsed milliseconds.
 */
package app.market

data class WalkResult(
    val texts: List<String>,
    val nodesVisited: Int,
    val truncation: TruncationReason?,
    val elapsedMs: Long,
) {
    override fun toString(): String =
        "Walk(texts=$texts, nodesVisited=$nodesVisited, truncation=$truncation, elapsedMs=$elapsedMs)"
}
