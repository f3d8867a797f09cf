/*
 * Builds the offer summary for a fixed instant: it loads offers from the week before now, merges
 * them with finished trips and summarizes them in the device's time zone.
 */
package app.ui

import android.content.Context
import app.geo.OfferStats
import app.decline.OfferSummary
import app.ride.loadFinishedTrips
import com.galletia.ridesentinel.data.AppDb
import java.time.ZoneId

/** Summarizes the last seven days of offers with the finished trips; any failure yields the empty summary. */
internal class PurgeOldRecordsTask(
    private val now: Long,
    private val context: Context,
) : suspend () -> OfferSummary {
    override suspend fun invoke(): OfferSummary {
        // 7 × 24 × 3,600,000 ms = 604,800,000 ms; with now at 1,000,000,000 the horizon is
        // 395,200,000.
        val horizon = now - 7 * 24 * 3600_000L
        // The block covers opening the database, both queries, the merge and the summary, so a
        // throw from any of them returns EMPTY.
        return runCatching {
            val db = AppDb.getInstance(context.applicationContext)
            val offers = db.offerDao().loadOffersSince(horizon)
            val finishedTrips = loadFinishedTrips(db.tripDao())
            val staleReferences = OfferStats.merge(offers, finishedTrips, now)
            OfferStats.summarize(staleReferences, now, ZoneId.systemDefault())
        }.getOrDefault(OfferStats.EMPTY)
    }
}
