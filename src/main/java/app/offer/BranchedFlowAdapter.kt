package app.offer

import app.telemetry.DiagnosticsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The remote diagnostics state reduced to one value; branch 2 (the verbose-log join) gives
 * whether a session is switched on.
 */
class BranchedFlowAdapter(
    private val upstream: Flow<DiagnosticsState>,
    private val branch: Int
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { state ->
            collector.emit(
                when (branch) {
                    2 -> state.on
                    else -> throw IllegalArgumentException("no branch $branch")
                }
            )
        }
    }
}
