package app.data

import app.model.Place

/**
 * Orders of the nearby card: kind 7, nearby items nearest first (items without a distance last);
 * kind 8, places without a distance, the most recently reported first.
 */
class ItemComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        7 -> compareValues((a as NearbyItem).distance ?: Double.MAX_VALUE, (b as NearbyItem).distance ?: Double.MAX_VALUE)
        8 -> compareValues((b as Place).lastAtMs, (a as Place).lastAtMs)
        else -> throw IllegalArgumentException("ItemComparator kind $kind")
    }
}
