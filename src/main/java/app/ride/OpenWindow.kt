package app.ride

import app.decline.FeatureFlags
import app.decline.Level

/** The readiness window still open: started at [flushAtMs], last advanced at [lastWriteMs]. */
data class OpenWindow(
    val flushAtMs: Long,
    val lastWriteMs: Long,
    val counts: Map<FeatureFlags, Map<Level, Long>>,
)
