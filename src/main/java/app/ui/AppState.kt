package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** What the screens keep between loads. */
object AppState {
    /** The readiness coverage map (degraded features by feature) that [pollMapJob] loaded last. */
    @Volatile
    @JvmField
    var valueCache: Map<*, *>? = null
}

/**
 * Builds the readiness coverage map through its frame ([ItemMapCoroutine], a suspend lambda of
 * [arity] 2) in the caller's scope; null when building it fails.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun ReadSetupSection(arity: Int): Map<*, *>? = coroutineScope {
    (ItemMapCoroutine(arity, null) as suspend CoroutineScope.() -> Any?).invoke(this) as Map<*, *>?
}
