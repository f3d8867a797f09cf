/*
 * Loads nearby place info and publishes its city into the produceState scope.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import app.geo.CityInfo
import app.geo.FoundCity
import app.ride.ExploreRepository

class StateLoader2(
    private val context: Context,
    private val state: ProduceStateScope<CityInfo?>
) {
    suspend fun invoke() {
        // The value becomes null when the load result is not a FoundCity.
        state.value = (ExploreRepository.loadNearby(context) as? FoundCity)?.city
    }
}
