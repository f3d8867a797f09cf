/*
 * Formats any Number as money via TextWalker.formatMoney after converting it to Double.
 */
package app.ui

import app.market.TextWalker

object MoneyFormatReference : Function1<Number, String> {
    override fun invoke(number: Number): String {
        return TextWalker.formatMoney(number.toDouble(), null, 0, 2)
    }
}
