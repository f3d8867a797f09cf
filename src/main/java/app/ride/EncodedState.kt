package app.ride

/** The stored readiness state as its three JSON parts: changes, closed windows, the open window. */
data class EncodedState(
    val changesJson: String?,
    val timelineJson: String?,
    val openJson: String?,
)
