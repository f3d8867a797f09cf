package app.earnings

/** Income set-aside and sales-tax settings. */
data class TaxSettings(
    @JvmField val incomeSetAsidePct: Double,
    @JvmField val salesTaxRegistered: Boolean,
    @JvmField val salesTaxRatePct: Double,
    @JvmField val salesTaxLabel: String
)
