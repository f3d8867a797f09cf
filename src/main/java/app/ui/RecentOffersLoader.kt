package app.ui

import androidx.room.RoomSQLiteQuery
import android.os.CancellationSignal
import app.model.OfferStats
import app.ride.OfferLogEntry
import app.ride.RideRecordQuery
import com.galletia.ridesentinel.data.AppDb
import androidx.room.CoroutinesRoom

/** Summarizes the offers and action events of the past seven days; null on failure. */
internal class RecentOffersLoader(private val db: AppDb) {

    /**
     * Any failure yields null instead of propagating.
     */
    suspend fun load(): OfferStats? = runCatching {
        val to = System.currentTimeMillis()
        // 604,800,000 ms is seven days (7 × 86,400,000).
        val from = to - 604_800_000L
        val offerDao = db.offerDao()
        // Newest offers since [from], at most 3000
        val query = RoomSQLiteQuery.acquire("SELECT * FROM offers WHERE timestampMs >= ? ORDER BY timestampMs DESC LIMIT 3000", 1)
        query.bindLong(1, from)
        val offers = CoroutinesRoom.execute(offerDao.__db, false, CancellationSignal(), RideRecordQuery(offerDao, query, 13))
        // Events are bounded by both ends of the window, while offers only have the lower bound.
        val events = db.rideEventDao().queryEventsBetween(from, to)
        @Suppress("UNCHECKED_CAST") OfferStats.summarize(offers as List<OfferLogEntry>, events)
    }.getOrNull()
}
