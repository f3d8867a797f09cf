package app.actions

import androidx.compose.runtime.MutableState
import app.earnings.ShiftStore

/**
 * FlagSettingCallback's request: closes the open shift at the entered odometer reading and puts
 * the closed shift's id into the form's fields ([loadShiftState]); the last argument is the unused
 * continuation slot of the Java caller.
 */
class Tax(
    private val store: ShiftStore,
    private val odometerKm: Double?,
    private val isTimesMode: Boolean,
    private val offerStart: MutableState<String>,
    private val offerEnd: MutableState<String>,
    private val offerShiftId: MutableState<String>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = loadShiftState(store, odometerKm, isTimesMode, offerStart, offerEnd, offerShiftId)
}
