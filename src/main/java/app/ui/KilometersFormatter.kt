/*
 * Exposes fmtKm as a reusable (Double) -> String function with one shared instance.
 */
package app.ui

internal class KilometersFormatter : (Double) -> String {

    override fun invoke(value: Double): String = fmtKm(value)

    companion object {
        val instance = KilometersFormatter()
    }
}
