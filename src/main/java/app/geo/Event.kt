package app.geo

/** An event at a venue, with start and end times in epoch milliseconds. */
data class Event(
    val name: String,
    val venue: String,
    val startsAtMs: Long,
    val endsAtMs: Long,
    val category: String,
)
