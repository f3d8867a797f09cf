package app.automation

import app.ride.LicenseClock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The recent automation stops, newest last, with the trusted time each was recorded at. */
object AutomationHistory {
    data class Stop(val reason: StopReason, val atMs: Long)

    private const val MAX_ENTRIES = 50

    private val entries = MutableStateFlow<List<Stop>>(emptyList())
    val stops: StateFlow<List<Stop>> = entries.asStateFlow()

    /** Appends a stop for [reason]; only the newest [MAX_ENTRIES] are kept. */
    fun record(reason: StopReason, clock: LicenseClock) {
        val stop = Stop(reason, clock.trustedNowMs())
        synchronized(this) {
            entries.value = (entries.value + stop).takeLast(MAX_ENTRIES)
        }
    }
}
