package app.ride

import android.content.Context
import app.decline.WarmCarRun
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/** One line of the automations' recent activity: when, and what happened. */
data class LogEntry(val timestamp: Long, val text: String)

/**
 * The automations' histories, kept in the "automations" preferences ([GreetingHistoryStore]):
 * the rider greetings sent for accepted offers, and the warm-the-car runs the car ran on its
 * schedule ("warm_scheduled_history", written by WarmHistoryEffect) or that were started by hand
 * ("warm_manual_history"). [version] moves after every write, so screens reload.
 */
object HistoryStore {
    val version: StateFlow<Long> get() = GreetingHistoryStore.stateWriteCount

    /** The greetings sent, newest first. */
    suspend fun offerLog(context: Context): List<LogEntry> = withContext(Dispatchers.IO) {
        GreetingHistoryStore(context).readGreetingHistory()
            .sortedByDescending { it.atMs }
            .map { LogEntry(it.atMs, it.outcome) }
    }

    suspend fun scheduledRuns(context: Context): List<WarmCarRun> = runs(context, "warm_scheduled_history")

    suspend fun manualRuns(context: Context): List<WarmCarRun> = runs(context, "warm_manual_history")

    private suspend fun runs(context: Context, key: String): List<WarmCarRun> = withContext(Dispatchers.IO) {
        parseTrips(context.applicationContext.getSharedPreferences("automations", Context.MODE_PRIVATE).getString(key, null))
    }
}
