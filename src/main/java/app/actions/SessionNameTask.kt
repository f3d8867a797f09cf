/*
 * A suspend action that, when invoked, sends the shift store an update built from the session's
 * id.
 */
package app.actions

import app.earnings.EarningEntry
import app.earnings.ShiftStore

internal class SessionNameTask(
    private val runner: ShiftStore,
    private val session: EarningEntry,
) : suspend () -> Unit {
    override suspend fun invoke() {
        runner.update(EntryIdLambda(session.id, 29))
    }
}
