package app.earnings

/**
 * One shift, identified by its [id]. Odometer readings are taken at start and end only.
 */
data class Shift(
    val id: String,
    val startMs: Long,
    val endMs: Long?,
    val pauses: List<Pause>,
    val odoStartKm: Double?,
    val odoEndKm: Double?,
    val note: String = "",
    val automatic: Boolean = false,
    val endInferred: Boolean = false,
)
