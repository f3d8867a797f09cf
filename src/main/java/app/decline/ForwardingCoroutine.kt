/*
 * Runs as a suspend lambda that ignores its scope and returns whatever the owner's event sink
 * gives back from o.
 */
package app.decline

import kotlinx.coroutines.CoroutineScope

@Suppress("ClassName", "ClassNaming")
internal class ForwardingCoroutine(owner: Snapshot2) : suspend (CoroutineScope) -> Any? {
    private val owner: Snapshot2 = owner

    override suspend fun invoke(scope: CoroutineScope): Any? = owner.eventSink.o()
}
