/*
 * Applies one of many small conversions to an untyped argument, chosen by an integer kind fixed at
 * construction. Kinds map enum-like values to display text, set or check semantics receivers,
 * format a byte as hex, return a Thresholds copy with one setting toggled, or read a Candidate
 * field. Two helpers build status lines from a feature state paired with its health or route
 * status, and a third normalises a word against the stop-word list.
 */
@file:Suppress("UNCHECKED_CAST")

package app.actions

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.decline.ActionKind
import app.decline.Candidate
import app.decline.CandidateMatcher
import app.decline.DeclineEvent
import app.decline.DeclineOutcome
import app.decline.DeclineReason
import app.decline.DeclineStep
import app.decline.FeatureFlag
import app.decline.FeatureHealth
import app.decline.FeatureState
import app.decline.LabelPatterns
import app.decline.RouteStatus
import app.decline.failureSummary
import app.decline.label
import app.decline.lastFailure
import app.decline.lastSkipped
import app.decline.DefaultOfferPolicy
import app.decline.NoRoute
import app.decline.Waiting
import app.ride.AssistMode
import app.ride.Thresholds

/** Shared function object; [kind] selects which conversion [invoke] performs. */
class ByteFormatter(@JvmField val kind: Int) : (Any?) -> Any? {

    /**
     * The matcher is not stored; such instances get kind 29, which falls to the else branch and
     * returns pickupTokens.
     */
    constructor(matcher: CandidateMatcher) : this(29)

    override fun invoke(arg: Any?): Any? {
        // Any kind outside 0 to 28 reaches the else branch, and an argument of the wrong type
        // throws ClassCastException.
        return when (kind) {
            0 -> (arg as ShiftRow).shift.label
            1 -> {
                (arg as SemanticsPropertyReceiver).set(SemanticsProperties.Heading, Unit)
                Unit
            }
            2 -> {
                arg as SemanticsPropertyReceiver
                Unit
            }
            3 -> {
                arg as SemanticsPropertyReceiver
                Unit
            }
            // Prints two lowercase hex digits, so 10 gives "0a" and a negative byte such as -1
            // gives "ff".
            4 -> "%02x".format(arg as Byte)
            5 -> (arg as AssistMode).name
            6 -> (arg as DeclineReason).text
            7 -> (arg as DeclineStep).label
            8 -> (arg as DeclineOutcome).message
            9 -> (arg as DeclineEvent).name
            10 -> (arg as ActionKind).label
            11 -> describeHealth(arg)
            12 -> describeRoute(arg)
            13 -> "%02x".format(arg as Byte)
            14 -> "%02x".format(arg as Byte)
            15 -> stopWord(arg as String)
            // The copy changes only the named field and leaves the passed Thresholds as it was.
            16 -> (arg as Thresholds).copy(showOverlay = true)
            17 -> (arg as Thresholds).copy(showOverlay = false)
            18 -> (arg as Thresholds).copy(paused = false)
            19 -> (arg as Thresholds).copy(paused = true)
            20 -> (arg as Thresholds).copy(muted = false)
            21 -> (arg as Thresholds).copy(muted = true)
            22 -> (arg as Thresholds).copy(assistMode = AssistMode.SUGGEST)
            23 -> (arg as Thresholds).copy(assistMode = AssistMode.AUTO_ACCEPT)
            24 -> (arg as Thresholds).copy(active = false)
            25 -> (arg as Thresholds).copy(active = true)
            26 -> (arg as Thresholds).copy(showDetails = false)
            27 -> (arg as Candidate).pickupFsa
            28 -> (arg as Candidate).dropoffFsa
            else -> (arg as Candidate).pickupTokens
        }
    }

    private fun describeHealth(arg: Any?): String {
        // The cast does not check the pair's element types, so a mismatch only fails when a field
        // is read.
        val (state, health) = arg as Pair<FeatureState, FeatureHealth>
        // Only a failing advisor gets the last failure appended
        val detail = if (state.feature == FeatureFlag.ADVISOR && health == FeatureHealth.FAILING) {
            " (" + failureSummary(state.lastFailure?.detail) + ")"
        } else {
            ""
        }
        // A failing advisor yields its label, then "failing", then the summary in parentheses.
        return "${state.feature.label} ${health.name.lowercase()}$detail"
    }

    private fun describeRoute(arg: Any?): String {
        val (state, status) = arg as Pair<FeatureState, RouteStatus>
        val subject = state.feature.label
        // The branches cover every RouteStatus case, so a new subtype needs its own branch here.
        val note = when (status) {
            is NoRoute -> "off"
            is Waiting -> "waiting for more rides"
            DefaultOfferPolicy -> "offline, will retry"
        }
        // NoRoute and Waiting get the last skip's summary, while DefaultOfferPolicy gets nothing
        // appended.
        val detail = if (status != DefaultOfferPolicy) {
            " (" + failureSummary(state.lastSkipped?.detail) + ")"
        } else {
            ""
        }
        return "$subject $note$detail"
    }

    private fun stopWord(phrase: String): String {
        // Strip non-letters from both ends before the lookup
        val t = phrase.trim { !it.isLetter() }.lowercase()
        // For example, "  The!" becomes "the" and is returned if it is a stop word, and any word
        // not in the list gives "w".
        return if (t in LabelPatterns.STOP_WORDS) t else "w"
    }
}
