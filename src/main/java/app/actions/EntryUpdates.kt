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
 * Ledger update that drops every entry with [id], reporting whether one was there. [kind] is the
 * index the entry sheet passes (29, delete).
 */
internal class EntryIdLambda(
    private val id: String,
    private val kind: Int,
) : (EarningsData) -> Pair<EarningsData, Boolean> {
    override fun invoke(data: EarningsData): Pair<EarningsData, Boolean> {
        if (data.entries.none { it.id == id }) return data to false
        return data.copy(entries = data.entries.filter { it.id != id }) to true
    }
}
