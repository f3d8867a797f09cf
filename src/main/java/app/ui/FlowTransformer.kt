/*
 * Collects the upstream flow in a way chosen by index, handing payload to a wrapping collector, a
 * flag-tracking collector or a start action run before upstream. Each collect call builds its own
 * wrappers and flag, so repeated collections share only the constructor fields. The two-argument
 * constructor always selects index 2.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import app.flow.FlowCollectorWrapper
import app.state.FlagCollector
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.SafeCollector

class FlowTransformer(
    val upstream: Flow<Any?>,
    val payload: Any,
    val index: Int
) : Flow<Any?> {
    /**
     * The argument order differs from the primary constructor: action comes first, and index is
     * fixed at 2.
     */
    constructor(action: Any, upstream: Flow<Any?>) : this(upstream, action, 2)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (index) {
            0 -> upstream.collect(FlowCollectorWrapper(3, collector, payload))
            1 -> upstream.collect(FlowCollectorWrapper(5, collector, payload))
            2 -> {
                // action de démarrage exécutée avant la collecte de l'amont
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    // For index 2, payload must be a suspend action with a FlowCollector receiver,
                    // or this cast throws before anything is emitted.
                    val action = payload as suspend FlowCollector<Any?>.() -> Unit
                    safeCollector.action()
                } finally {
                    // This runs in finally so the safe collector is released even if the action
                    // throws; upstream then goes to the original collector, not the safe one.
                    safeCollector.releaseIntercepted()
                }
                upstream.collect(collector)
            }
            3 -> {
                val latestValueReceived = BooleanRef()
                upstream.collect(FlagCollector(latestValueReceived, collector, payload))
            }
            4 -> {
                val takeWhileCollector = FlowCollectorWrapper(7, payload, collector)
                try {
                    upstream.collect(takeWhileCollector)
                } catch (e: AbortFlowException) {
                    // seul l'arrêt levé par ce collecteur est absorbé
                    if (e.owner !== takeWhileCollector) {
                        // An abort owned by a different collector must keep propagating so that
                        // its own owner can handle it.
                        throw e
                    }
                }
            }
            5 -> upstream.collect(FlowCollectorWrapper(12, collector, payload))
            6 -> upstream.collect(FlowCollectorWrapper(13, collector, payload))
            else -> upstream.collect(FlowCollectorWrapper(14, collector, payload))
        }
    }
}
