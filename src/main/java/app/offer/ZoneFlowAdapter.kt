package app.offer

import app.ride.Thresholds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * One setting out of the settings flow, picked by [field]: 2 the API base URL override,
 * 3 and 4 the market code (3 feeds the diagnostic tag, 4 the active market), 5 the feature
 * diagnostics consent. [T] is the type of that setting.
 */
class ZoneFlowAdapter<T>(
    private val upstream: Flow<Thresholds>,
    private val field: Int
) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect { settings ->
            collector.emit(
                when (field) {
                    2 -> settings.apiBaseUrl
                    3, 4 -> settings.marketId
                    5 -> settings.featureDiagnosticsEnabled
                    else -> throw IllegalArgumentException("no settings field $field")
                } as T
            )
        }
    }
}
