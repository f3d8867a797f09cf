package app.decision

import app.decline.TripDecisionCodes

/**
 * Reads the verdict from an offer row's decision code (TripDecisionCodes) and its first reason
 * (the decision engine's failure or note text, e.g. "Pickup 5.0 km over 3.0 km").
 */
object VerdictMapper {
    fun map(decision: String, reason: String?): Verdict {
        val r = reason.orEmpty()
        return when {
            decision.isBlank() -> Verdict.NO_DATA
            decision == "ENGINE_DISABLED" -> Verdict.NOT_JUDGED
            decision == "EXCEPTION_YOUR_CALL" -> Verdict.YOUR_CALL
            decision == "ACTION_UNCONFIRMED" -> Verdict.UNCLEAR
            decision in TripDecisionCodes.acceptCodes || decision.contains("ACCEPT") ->
                if (r.contains("bonus", ignoreCase = true)) Verdict.TAKE_BONUS else Verdict.TAKE
            decision in TripDecisionCodes.passCodes -> when {
                r.startsWith("Pickup") -> Verdict.TOO_FAR
                r.startsWith("Rider rating") -> Verdict.LOW_RATING
                r.startsWith("Range") -> Verdict.TOO_LONG
                r.startsWith("Fare") || r.contains(" below ") -> Verdict.BELOW_MINIMUM
                else -> Verdict.PASS
            }
            else -> Verdict.UNCLEAR
        }
    }
}
