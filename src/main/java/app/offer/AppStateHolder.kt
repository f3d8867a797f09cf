package app.offer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * The Tesla sign-in callback waiting to be handled. MainActivity publishes each new callback on
 * [stateFlow] (a handoff code only once, remembered in [cachedToken]); the start-up collector
 * (SessionStarter) takes it off [sharedFlow] and runs the sign-in.
 */
object AppStateHolder {
    /** An error code the broker may send back: lower-case letters, digits and underscores. */
    val keyPattern = Regex("^[a-z0-9_]{1,64}$")

    /** The last handoff code published; guarded by this object's lock. */
    @Volatile var cachedToken: String? = null

    /** The pending callback, null once taken. */
    val stateFlow = MutableStateFlow<TeslaOAuthCallback?>(null)

    /** Every callback published, as it arrives. */
    val sharedFlow: Flow<TeslaOAuthCallback> = stateFlow.filterNotNull()
}
