/*
 * Exposes fmtPoints as a function value from a Double to its text.
 */
package app.ui

internal object FormatPointsFunction : (Double) -> String {
    override fun invoke(points: Double): String = fmtPoints(points)
}
