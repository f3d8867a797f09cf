package app.ui

/**
 * The setup checklist in figures, as the setup item card ([ItemCardContent]) shows it: [ready] once no
 * required step is left, [requiredLeft] of the [requiredTotal] required steps still to do.
 */
data class SetupSummary(val ready: Boolean, val requiredLeft: Int, val requiredTotal: Int)
