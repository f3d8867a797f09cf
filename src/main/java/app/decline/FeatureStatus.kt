package app.decline

/** One feature's state and, when there is one, the reason for it. */
data class FeatureStatus(val feature: FeatureFlags, val readiness: BlockStatus, val reason: Level?) {
    /**
     * reason prints as null when the state has none.
     */
    override fun toString(): String = "Status(feature=$feature, readiness=$readiness, reason=$reason)"
}
