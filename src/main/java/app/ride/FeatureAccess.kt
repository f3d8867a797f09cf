package app.ride

/**
 * Answers whether the licence currently allows a [Feature]. Callers ask under either name;
 * an implementation answers one of them and the other asks it.
 */
interface FeatureAccess : TripFilter {
    fun isEnabled(feature: Feature): Boolean = isFeatureEnabled(feature)

    fun isFeatureEnabled(feature: Feature): Boolean = isEnabled(feature)

    /** The settings gate ([SettingsApplier.applyFlags]) asks the same question. */
    override fun matches(feature: Feature): Boolean = isEnabled(feature)
}
