/*
 * Suspends while DemandShareCleanup runs on the IO dispatcher with the given context and enabled
 * flag.
 */
package app.ui

import android.content.Context
import app.ride.DemandShareCleanup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ContextTask(
    private val context: Context,
    private val enabled: Boolean
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO, DemandShareCleanup(context, enabled))
    }
}
