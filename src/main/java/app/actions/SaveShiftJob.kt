package app.actions

import app.earnings.Shift
import app.earnings.ShiftStore

/** Runs a repository update for the given shift. */
suspend fun saveShift(repo: ShiftStore, shift: Shift) {
    // The block saves through repo itself, named explicitly.
    repo.update { repo.updateShiftById(shift) }
}
