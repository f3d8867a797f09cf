package app.ui

import app.earnings.CollectedEarnings
import app.earnings.CollectedRide
import kotlinx.coroutines.CoroutineScope

// Rides of the collection whose timestamp falls inside the range, in timestamp order.
internal fun rangeFilterCollector(
    range: LongRange,
    collected: CollectedEarnings
): suspend CoroutineScope.() -> List<CollectedRide> = {
    collected.rides.filter { it.atMs in range }.sortedBy { it.atMs }
}
