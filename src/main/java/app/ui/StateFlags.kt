package app.ui

import app.decline.ArmState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Requests that reach the main screen from outside it (notification actions, intents, other
 * screens). The main screen applies each one and clears it.
 */
object StateFlags {
    /** A tab to select, by enum name (see [TabSelector]). */
    @JvmField val requestedTab = MutableStateFlow<String?>(null)

    /** Open the arm screen: the arm notification's OPEN_ARM action sets it ([ArmState]). */
    @JvmField val armRequested: MutableStateFlow<Boolean> = ArmState.openArmRequested

    /** Open the shift screen. */
    @JvmField val shiftRequested = MutableStateFlow(false)

    /** Switch to the hub tab with no page open. */
    @JvmField val hubRequested = MutableStateFlow(false)

    /** Ask consent to share offers (the demand card's switch turned on): app.actions.SharingConsentSheet. */
    @JvmField val sharingRequested = MutableStateFlow(false)

    /** Open the what's-new page over the hub ([PendingNavigation.flagB], cleared by [WhatsNewCoroutine]). */
    @JvmField val flagB: MutableStateFlow<Boolean> = PendingNavigation.flagB

    /** Set by ChainedAction's kind 2 once its action has run (app/actions/ComposableSlot.java's button). */
    @JvmField val flagF = MutableStateFlow(false)

    /** Return to the More tab with its status and count reset ([FlagResetCoroutine] applies and clears it). */
    @JvmField val flagA = MutableStateFlow(false)
}
