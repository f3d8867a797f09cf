package app.events

/** What a screen asks of ScreenActionEffect: [OpenTarget] or [RefreshAction]. */
sealed interface ScreenAction

/** Open [target] (handed to `a_2.H`). */
data class OpenTarget(val target: String) : ScreenAction

/** Sync again (`SyncRepository.sync(false)`). */
data object RefreshAction : ScreenAction
