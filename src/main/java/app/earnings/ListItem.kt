package app.earnings

/** A list entry: its height, whether it stays with the next entry, and an optional header tag. */
data class Item(
    val height: Float,
    val keepWithNext: Boolean,
    val headerOf: Int?,
)
