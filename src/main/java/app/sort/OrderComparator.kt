/*
 * Compares values by their Comparable ordering: ascending for order 0, swapped otherwise;
 * reversed() returns the shared instance of the opposite direction.
 */
package app.sort

import java.util.Comparator

/** Natural-order comparator for order 0; any other order compares in reverse. */
class OrderComparator(private val order: Int) : Comparator<Any?> {
    override fun reversed(): Comparator<Any?> = when (order) { 0 -> DESCENDING; else -> ASCENDING }
    override fun compare(left: Any?, right: Any?): Int = when (order) {
        // A null or non-Comparable value in the cast position throws.
        0 -> (left as Comparable<Any?>).compareTo(right)
        else -> (right as Comparable<Any?>).compareTo(left)
    }
    companion object {
        val ASCENDING = OrderComparator(0)
        val DESCENDING = OrderComparator(1)
    }
}
