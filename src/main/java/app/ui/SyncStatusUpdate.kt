/*
 * Runs a vehicle sync as a suspend action that drives three Compose states. It turns loading on,
 * writes a status text and runs a task on Dispatchers.IO. It then saves a returned state into
 * syncer or shows an error, and turns loading off before every return. The force flag picks the
 * path. When false, it runs ScanTask. When true, it runs VehicleStateTask and also records the
 * outcome and start time in ProbeHistory. settingsState must hold a VehicleConfig when invoked.
 */
package app.ui

import android.content.Context
import app.ride.BrokerSessionStore
import app.ride.VehicleConfig as ModeSetting
import app.core.ProbeHistory
import app.offer.ScanResult
import app.remote.ScanTask
import app.remote.TeslaVehicleState
import app.remote.VehicleStateTask
import app.status.ProbeStatus
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class SyncStatusUpdate(
    val context: Context,
    val force: Boolean,
    val syncer: BrokerSessionStore,
    val loadingState: P.a0_2,
    val statusText: P.a0_2,
    val settingsState: P.a0_2
) : suspend (CoroutineScope) -> Unit {
    /** As [ScreenLauncher] makes it: the lowered coroutine's continuation comes last and is not kept. */
    constructor(context: Context, force: Boolean, syncer: BrokerSessionStore, loadingState: P.a0_2, statusText: P.a0_2, settingsState: P.a0_2, continuation: Continuation<*>?) :
        this(context, force, syncer, loadingState, statusText, settingsState)

    override suspend fun invoke(scope: CoroutineScope) {
        ErrorHelpers.setLoading(loadingState, true)
        statusText.value = context.getString(2131756464)
        val settings: P.V0_2 = settingsState
        if (!force) {
            val v2 = settings.value as ModeSetting
            val scan = withContext(Dispatchers.IO, ScanTask(v2, null)) as ScanResult
            val state = scan.state
            // A null state means the scan failed. An expired login is checked first, so it clears
            // syncer and shows a fixed message instead of the mapped error.
            if (state == null) {
                if (scan.authExpired) {
                    syncer.clear()
                    statusText.value = context.getString(2131756846)
                    ErrorHelpers.setLoading(loadingState, false)
                    return
                }
                statusText.value = ErrorHelpers.errorMessage(context, scan.error)
                ErrorHelpers.setLoading(loadingState, false)
                return
            }
            syncer.save(state)
            statusText.value = context.getString(2131756479)
            ErrorHelpers.setLoading(loadingState, false)
            return
        }
        val started = System.currentTimeMillis()
        val v2 = settings.value as ModeSetting
        val result = withContext(Dispatchers.IO, VehicleStateTask(v2, null)) as TeslaVehicleState
        // The status is picked in order. A state gives OK, otherwise asleep gives ASLEEP,
        // otherwise ERROR, so a null state with asleep true records ASLEEP. The start time is
        // taken before the IO call.
        ProbeHistory.record(
            context,
            if (result.state != null) ProbeStatus.OK else if (result.asleep) ProbeStatus.ASLEEP else ProbeStatus.ERROR,
            started
        )
        val state2 = result.state
        if (state2 == null) {
            // Unlike the scan path, an expired login calls invalidate() instead of clear() and
            // shows the task's own message.
            if (result.authExpired) {
                syncer.invalidate()
                statusText.value = result.message
                ErrorHelpers.setLoading(loadingState, false)
                return
            }
            var errorMessage = result.message
            // A missing message falls back to a fixed string resource.
            if (errorMessage == null) {
                errorMessage = context.getString(2131756467)
            }
            statusText.value = errorMessage
            ErrorHelpers.setLoading(loadingState, false)
            return
        }
        // Success saves the state and shows the same success string as the scan path.
        syncer.save(state2)
        statusText.value = context.getString(2131756479)
        ErrorHelpers.setLoading(loadingState, false)
    }
}
