package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.offer.FlowHolder
import app.offer.TeslaOAuthCallback
import app.offer.exchangeSmartcarHandoff
import app.ride.BrokerSessionStore
import app.ride.readSmartcarVerifier
import app.telemetry.TelemetryManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Completes a Smartcar link from its callback ([RefreshLauncher]): trades the handoff and the
 * verifier kept since the start ([SpeedAlertSync]) for the link's session at the backend and
 * stores it with the first car through [repository]. [loadingState] is on while it runs,
 * [errorState] gets what happened and [dataState] the linked cars (id to name).
 */
class RequestSubmitter(
    private val repository: BrokerSessionStore,
    private val context: Context,
    private val loadingState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val dataState: MutableState<Any?>,
) {
    suspend fun submit(callback: TeslaOAuthCallback) {
        // Taken off the holder, so the same callback is not traded in again on the next visit.
        FlowHolder.stateHolder.compareAndSet(callback, null)
        if (!callback.error.isNullOrBlank()) {
            errorState.value = context.errorMessage(callback.error)
            return
        }
        loadingState.value = true
        try {
            val verifier = readSmartcarVerifier(context, 600_000L)
            if (verifier == null || callback.handoff.isBlank()) {
                errorState.value = context.errorMessage("expired_or_invalid_handoff")
                return
            }
            val installId = TelemetryManager.getOrCreateInstallId(context.applicationContext)
            val link = withContext(Dispatchers.IO) { exchangeSmartcarHandoff(callback.handoff, verifier, installId) }
            val session = link.session
            if (session == null) {
                errorState.value = context.errorMessage(link.error)
                return
            }
            val car = link.vehicles.firstOrNull()
            repository.applyChange {
                it.copy(smartcarSessionToken = session, smartcarVehicleId = car?.first.orEmpty(), smartcarVehicleName = car?.second.orEmpty())
            }
            dataState.value = link.vehicles
            errorState.value = context.getString(2131756470)
        } finally {
            loadingState.value = false
        }
    }
}
