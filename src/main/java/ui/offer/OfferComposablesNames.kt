package ui.offer

import kotlin.math.roundToInt

/** Library calls that R8 merged into the offer screens' class, under the names its callers use. */
object OfferComposables {
    /** kotlin.math roundToInt. */
    @JvmStatic
    fun roundDoubleToInt(value: Double): Int = value.roundToInt()
}
