package app.ui

import com.galletia.ridesentinel.data.AppDb
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** PUR : charge les offres récentes hors thread UI. */
 class RecentOffersLoader(private val db: AppDb) {
    /**
     * The database query runs on the IO dispatcher, and the state is set afterwards.
     */
    suspend fun load(marker: MutableState<List<MarkedOffer>>) {
        marker.value = withContext(Dispatchers.IO) { recentMarked(db) }
    }
}
