package app.ui

import android.content.Context
import app.offer.WarmCarScheduler

class AwaitBackgroundTask(
    val busEvent: Context
) : suspend (T4.E_2) -> Unit {

    override suspend fun invoke(scope: T4.E_2) {
        // Each invocation passes the given context to WarmCarScheduler.schedule.
        WarmCarScheduler.schedule(busEvent)
    }
}
