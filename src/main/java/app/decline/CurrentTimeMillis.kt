/*
 * A wall-clock time source callable as a function, returning System.currentTimeMillis().
 */
package app.decline

object CurrentTimeMillis : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
