package app.ui

import com.galletia.ridesentinel.ui.BigAlertActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The big alert's self-close, which AlertScreenLambda kind 5 runs keyed on the alert's version:
 * [AlertDismisser] waits 15 s on the main thread's handler, then finishes the activity.
 */
class AlertEffect(private val activity: BigAlertActivity, @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        withContext(Dispatchers.Main) { AlertDismisser(activity).run() }
    }
}
