package app.decline

// An arm brought back with the time it has left.
internal data class Restored(val record: ArmRecord, val remainingMs: Long) : ArmState
