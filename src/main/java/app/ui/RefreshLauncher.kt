/*
 * Collects FlowHolder's shared flow and passes each emission through a StateTransformer of kind
 * 11. That transformer wraps a RequestSubmitter, which holds the repository, the context and the
 * loading, error and data states.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ride.BrokerSessionStore
import app.offer.FlowHolder
import app.settings.StateTransformer

class RefreshLauncher(
    private val repository: BrokerSessionStore,
    private val context: Context,
    private val loadingState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val dataState: MutableState<Any?>,
) {
    suspend fun launch() {
        FlowHolder.sharedFlow.collect(
            StateTransformer(RequestSubmitter(repository, context, loadingState, errorState, dataState), 11)
        )
    }
}
