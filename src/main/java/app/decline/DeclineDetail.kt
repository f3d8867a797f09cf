package app.decline

/** How one decline attempt ended, for the "decline outcome:" log line ([describeOutcome]). */
sealed interface DeclineDetail

/** A tap was made: the card went away (proven), did not prove it, may have hit Accept, or stayed. */
object ResolveContinuation {
    object Proven : DeclineDetail
    object Unproven : DeclineDetail
    object PossibleAccept : DeclineDetail
    data class Unconfirmed(val reason: DeclineWords) : DeclineDetail
}

/** The tap was called off before it was made. */
object VerifyContinuation {
    data class Aborted(val reason: CancelReason) : DeclineDetail
}

/** No tap was made. */
data class Skipped2(val reason: SkipReason) : DeclineDetail
