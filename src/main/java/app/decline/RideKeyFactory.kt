package app.decline

import android.content.Context
import app.earnings.parse.Outcome
import java.util.Locale
import kotlinx.coroutines.sync.Mutex

/**
 * The ride keys of the earnings outcomes already taken. [StartRideJob] runs one outcome at a time
 * under [mutex]; an outcome with the same key (total and tip) taken within the last 15 minutes is
 * skipped, as the earnings cooldown map keys it.
 */
object RideKeyFactory {
    val mutex = Mutex()
    private const val COOLDOWN_MS = 15 * 60_000L
    private val takenUntil = HashMap<String, Long>()

    /** Why a run was skipped: the same outcome was taken within the cooldown. */
    object Duplicate : FetchMode

    /** The run took the outcome. */
    object Taken : SkipSignal

    suspend fun doRun(context: Context, request: Outcome): SkipSignal = resume(context, request)

    /** Takes [request] once: [Taken], or [SkippedReason] ([Duplicate]) while its key is cooling down. */
    suspend fun resume(context: Context, request: Outcome): SkipSignal {
        val nowMs = System.currentTimeMillis()
        val key = String.format(Locale.ROOT, "total|%.2f|%.2f", request.total, request.tip ?: 0.0)
        if ((takenUntil[key] ?: 0L) > nowMs) return SkippedReason(Duplicate)
        takenUntil[key] = nowMs + COOLDOWN_MS
        return Taken
    }
}
