package app.earnings

/** Income set-aside and sales-tax settings. */
data class TaxSettings(
    val incomeSetAsidePct: Double,
    val salesTaxRegistered: Boolean,
    val salesTaxRatePct: Double,
    val salesTaxLabel: String
)
