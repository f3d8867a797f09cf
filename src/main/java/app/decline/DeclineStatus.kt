package app.decline

import app.offer.OfferContent

/**
 * What the auto-decline status line says (DrivingPolicy.offerStatus); AppUiHelpers.RenderOfferCard
 * turns it into a text (StatusTexts) and a colour. [NotArmed] is the arm state itself.
 */
sealed interface DeclineStatus

/** Armed, and an offer was judged in this process: [verdict] is the last verdict shown. */
data class VerdictState(val verdict: OfferContent) : DeclineStatus

/** Armed, but taps are held back (dry run or observe only): offers are judged, none is tapped. */
object SkipState : DeclineStatus

/** Armed and waiting for the first offer. */
object ReadyState : DeclineStatus

/** Automation is switched off in the settings. */
object OffState : DeclineStatus

/** The offer reader is not running, so nothing is known. */
object UnknownState : DeclineStatus

/** The last arm window has ended. */
object EndedState : DeclineStatus
