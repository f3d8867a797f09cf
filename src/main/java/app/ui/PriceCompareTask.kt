package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ride.BrokerSessionStore
import app.ride.VehicleConfig
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The range card's "Apply" ([LaunchActionsFunction] stage 0) as a coroutine body: runs
 * [ManualLimitSaver]. [continuation] is the frame argument of the form the caller builds; it is
 * not used.
 */
internal class PriceCompareTask(
    private val percent: Double?,
    private val store: BrokerSessionStore,
    private val range: Double?,
    private val context: Context,
    private val item: State<VehicleConfig>,
    private val message: MutableState<String>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        ManualLimitSaver(percent, store, range, context, item, message)(scope)
}
