package app.state

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * The dropWhile collector of [app.ui.FlowTransformer]: values are dropped while [predicate]
 * holds; from the first value it refuses, [passing] is set and every value goes on to
 * [downstream].
 */
class FlagCollector(
    private val passing: BooleanRef,
    private val downstream: FlowCollector<Any?>,
    private val predicate: Any,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (passing.element) {
            downstream.emit(value)
        } else if (!(predicate as suspend (Any?) -> Boolean)(value)) {
            passing.element = true
            downstream.emit(value)
        }
    }
}
