/*
 * Suspend block that runs ShareTask(2, null) on the IO dispatcher and picks a consent message
 * resource from the returned ShareResult. It then runs the supplied action and clears busyState.
 * The message is set before action runs. busyState is reset only after action returns normally.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.telemetry.ShareResult
import com.galletia.ridesentinel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadingMessageLoader(
    private val action: suspend () -> Unit,
    private val messageState: MutableState<Int?>,
    private val busyState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    /** The form [ToggleStateAction] constructs, with the coroutine's completion (unused). */
    constructor(
        action: suspend () -> Unit,
        messageState: MutableState<Int?>,
        busyState: MutableState<Boolean>,
        completion: kotlin.coroutines.Continuation<*>?,
    ) : this(action, messageState, busyState)

    override suspend fun invoke(p1: CoroutineScope) {
        val result = withContext(Dispatchers.IO, ShareTask(2, null)) as ShareResult
        // delivered is checked first. With delivered false, sent 3 gives the off message and sent
        // 0 gives the failed message.
        messageState.value = when {
            result.delivered -> R.string.ui_settings_analytics_consent_on
            result.sent > 0 -> R.string.ui_settings_analytics_consent_off
            else -> R.string.ui_settings_analytics_consent_failed
        }
        action()
        busyState.value = false
    }
}
