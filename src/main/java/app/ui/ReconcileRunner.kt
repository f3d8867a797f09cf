/*
 * Suspend block that resets the reconcile state. It marks busy, then runs
 * SmartcarDisconnectRequest with the current sourceState value on the IO dispatcher. Next it
 * clears the broker session, empties doneState and posts the reset message. Finally it clears
 * busy. The steps run one after another in one coroutine, so the broker session is cleared only
 * after the IO work has returned.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.offer.SmartcarDisconnectRequest
import app.ride.BrokerSessionStore
import app.ride.VehicleConfig
import com.galletia.ridesentinel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReconcileRunner(
    private val reconciler: BrokerSessionStore,
    private val context: Context,
    private val busyState: MutableState<Boolean>,
    private val sourceState: MutableState<VehicleConfig?>,
    private val doneState: MutableState<List<*>>,
    private val messageState: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    /** The form [LaunchActionsFunction] builds; [continuation] is its frame argument and is not used. */
    constructor(
        reconciler: BrokerSessionStore,
        context: Context,
        busyState: MutableState<Boolean>,
        sourceState: MutableState<VehicleConfig?>,
        doneState: MutableState<List<*>>,
        messageState: MutableState<String>,
        @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
    ) : this(reconciler, context, busyState, sourceState, doneState, messageState)

    override suspend fun invoke(p1: CoroutineScope) {
        SettingsUi.setBusy(busyState, true)
        // sourceState is read once, before switching dispatchers, so the IO work uses the value
        // from when the block started even if the state changes meanwhile.
        val captured = sourceState.value
        // The value returned by withContext is discarded; only its completion matters before the
        // next step runs.
        withContext(Dispatchers.IO, SmartcarDisconnectRequest(captured, null))
        reconciler.clearBrokerSession()
        doneState.value = emptyList<Any?>()
        messageState.value = context.getString(R.string.reconcile_reset_message)
        // Busy is cleared only when every earlier step completes; an exception from any of them
        // propagates with busy still set to true.
        SettingsUi.setBusy(busyState, false)
    }
}
