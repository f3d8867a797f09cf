package app.decline

/** A readiness change of a feature, with its optional reason and time. */
data class FeatureChange(val feature: FeatureFlags, val readiness: BlockStatus, val reason: Level?, val atMs: Long) {
    /**
     * Prints all four fields under the short name Change.
     */
    override fun toString(): String = "Change(feature=$feature, readiness=$readiness, reason=$reason, atMs=$atMs)"
}
