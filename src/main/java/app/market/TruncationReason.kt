package app.market

/** Why [TextWalker.walk] stopped before visiting the whole tree. */
enum class TruncationReason {
    DEPTH,
    NODES,
    TIME,
}
