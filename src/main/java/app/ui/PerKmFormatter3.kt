/*
 * Function object that casts its argument to Number and formats it per distance; fmtPerKm is a
 * shared instance.
 */
package app.ui

import app.market.TextWalker

class PerKmFormatter3 : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // A null or non-Number argument makes this cast throw.
        return TextWalker.formatPerDistance((p1 as Number).toDouble())
    }

    companion object {
        val fmtPerKm = PerKmFormatter3()
    }
}
