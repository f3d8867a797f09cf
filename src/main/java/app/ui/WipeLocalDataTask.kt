package app.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The review card's tabs under the name [OffersAction] reads them by (Java sees no typealias). */
object RefreshContinuation {
    @JvmField val OFFERS: DisclosureChoice = DisclosureChoice.OFFERS
}

/**
 * [OffersAction]'s wipe: deletes the rows this phone holds (offers, trips, requests and the rest
 * of [RideViewModel.database]), off the main thread; the screens that observe them empty.
 */
class WipeLocalDataTask(private val viewModel: RideViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) { viewModel.database.clearAllTables() }
    }
}
