package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import app.decline.OfferResult
import app.offer.ClimateCapabilitiesFetcher
import app.ride.VehicleConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Clears [load] and, when both [remoteFetchOn] and [ready] hold, fills it with a fresh fetch for [vehicle]. */
@Composable
internal fun LoadedValueFetcher(remoteFetchOn: Boolean, ready: Boolean, vehicle: VehicleConfig,
                                load: MutableState<OfferResult?>) {
    // vehicle is not a key, so a new vehicle alone does not trigger a refetch.
    LaunchedEffect(remoteFetchOn, ready) {
        // Cleared first, so a stale result never survives a key change or a disabled fetch.
        load.value = null
        if (remoteFetchOn && ready) {
            load.value = withContext(Dispatchers.IO) { ClimateCapabilitiesFetcher.fetch(vehicle) }
        }
    }
}
