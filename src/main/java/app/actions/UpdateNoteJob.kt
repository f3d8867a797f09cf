package app.actions

import app.earnings.Shift
import app.earnings.ShiftStore

/** Runs a repository update for the id of the given shift. */
suspend fun updateNote(repo: ShiftStore, shift: Shift) {
    // Only the id is captured by the update block, not the whole shift.
    val shiftId = shift.shiftId
    repo.update { updateShiftNote(shiftId) }
}
