/*
 * Removes the queued entries whose rowId is in the set and keeps the rest in their order.
 */
package app.geo

class RowIdFilter(private val ids: Set<Long>) : (List<Entry>) -> List<Entry> {
    override fun invoke(queue: List<Entry>): List<Entry> {
        return queue.filterNot { entry -> ids.contains(entry.rowId) }
    }
}
