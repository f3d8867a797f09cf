package app.decline

/**
 * One arm window: it ends at [endAtMs] (wall clock), was started at [startedElapsedMs] on the
 * elapsed-realtime clock during boot [bootCount], lasts [durationMs] and belongs to the install
 * or profile named by [ownerKey].
 */
data class ArmRecord(
    val endAtMs: Long,
    val startedElapsedMs: Long,
    val bootCount: Int,
    val durationMs: Long,
    val ownerKey: String,
)
