package app.ui

import android.content.Context
import app.decline.WarmCarRun
import app.ride.BrokerSessionStore
import app.ride.HistoryStore
import kotlinx.coroutines.CoroutineScope

/** The warm-up runs the car made on its schedules, as stored ([HistoryStore.scheduledRuns]). */
class WarmScheduledHistoryLoader(private val context: Context) : suspend (CoroutineScope) -> List<WarmCarRun> {
    override suspend fun invoke(scope: CoroutineScope): List<WarmCarRun> = HistoryStore.scheduledRuns(context)
}

/** Forgets the Tesla broker session ([BrokerSessionStore.clearBrokerSession]) once the broker says it expired. */
suspend fun BrokerSessionStore.forgetBrokerSession() = clearBrokerSession()
