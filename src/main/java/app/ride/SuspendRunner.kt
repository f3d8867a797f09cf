/*
 * Wraps a suspend block so it can be stored and invoked later.
 */
package app.ride

class SuspendRunner(private val target: suspend () -> Unit) {
    suspend fun run() { target() }
}
