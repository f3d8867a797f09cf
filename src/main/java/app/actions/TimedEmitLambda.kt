package app.actions

import app.earnings.ShiftStarter
import app.earnings.ShiftStore

/** Stores [value] in [store], stamped with the current time. */
class TimedEmitLambda(private val store: ShiftStore, private val value: Double?) : suspend () -> Unit {
    /** The form the current-shift card's Java handler (InputChangeHandler) builds, with the unused continuation slot. */
    constructor(store: ShiftStore, value: Double?, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(store, value)

    override suspend fun invoke() {
        // The time is read on each invocation, not at construction, and a null value is stored as
        // is.
        val currentTimeMillis = System.currentTimeMillis()
        store.update(ShiftStarter(currentTimeMillis, value, store))
    }
}
