package app.settings

import app.offer.TeslaOAuthCallback
import app.ui.RequestSubmitter
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow collector that hands each value to [target]; [kind] names the pairing, and the one kind
 * built in the tree, 11 ([app.ui.RefreshLauncher]), hands each Smartcar callback to a
 * [RequestSubmitter].
 */
class StateTransformer(private val target: Any?, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (target as RequestSubmitter).submit(value as TeslaOAuthCallback)
    }
}
