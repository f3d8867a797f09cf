package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadSelectedTripJob(viewModel: SessionViewModel, tripId: String, repository: StatusResolver) {
    // The fetch runs on IO, and the selection may change meanwhile, hence the check below.
    val trip = withContext(Dispatchers.IO) {
        repository.receiveMessage(tripId)
    }
    // Only fill in the trip if none is set yet and the same trip is still selected.
    if (viewModel.selectedTrip.value == null && viewModel.selectedTripId.value == tripId) {
        // A null result is stored as is, leaving selectedTrip unset.
        viewModel.selectedTrip.value = trip
    }
}
