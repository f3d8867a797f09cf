package app.decline

/**
 * A driving feature with its blocked share and the dominant block reason, when known.
 */
data class Degraded(
    val feature: FeatureFlags,
    val blockedShare: Double,
    val dominant: Level?,
)
