/*
 * Formats a per-distance value as text through TextWalker.formatPerDistance.
 */
package app.ui

import app.market.TextWalker

internal val PerKmFormatter: (Double) -> String =
    { value ->
        TextWalker.formatPerDistance(value, null, 6)
    }
