/*
 * Formats a per-kWh fare through TextWalker with fixed arguments and appends "/kWh".
 */
package app.ui

import app.market.TextWalker

object PerKwhFormatter : (Number) -> String {
    override fun invoke(value: Number): String = TextWalker.formatFareDefault(value.toDouble(), null, 3, 2) + "/kWh"
}
