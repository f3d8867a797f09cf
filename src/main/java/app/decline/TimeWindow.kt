package app.decline

/**
 * A closed readiness window from [startMs] to [endMs], with how long each feature was blocked
 * for each reason inside it (ms); null counts mean none were recorded.
 */
data class TimeWindow(
    val startMs: Long,
    val endMs: Long,
    val counts: Map<FeatureFlags, Map<Level, Long>>?,
)
