package app.earnings

import app.earnings.util.CollectionUtils
import app.earnings.util.EmptyLists

data class EarningsData(
    val shifts: List<Shift>,
    val entries: List<EarningEntry>,
    val goals: Goals,
    val tax: TaxSettings?,
    val enabledPlatforms: List<Bucket>
) {
    companion object {
        /**
         * Empty state: no shifts, entries, goals or tax, with only the default platform enabled.
         */
        val EMPTY = EarningsData(
            EmptyLists.empty(),
            EmptyLists.empty(),
            Goals(null, null, null),
            null,
            CollectionUtils.singletonList(Bucket.DEFAULT)
        )
    }
}
