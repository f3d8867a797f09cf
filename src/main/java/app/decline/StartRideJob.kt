package app.decline

import android.content.Context
import app.earnings.parse.Outcome
import kotlinx.coroutines.sync.withLock

/** Runs [RideKeyFactory.doRun] while holding [RideKeyFactory.mutex]. */
class StartRideJob(
    private val context: Context,
    private val request: Outcome,
) {
    /**
     * Every job locks the same shared mutex, so runs never overlap.
     */
    suspend fun run(): SkipSignal = RideKeyFactory.mutex.withLock { RideKeyFactory.doRun(context, request) }
}
