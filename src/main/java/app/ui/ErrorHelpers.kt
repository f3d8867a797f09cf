package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ride.BrokerSessionStore
import app.ride.VehicleState

/** The car link's busy flag ([setBusy]) and error words ([errorMessage]) under the names the status probe calls. */
internal object ErrorHelpers {
    @Suppress("UNCHECKED_CAST")
    fun setLoading(state: MutableState<*>, loading: Boolean) = (state as MutableState<Boolean>).setBusy(loading)

    fun errorMessage(context: Context, code: String?): String = context.errorMessage(code)
}

/** Stores a reading of the car as its current state ([BrokerSessionStore.saveSnapshot]). */
suspend fun BrokerSessionStore.save(state: VehicleState) = saveSnapshot(state)

/** Forgets the Smartcar session the backend no longer takes ([BrokerSessionStore.clearSmartcarSession]). */
suspend fun BrokerSessionStore.clear() = clearSmartcarSession()

/** Forgets the Tesla broker session the broker no longer takes ([forgetBrokerSession]). */
suspend fun BrokerSessionStore.invalidate() = forgetBrokerSession()
