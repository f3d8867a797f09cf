package app.offer

// A failed outcome with its reason and an optional detail.
data class FailedOutcome(
    val reason: FailureReason,
    val detail: String?
) : ConfigMarker {
    /**
     * A missing detail prints as the text null, as in detail=null.
     */
    override fun toString(): String = "Failed(reason=$reason, detail=$detail)"
}
