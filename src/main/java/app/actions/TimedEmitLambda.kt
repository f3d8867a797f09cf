package app.actions

import app.earnings.ShiftStarter
import app.earnings.ShiftStore

/** Stores [value] in [store], stamped with the current time. */
class TimedEmitLambda(private val store: ShiftStore, private val value: Double?) : suspend () -> Unit {

    override suspend fun invoke() {
        // The time is read on each invocation, not at construction, and a null value is stored as
        // is.
        val currentTimeMillis = System.currentTimeMillis()
        store.update(ShiftStarter(currentTimeMillis, value, store))
    }
}
