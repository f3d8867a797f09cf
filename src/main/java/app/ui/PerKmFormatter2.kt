/*
 * Exposes fmtPerKm as a function value from Double to String.
 */
package app.ui

val PerKmFormatter2: (Double) -> String = ::fmtPerKm
