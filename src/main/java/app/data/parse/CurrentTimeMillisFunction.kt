/*
 * Exposes System.currentTimeMillis as a singleton () -> Long that callers can pass around.
 */
package app.data.parse

object CurrentTimeMillisFunction : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
