/*
 * Loads the vehicle list for the configuration held in selectedTrip. A config without a token or a
 * broker base URL just publishes an empty list. Otherwise the fetch runs on the IO dispatcher. An
 * expired login clears the session and puts the error text into titleState, while any other error
 * leaves the list state as it was. On success the list is published, and the first vehicle is
 * saved through the repository when no VIN is set yet.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.offer.TeslaClient
import app.ride.BrokerSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TripLoader(
    private val repository: BrokerSessionStore,
    private val selectedTrip: MutableState<VehicleConfig>,
    private val tripsState: MutableState<List<TeslaVehicle>?>,
    private val titleState: MutableState<String?>
) {

    suspend fun load() {
        val config = selectedTrip.value
        if (!config.hasTeslaToken() || config.teslaBrokerBaseUrl.isBlank()) {
            tripsState.value = emptyList()
            return
        }
        // The network call is moved off the caller's dispatcher, and this function suspends until
        // it returns.
        val result = withContext(Dispatchers.IO) { TeslaClient.fetchVehicles(config) }
        if (result.authExpired) {
            repository.clearSession()
            titleState.value = result.error
            return
        }
        // A plain error keeps the previous list rather than clearing it.
        if (result.error != null) return

        val list = result.vehicles
        tripsState.value = list

        // No vehicle chosen yet: select the first one returned
        if (selectedTrip.value.teslaVin.isBlank() && list.isNotEmpty()) {
            // After the suspension, selectedTrip.value is read again instead of the earlier
            // snapshot. The choice is saved through the repository, not written to selectedTrip
            // directly.
            val v = list.first()
            repository.updateConfig(VehicleSelection(v, 0))
        }
    }
}
