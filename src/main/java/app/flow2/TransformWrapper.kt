package app.flow2

import kotlin.coroutines.Continuation

/**
 * The transform [FlowDelegate.updateData] hands the store it wraps: runs the caller's [transform]
 * on the current data. [completion] is the slot of the coroutine frame it was made from; a fresh
 * wrapper has none.
 */
class TransformWrapper(
    private val transform: suspend (Any?) -> Any?,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(data: Any?): Any? = transform(data)
}
