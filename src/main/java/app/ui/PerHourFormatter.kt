/*
 * Exposes fmtPerHour as a function value of type (Double) -> String.
 */
package app.ui

object PerHourFormatter : (Double) -> String {
    override fun invoke(perHour: Double): String = fmtPerHour(perHour)
}
