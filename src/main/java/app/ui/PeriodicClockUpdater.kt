package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

/** Refreshes [clock] with the current time once a minute while in the composition. */
@Composable
internal fun PeriodicClockUpdater(clock: MutableLongState) {
    LaunchedEffect(Unit) {
        while (true) {
            // The first update comes a minute after entry; leaving composition cancels the loop.
            delay(60_000L)
            clock.longValue = System.currentTimeMillis()
        }
    }
}
