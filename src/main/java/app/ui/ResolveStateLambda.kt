/*
 * Sets the holder to Loading, suspends on the nearby lookup, then replaces Loading with the state
 * matching the lookup result, so observers see Loading while the lookup runs.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ride.ExploreRepository
import app.geo.Failed
import app.geo.FoundCity
import app.geo.NoCity

suspend fun resolveState(stateHolder: MutableState<Any?>, context: Context) {
    stateHolder.value = Loading
    val resolved = ExploreRepository.loadNearby(context)
    // Map the city lookup result onto the screen state.
    stateHolder.value = when (resolved) {
        is FoundCity -> ChosenCity(resolved.city)
        NoCity -> OfferAccessibilityState
        Failed -> Unavailable
    }
    return
}
