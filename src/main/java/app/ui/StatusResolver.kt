package app.ui

import app.decline.BlockStatus
import app.decline.Degraded
import app.decline.FeatureFlags
import app.decline.FeatureStatus
import app.decline.Level

class StatusResolver(
    @JvmField val statuses: Map<FeatureFlags, FeatureStatus>,
    @JvmField val degraded: Map<FeatureFlags, Degraded?>,
    val enabled: Boolean,
) {
    // Only a blocked feature has a reason; the degraded reason wins over the status reason.
    fun resolveBlockReason(feature: FeatureFlags): Level? {
        val status = statuses[feature]
        val degraded = degraded[feature]
        return if (status?.readiness == BlockStatus.BLOCKED) {
            degraded?.dominant ?: status?.reason
        } else {
            null
        }
    }
}

/** [StatusResolver.resolveBlockReason] for [feature], as the loading refresher runs it. */
fun resolveStatusBlock(feature: FeatureFlags, resolver: StatusResolver): Level? = resolver.resolveBlockReason(feature)
