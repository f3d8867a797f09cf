package app.offer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * The Smartcar sign-in callback waiting to be handled: MainActivity publishes it on
 * [stateHolder]; the vehicle page (RefreshLauncher) collects [sharedFlow] and completes the link.
 */
object FlowHolder {
    /** The pending callback, null until one arrives. */
    val stateHolder = MutableStateFlow<TeslaOAuthCallback?>(null)

    /** Every callback published, as it arrives. */
    val sharedFlow: Flow<TeslaOAuthCallback> = stateHolder.filterNotNull()
}
