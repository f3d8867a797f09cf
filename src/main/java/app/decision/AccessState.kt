package app.decision

/** Whether a gated feature may be used (OfferUiHelpers.accessStateMessageRes gives its message). */
sealed class AccessState {
    /** Refused; [reason] "locked" means the plan lacks it, anything else that the account may not. */
    data class Denied(val reason: String) : AccessState()

    /** Allowed; [limited] when the plan sets limits on it. */
    data class Allowed(val limited: Boolean) : AccessState()

    /** Not known yet (still being checked). */
    object Unknown : AccessState()
}
