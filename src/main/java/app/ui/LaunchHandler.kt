/*
 * Builds two callbacks that each save a ContextProfile in a new coroutine on the given scope. Each
 * writes the store's Boolean result into the shared toggle state, which recomposes any readers.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.ride.ContextProfile
import app.ride.RideControlStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun goalHandler(
    launch: CoroutineScope,
    dataStore: RideControlStore,
    toggled: MutableState<Boolean>,
): (ContextProfile) -> Unit = { p ->
    launch.launch {
        toggled.value = dataStore.saveGoal(p)
    }
}

fun autoAcceptHandler(
    launch: CoroutineScope,
    dataStore: RideControlStore,
    toggled: MutableState<Boolean>,
): (ContextProfile) -> Unit = { p ->
    launch.launch {
        toggled.value = dataStore.saveAutoAccept(p)
    }
}
