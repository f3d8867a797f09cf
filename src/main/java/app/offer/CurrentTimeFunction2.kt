/*
 * Supplies wall-clock time in epoch milliseconds as a no-argument function.
 */
package app.offer

object CurrentTimeFunction2 : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
