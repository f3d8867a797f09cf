package app.actions

import app.earnings.EarningEntry
import app.earnings.EarningsData
import app.earnings.ShiftStore

/**
 * Ledger update that saves [entry]: it replaces the entry with the same id, or is added after
 * the others when the id is new. [kind] is the index the entry sheet passes (26, save).
 */
internal class StoreEntryLambda(
    private val kind: Int,
    private val store: ShiftStore,
    private val entry: EarningEntry,
) : (EarningsData) -> Pair<EarningsData, Unit> {
    override fun invoke(data: EarningsData): Pair<EarningsData, Unit> {
        val exists = data.entries.any { it.id == entry.id }
        val entries = if (exists) data.entries.map { if (it.id == entry.id) entry else it } else data.entries + entry
        return data.copy(entries = entries) to Unit
    }
}

/**
 * Ledger update that drops every entry with [id], reporting whether one was there: the first
 * commit's FieldFormatter branch for [kind] 29 (28 drops a shift with its entries).
 */
@Suppress("UNCHECKED_CAST")
internal fun EntryIdLambda(id: String, kind: Int): (EarningsData) -> Pair<EarningsData, Boolean> =
    FieldFormatter(id, kind) as (EarningsData) -> Pair<EarningsData, Boolean>

/** The entry form's Save (ScopedEventHandler kind 0): [entry] saved as entered ([SessionEnterTask]). */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun FrameOutcome(store: ShiftStore, entry: EarningEntry, completion: kotlin.coroutines.Continuation<*>?): suspend () -> Unit =
    SessionEnterTask(store, entry)

/** The entry form's Delete (ScopedEventHandler's other kind): [entry] dropped ([SessionNameTask]). */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun StatsSnapshot(store: ShiftStore, entry: EarningEntry, completion: kotlin.coroutines.Continuation<*>?): suspend () -> Unit =
    SessionNameTask(store, entry)
