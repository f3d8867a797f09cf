package app.ride

import kotlinx.coroutines.flow.Flow

/** Queries of the offers table; OfferDao, Room's generated class, runs them. */
interface OfferLogDao {
    /** Stores a new offer and returns its row id. */
    suspend fun insert(entry: OfferLogEntry): Long

    suspend fun insertAll(entries: List<OfferLogEntry>)

    /** Offers stamped at or after [sinceMs], newest first. */
    suspend fun loadOffersSince(sinceMs: Long): List<OfferLogEntry>

    /** The 200 newest offers, re-read whenever the offers table changes. */
    fun observeLatest(): Flow<List<OfferLogEntry>>

    /** The [limit] newest offers. */
    suspend fun recent(limit: Int): List<OfferLogEntry>

    suspend fun count(): Int

    /** The stored timestamp of an offer, null when there is no such offer. */
    suspend fun getTimestamp(offerId: Long): Long?

    /** The newest offer that has both coordinates. */
    suspend fun latestWithLocation(): OfferLogEntry?

    suspend fun updateCancelFee(cancelFee: Double, offerId: Long)

    /** Sets the driver's outcome (null clears it together with its confidence). */
    suspend fun markAccepted(offerId: Long, outcome: String?)
}
