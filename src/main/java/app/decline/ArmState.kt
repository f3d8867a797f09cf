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
        val openArmRequested = MutableStateFlow(false)

        /** Re-arm tokens from the "re-arm decline" notification action, for the arm sheet. */
        val rearmDecline = MutableSharedFlow<String?>(extraBufferCapacity = 4)

        /** The window armed or restored right now (OfferAutomation), or null. */
        val activeSession: ArmRecord? get() = app.offer.OfferAutomation.pendingWindow

        /** The profile the arm path acts for, once one is chosen. */
        @Volatile var activeProfile: app.engine.ArmProfile? = null
    }
}
