package app.earnings

/**
 * One shift, identified by its [id]. Odometer readings are taken at start and end only.
 */
data class Shift(
    @JvmField val id: String,
    @JvmField val startMs: Long,
    @JvmField val endMs: Long?,
    @JvmField val pauses: List<Pause>,
    @JvmField val odoStartKm: Double?,
    @JvmField val odoEndKm: Double?,
    @JvmField val note: String = "",
    @JvmField val automatic: Boolean = false,
    @JvmField val endInferred: Boolean = false,
) {
    /** [id], under the name the shift actions read it by. */
    val shiftId: String get() = id
}
