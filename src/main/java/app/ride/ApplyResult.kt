package app.ride

import app.decline.FeatureChange

/** One step of the readiness state: the new state, the changes it committed, and whether a window opened or closed. */
data class ApplyResult(
    val state: StoredState,
    val committed: List<FeatureChange>,
    val openedNow: Boolean,
    val closedNow: Boolean,
)
