package app.decline

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Where the auto-tap arm stands: [Armed] while a window runs, [Restored] when a window came
 * back after a restart, [Ended] once it closed and [NotArmed] before any window.
 */
sealed interface ArmState {
    companion object {
        /** Set when the arm notification's action asks the main screen to open the arm sheet. */
        @JvmField val openArmRequested = MutableStateFlow(false)

        /** Re-arm tokens from the "re-arm decline" notification action, for the arm sheet. */
        @JvmField val rearmDecline = MutableSharedFlow<String?>(extraBufferCapacity = 4)
    }
}
