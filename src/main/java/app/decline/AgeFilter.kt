package app.decline

/**
 * The aged-entry test of [RecentOffers] (R8's predicate group, [kind] 1): an entry of [owner]
 * not seen for 20 s at [nowMs] is dropped, the window DuplicateFilter keeps offers for.
 */
class AgeFilter(private val owner: RecentOffers, private val kind: Int, private val nowMs: Long) : (OfferEntry) -> Boolean {
    override fun invoke(entry: OfferEntry): Boolean = nowMs - entry.lastSeen >= MAX_AGE_MS

    private companion object {
        const val MAX_AGE_MS = 20_000L
    }
}
