package ui.offer

import kotlin.math.roundToInt

/** Library calls that R8 merged into the offer screens' class, under the names its callers use. */
object OfferComposables {
    /** kotlin.math roundToInt. */
    @JvmStatic
    fun roundDoubleToInt(value: Double): Int = value.roundToInt()

    /** compose-ui's stringResource, read on [composer]. */
    @JvmStatic
    fun getStringResource(id: Int, composer: androidx.compose.runtime.Composer): String = app.compose.stringResource(id, composer)
}
