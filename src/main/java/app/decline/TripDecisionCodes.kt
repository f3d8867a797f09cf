package app.decline

import app.ride.DepartureStatus

// Decision codes grouped by kind, and how a decision plus the driver's answer map to outcomes.
internal object TripDecisionCodes {
    /**
     * Both observed codes also sit in acceptCodes or passCodes, so these sets overlap rather than
     * partition.
     */
    @JvmField
    val observedCodes = setOf("AUTO_ACCEPT_OBSERVED", "AUTO_REJECT_OBSERVED")
    /**
     * This also holds unverified, dry-run and suggested codes. Only confirmedAcceptCodes marks a
     * committed accept.
     */
    val acceptCodes = setOf(
        "ACCEPT_CONFIRMED", "MANUAL_ACCEPT_CONFIRMED", "LEGACY_ACCEPT_UNVERIFIED",
        "DRY_RUN_WOULD_ACCEPT", "SUGGESTED_ACCEPT", "AUTO_ACCEPT_OBSERVED",
    )
    val passCodes = setOf(
        "SUGGESTED_PASS", "IGNORED", "AUTO_PASSED",
        "AUTO_REJECT_CONFIRMED", "AUTO_REJECT_UNCONFIRMED", "AUTO_REJECT_OBSERVED", "AUTO_REJECT_UNPROVEN",
    )
    val confirmedAcceptCodes = setOf("ACCEPT_CONFIRMED", "MANUAL_ACCEPT_CONFIRMED")
    /** Buckets the engine's decision and the driver's answer into an outcome. */
    fun outcomeOf(decision: String, answer: String?): DecisionOutcome = when {
        // Must stay first: otherwise a confirmed accept answered PASSED would become AUTO_ACCEPTED
        // or SUGGESTED_TAKE below.
        isConfirmedAccept(decision) && answer == "PASSED" -> DecisionOutcome.TAPPED_ACCEPT
        decision == "ACCEPT_CONFIRMED" -> DecisionOutcome.AUTO_ACCEPTED
        decision == "SUGGESTED_ACCEPT" -> DecisionOutcome.SUGGESTED_TAKE
        decision == "MANUAL_ACCEPT_CONFIRMED" -> DecisionOutcome.SUGGESTED_TAKE
        decision == "AUTO_ACCEPT_OBSERVED" -> DecisionOutcome.OBSERVED_TAKE
        decision == "LEGACY_ACCEPT_UNVERIFIED" -> DecisionOutcome.UNCONFIRMED
        decision == "DRY_RUN_WOULD_ACCEPT" -> DecisionOutcome.WOULD_TAKE
        // Catches unlisted codes containing ACCEPT, so it must follow the exact matches. Other
        // unknown codes fall to SUGGESTED_PASS.
        decision.contains("ACCEPT") -> DecisionOutcome.SUGGESTED_TAKE
        decision == "AUTO_REJECT_CONFIRMED" -> DecisionOutcome.AUTO_REJECTED
        decision == "AUTO_REJECT_OBSERVED" -> DecisionOutcome.OBSERVED_DECLINE
        decision == "AUTO_REJECT_UNCONFIRMED" -> DecisionOutcome.UNCONFIRMED
        decision == "AUTO_REJECT_UNPROVEN" -> DecisionOutcome.AUTO_REJECTED_UNPROVEN
        decision == "AUTO_PASSED" -> DecisionOutcome.AUTO_PASSED
        decision == "IGNORED" -> DecisionOutcome.SUGGESTED_PASS
        decision == "SUGGESTED_PASS" -> DecisionOutcome.SUGGESTED_PASS
        decision == "ENGINE_DISABLED" -> DecisionOutcome.NOT_JUDGED
        decision == "EXCEPTION_YOUR_CALL" -> DecisionOutcome.YOUR_CALL
        decision == "ACTION_UNCONFIRMED" -> DecisionOutcome.UNCONFIRMED
        else -> DecisionOutcome.SUGGESTED_PASS
    }
    /**
     * The ledger's effective answer: a TOOK/PASSED departure implies TOOK/PASSED;
     * otherwise the per-trip answer stands.
     */
    fun effectiveAnswer(judgement: String?, status: DepartureStatus?): String? =
        when (status) {
            DepartureStatus.TOOK -> "TOOK"
            DepartureStatus.PASSED -> "PASSED"
            // A null here makes the elvis fall back to judgement.
            DepartureStatus.READER_MISSED -> null
            null -> null
        } ?: judgement

    /** Taken when answered TOOK, or when a confirmed accept was not answered PASSED. */
    fun isTaken(decision: String, answer: String?): Boolean =
        answer == "TOOK" || (isConfirmedAccept(decision) && answer != "PASSED")

    /** Committed accepts only. */
    fun isConfirmedAccept(decision: String): Boolean = decision in confirmedAcceptCodes

    /** Who chose this take. Null when there is no answer and no confirmed accept. */
    @JvmStatic
    fun sourceOf(decision: String, answer: String?): DecisionSource? = when {
        // An explicit answer outranks the decision. An unanswered confirmed accept counts as the
        // app's choice.
        answer == "TOOK" -> DecisionSource.TOOK
        answer == "PASSED" -> DecisionSource.PASSED
        isConfirmedAccept(decision) -> DecisionSource.ACCEPTED_BY_APP
        else -> null
    }
}
