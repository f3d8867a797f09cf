/*
 * Function object that formats a distance value through fmtKm.
 */
package app.ui

object KmFormatFunction2 : Function1<Double, String> {
    override fun invoke(value: Double): String = fmtKm(value)
}
