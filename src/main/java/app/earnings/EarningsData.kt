/*
 * Groups shifts, entries, goals, optional tax settings and enabled platforms into one immutable
 * value.
 */
package app.earnings

data class EarningsData(
    val shifts: List<Shift>,
    val entries: List<EarningEntry>,
    val goals: Goals,
    @JvmField
    val tax: TaxSettings?,
    @JvmField
    val enabledPlatforms: List<Bucket>
) {
    companion object {
        /**
         * The starting value has nothing recorded, goals unset, no tax, and only Bucket.DEFAULT
         * enabled.
         */
        val EMPTY = EarningsData(
            emptyList(),
            emptyList(),
            Goals(null, null, null),
            null,
            listOf(Bucket.DEFAULT)
        )
    }
}
