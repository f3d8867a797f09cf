package app.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** The launch-time cleanup: camera captures left in the cache for over an hour are deleted. */
suspend fun runLaunchCleanup(context: Context) {
    @Suppress("UNCHECKED_CAST")
    val cleanup = CacheCleanupCoroutine(context, null) as suspend CoroutineScope.() -> Unit
    coroutineScope(cleanup)
}
