/*
 * Suspend action that ignores its coroutine scope and passes the stored context to
 * WarmCarScheduler.schedule.
 */
package app.ui

import android.content.Context
import app.offer.WarmCarScheduler
import kotlinx.coroutines.CoroutineScope

class AwaitBackgroundTask(
    val busEvent: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        WarmCarScheduler.schedule(busEvent)
    }
}
