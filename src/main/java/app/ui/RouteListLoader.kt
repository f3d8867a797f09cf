/*
 * Publishes the demand for the given city into a Compose state: Idle when there is no city, Ready
 * holding the rides, or Empty when the repository returns null.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.geo.City
import app.ride.ExploreRepository

class RouteListLoader(private val request: City?) {

    suspend operator fun invoke(output: MutableState<Any?>) {
        val r = request
        if (r == null) {
            output.value = Idle
            return
        }
        val rides = ExploreRepository.loadDemand(r.id)
        output.value = if (rides != null) Ready(rides) else Empty
    }
}
