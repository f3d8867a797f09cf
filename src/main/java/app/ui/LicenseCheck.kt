/*
 * Runs a broker link check off the main thread and reports the outcome through shared Compose
 * states. The busy flag is raised before the IO call and lowered after the outcome is written.
 * Each run writes one message to screenState, and linkResult is written only when the check
 * succeeds.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ride.BrokerLink
import app.ride.BrokerSessionStore
import app.service.BrokerLinkCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LicenseCheck(
    private val session: BrokerSessionStore,
    private val context: Context,
    private val busy: MutableState<Boolean>,
    private val brokerLink: MutableState<BrokerLink>,
    private val screenState: MutableState<String?>,
    private val linkResult: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    /** The form [LaunchActionsFunction] builds; [continuation] is its frame argument and is not used. */
    constructor(
        session: BrokerSessionStore,
        context: Context,
        busy: MutableState<Boolean>,
        brokerLink: MutableState<BrokerLink>,
        screenState: MutableState<String?>,
        linkResult: MutableState<Any?>,
        @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
    ) : this(session, context, busy, brokerLink, screenState, linkResult)

    override suspend fun invoke(scope: CoroutineScope) {
        val stateMessage = screenState
        val appContext = context
        busy.setBusy(true)
        // The link is read once, when the check starts, so later edits do not affect this run.
        val payload = withContext(Dispatchers.IO, BrokerLinkCheck(brokerLink.value))
        // Expiry takes precedence over any error: the stored broker session is dropped and a fixed
        // string resource is shown.
        if (payload.expired) {
            session.forgetBrokerSession()
            stateMessage.value = appContext.getString(2131756846)
        } else {
            val error = payload.error
            if (error != null) {
                stateMessage.value = appContext.errorMessage(error)
            } else {
                // Only this branch writes linkResult, so an expiry or an error leaves the previous
                // result in place.
                linkResult.value = payload.result
                stateMessage.value = appContext.getString(2131756470)
            }
        }
        busy.setBusy(false)
    }
}
