package app.actions

import androidx.compose.runtime.MutableState
import app.earnings.ShiftAction
import app.earnings.ShiftStore

/** Runs a shift update on the repository and puts the resulting shift id into the given fields. */
suspend fun loadShiftState(
    repo: ShiftStore,
    timeoutMs: Double?,
    isTimesMode: Boolean,
    offerStart: MutableState<String>,
    offerEnd: MutableState<String>,
    offerShiftId: MutableState<String>,
) {
    val next = repo.update(ShiftAction(repo, System.currentTimeMillis(), timeoutMs))
    // In times mode, both start and end get the new shift id. Otherwise only the single shift
    // field is set.
    if (isTimesMode) {
        offerStart.value = next.id
        offerEnd.value = next.id
    } else {
        offerShiftId.value = next.id
    }
}
