package app.geo

/**
 * Adds [entry] to the demand queue unless a row with its id is already queued; the queue keeps
 * at most 300 rows, the earliest first.
 */
class QueueAppend(private val entry: Entry) : (List<Entry>) -> List<Entry> {
    override fun invoke(queue: List<Entry>): List<Entry> =
        if (queue.any { it.rowId == entry.rowId }) queue else (queue + entry).take(300)
}
