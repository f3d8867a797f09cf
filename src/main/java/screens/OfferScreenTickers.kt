package screens

import androidx.compose.runtime.MutableLongState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/*
 * The clocks of the offer screens (OfferComposables.MainScreen and StatusCard start them with
 * LaunchedEffect): each moves its clock state to the current time once a second while the screen
 * is shown, so the ages, the stale check and the minutes left follow the time.
 */

private suspend fun tickEverySecond(clock: MutableLongState): Nothing {
    while (true) {
        delay(1_000L)
        clock.longValue = System.currentTimeMillis()
    }
}

/** The shift screen's clock (MainScreen). [continuation] is the lowered lambda's unused slot. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun ClockTicker(clock: MutableLongState, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { tickEverySecond(clock) }

/** The status card's clock (StatusCard). [continuation] is the lowered lambda's unused slot. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun StatusClockTicker(clock: MutableLongState, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { tickEverySecond(clock) }
