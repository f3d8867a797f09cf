/*
 * Supplies the current wall-clock time in milliseconds as a no-argument function.
 */
package app.offer

object CurrentTimeMillisFunction : () -> Long {
  override fun invoke(): Long {
    return System.currentTimeMillis()
  }
}
