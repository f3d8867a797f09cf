package app.settings

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands every collected value on to [target] (kind 11, the one the start-up collectors use).
 */
class ProxyLambda(
    private val target: FlowCollector<Any?>,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        target.emit(value)
    }
}
