package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import app.ride.BrokerSessionStore
import app.ride.VehicleConfig
import app.sync.RefreshThrottle
import app.ui.syncInBackground
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * "Connect your car" on the warm-up card: [ShiftActionTask]'s kind 2 (app/actions/ShiftActionTask.kt stays
 * out) over the card's message state. It starts the Tesla sign-in ([syncInBackground]) unless one was
 * started less than three minutes ago; the time is taken before the start, so a failed start also waits.
 */
fun ShiftActionTask(
    scope: CoroutineScope,
    vehicle: VehicleConfig,
    context: Context,
    store: BrokerSessionStore,
    uriHandler: UriHandler,
    message: MutableState<String?>,
): () -> Unit = {
    val now = System.currentTimeMillis()
    val throttled = synchronized(RefreshThrottle) {
        val last = RefreshThrottle.lastRefreshMs
        // A clock moved back does not throttle.
        if (last != null && now - last in 0L until 180000L) {
            true
        } else {
            RefreshThrottle.lastRefreshMs = now
            false
        }
    }
    @Suppress("UNCHECKED_CAST")
    if (!throttled) scope.launch { syncInBackground(vehicle, context, store, uriHandler, message as MutableState<Any?>) }
}
