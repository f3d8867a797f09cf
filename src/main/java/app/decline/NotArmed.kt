package app.decline

/** Не взведено: [reason] — причина, [atWallMs] — время по настенным часам. */
data class NotArmed(val reason: ActionKind?, val atWallMs: Long?) : ArmState, DeclineStatus
