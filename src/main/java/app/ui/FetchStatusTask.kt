/*
 * Shows a loading flag, then pulls live vehicle state on the IO dispatcher using the current
 * status value as its configuration. The outcome is saved as a car-data pattern with the attempt
 * time before any other state changes, so the saved outcome is updated even on failure. The task
 * then writes the shared message, vehicles and loading states that the setup screen holds, and
 * clears the Smartcar session when the pull reports expired auth.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.offer.SmartcarStateFetch
import app.decline.CarDataPatterns
import app.ride.BrokerSessionStore
import app.ride.PullStateStore
import app.ride.VehicleConfig
import com.galletia.ridesentinel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads live vehicle state for the setup screen and clears a dead Smartcar session when needed. */
internal class FetchStatusTask(
    private val repository: BrokerSessionStore,
    private val context: Context,
    private val loading: MutableState<Boolean>,
    private val status: MutableState<VehicleConfig>,
    private val message: MutableState<String?>,
    private val vehicles: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {

    /** The form [LaunchActionsFunction] builds; [continuation] is its frame argument and is not used. */
    constructor(
        repository: BrokerSessionStore,
        context: Context,
        loading: MutableState<Boolean>,
        status: MutableState<VehicleConfig>,
        message: MutableState<String?>,
        vehicles: MutableState<Any?>,
        @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
    ) : this(repository, context, loading, status, message, vehicles)

    /** Launched as a coroutine body: runs [invoke]. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        loading.value = true
        // Taken before the fetch, so the saved time marks when the attempt started rather than
        // when it finished.
        val attemptAtMs = System.currentTimeMillis()
        val result = withContext(Dispatchers.IO) { SmartcarStateFetch(status.value).fetch() }
        // The pull's outcome is kept for the car-data status (car_data_pull preferences).
        PullStateStore.save(context, when {
            // Auth expiry is checked first, so a result with authExpired set and error "network"
            // still saves SESSION_EXPIRED. Error strings not listed below fall to FAILED.
            result.authExpired -> CarDataPatterns.SESSION_EXPIRED
            result.error == null -> CarDataPatterns.OK
            result.error == "not_connected" -> CarDataPatterns.NOT_CONNECTED
            result.error == "no_data" -> CarDataPatterns.NO_DATA
            result.error == "network" -> CarDataPatterns.NETWORK
            else -> CarDataPatterns.FAILED
        }, attemptAtMs)
        // On expired auth the session is cleared and the error shown; vehicles keeps its previous
        // value here and in the error branch.
        if (result.authExpired) {
            repository.clearSmartcarSession()
            message.value = result.error
        } else if (result.error != null) {
            message.value = result.error
        } else {
            // Only a successful pull replaces vehicles, paired with the link-success text.
            vehicles.value = result.state
            message.value = context.getString(R.string.offer_link_success)
        }
        // Cleared after whichever branch ran.
        loading.value = false
    }
}
