/*
 * Runs a no-argument suspend action as a coroutine block and ignores the scope it is given.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope

internal class ActionRunner(private val action: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        action()
    }
}
