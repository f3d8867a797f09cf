/*
 * Acts as a deferred suspend action: nothing reaches the store until invoke is called.
 */
package app.actions

import app.earnings.EarningEntry
import app.earnings.EntrySource
import app.earnings.ShiftStore

/** Hands an [EntrySource.ENTERED] copy of [session] to [runner]. */
internal class SessionEnterTask(
    private val runner: ShiftStore,
    private val session: EarningEntry,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Copying leaves session itself untouched; only the submitted copy is marked as entered.
        runner.update(StoreEntryLambda(26, runner, session.copy(source = EntrySource.ENTERED)))
    }
}
