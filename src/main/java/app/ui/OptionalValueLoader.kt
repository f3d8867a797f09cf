/*
 * Produces a three-way state for an optional city: NoCity when there is none, Ready wrapping the
 * airport loaded for its id, otherwise NotFound.
 */
package app.ui

import androidx.compose.runtime.ProduceStateScope
import app.geo.City
import app.ride.ExploreRepository

class OptionalValueLoader(private val source: City?) {
    suspend fun load(state: ProduceStateScope<Any?>) {
        val city = source
        if (city == null) {
            state.value = NoCity
            return
        }
        ExploreRepository.instance.loadAirport(city.id)?.let { airport ->
            state.value = Ready(airport)
        }
            ?: run { state.value = NotFound }
    }
}
