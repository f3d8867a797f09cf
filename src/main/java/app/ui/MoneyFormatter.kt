/*
 * Formats an amount as fare text through TextWalker.formatFare.
 */
package app.ui

import app.market.TextWalker

internal val MoneyFormatter: (Double) -> String =
    { amount ->
        TextWalker.formatFare(amount, null, 0, 2)
    }
