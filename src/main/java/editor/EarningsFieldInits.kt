package editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.earnings.EarningsData
import app.earnings.TaxSettings
import app.util.formatDecimal
import app.util.formatMoney
import java.util.Locale

/*
 * First values of the earnings settings dialog's fields (OfferComposables.CostEntryDialog keeps
 * each in rememberSaveable): the goals, the tax rates and flags, the tax switch and the platforms.
 */

/** Goal [index] (0 daily, 1 shift, 2 weekly) as text in [locale], blank when unset. */
class AmountFieldInit(
    private val data: EarningsData, private val locale: Locale, private val digits: Int, private val index: Int,
) : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        val goals = data.goals
        val minor = when (index) {
            0 -> goals.dailyCents
            1 -> goals.shiftCents
            else -> goals.weeklyCents
        }
        return mutableStateOf(formatMoney(minor, locale, digits))
    }
}

/** Rate [index] of the tax model (0 the income set-aside, 1 the sales tax rate, in percent) as text. */
class RateFieldInit(private val model: TaxSettings, private val locale: Locale, private val index: Int) : () -> MutableState<String> {
    override fun invoke(): MutableState<String> =
        mutableStateOf(formatDecimal(if (index == 0) model.incomeSetAsidePct else model.salesTaxRatePct, locale))
}

/** Field [index] of the tax model: 0 whether sales tax is registered, 1 the sales tax's name. */
class ModelFieldInit(private val model: TaxSettings, private val index: Int) : () -> MutableState<Any> {
    override fun invoke(): MutableState<Any> =
        mutableStateOf(if (index == 0) model.salesTaxRegistered else model.salesTaxLabel)
}

/** Field [index] of the entry: 0 whether no tax is set aside, 1 the enabled platforms' ids. */
class EntryFieldInit(private val data: EarningsData, private val index: Int) : () -> MutableState<Any> {
    override fun invoke(): MutableState<Any> =
        mutableStateOf(if (index == 0) data.tax == null else ArrayList(data.enabledPlatforms.map { it.id }))
}
