/*
 * Pairs a feature flag with a blocked share and an optional dominant level.
 */
package app.decline

data class Degraded(
    @JvmField
    val feature: FeatureFlags,
    val blockedShare: Double,
    val dominant: Level?,
)
