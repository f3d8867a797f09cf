package app.ride

/** Answers whether the licence currently allows a [Feature]. */
interface FeatureAccess {
    fun isEnabled(feature: Feature): Boolean
}
