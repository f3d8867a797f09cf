package app.decline

/** Why an arm window ended, when it ended, and how long it lasted. */
data class ArmEnded(val reason: ActionKind, val atWallMs: Long, val durationMs: Long)
