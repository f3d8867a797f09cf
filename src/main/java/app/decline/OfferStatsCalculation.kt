/*
 * Builds a statistics snapshot from the app database by loading finished trips, per-hour earnings
 * of reconciled offers, a typical pickup time and measured-versus-planned time ratios, then
 * handing them all to OfferAnalyzer.summarize. Ride events from the last 30 days are grouped by
 * offer id once, and both offer loops use that map through the companion helper to get measured
 * minutes. Any exception thrown inside the block gives OfferAnalyzer.EMPTY instead of a partial
 * result.
 */
package app.decline

import android.content.Context
import android.os.CancellationSignal

import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.data.AppDb_Impl

import java.util.ArrayList
import java.util.Calendar

import app.ride.OfferLogEntry as OfferEntity
import app.ride.RideRecordQuery as OfferQuery
import app.ride.RideEvent
import app.ride.RideEventQuery
import app.ride.loadFinishedTrips
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery

class OfferStatsCalculation(private val context: Context) {

	suspend fun invoke(): Snapshot = runCatching {
		val db = AppDb.getInstance(context)
		val trips = loadFinishedTrips(db.tripDao())
		// The window is 30 days: 30 × 86,400,000 = 2,592,000,000 ms. The Long literal keeps the
		// multiplication in Long.
		val startTime = System.currentTimeMillis() - 30 * 86400000L

		val rideEvents = db.rideEventDao()
		val eventsQuery = RoomSQLiteQuery.acquire(
			"SELECT * FROM ride_events WHERE offerId IS NOT NULL AND atMs >= ? ORDER BY atMs, id", 1)
		eventsQuery.bindLong(1, startTime)
		val events = CoroutinesRoom.execute(rideEvents.database as AppDb_Impl, false, CancellationSignal(), RideEventQuery(rideEvents, eventsQuery, 1)) as List<RideEvent>
		// The map is keyed by offer id, so each offer's events are looked up directly instead of
		// scanned.
		val time = events.groupBy { it.offerId }

		val reconciledDao = db.offerDao()
		val reconciledQuery = RoomSQLiteQuery.acquire(
			"SELECT * FROM offers WHERE reconciledAtMs IS NOT NULL ORDER BY timestampMs DESC LIMIT 500", 0)
		val offerList = CoroutinesRoom.execute(reconciledDao.__db, false, CancellationSignal(), OfferQuery(reconciledDao, reconciledQuery, 14)) as List<OfferEntity>
		val parsedOffers = ArrayList<TripSample>()

		// Per-hour rate of every reconciled offer; measured minutes win over the estimate.
		for (offer in offerList) {
			val boost = offer.tripMins
			val fare = offer.fare
			// Skipping zero trip minutes keeps the fallback divisor positive, because pickup
			// minutes are coerced to at least 0.
			if (boost <= 0 || fare <= 0.0) continue

			// With fare 12.0 and 24 measured minutes, the rate is 12 / 24 × 60 = 30.0 per hour.
			// With no measurement, 20 trip minutes and pickupMins of -1, the divisor is 20 + 0 =
			// 20, giving 36.0.
			val ratio = invoke(time, offer) ?: (boost + offer.pickupMins.coerceAtLeast(0)).toDouble()

			parsedOffers.add(TripSample(
				fare / ratio * 60.0,
				offer.actualTip ?: 0.0,
				offer.dropoffFsa,
				Calendar.getInstance().apply { timeInMillis = offer.timestampMs }.get(Calendar.HOUR_OF_DAY)
			))
		}

		val recentPickups = db.offerDao().recent(500).map { it.pickupMins }
		val t59 = invoke(recentPickups)

		val sinceDao = db.offerDao()
		val sinceQuery = RoomSQLiteQuery.acquire(
			"SELECT * FROM offers WHERE timestampMs >= ? ORDER BY timestampMs DESC LIMIT 3000", 1)
		sinceQuery.bindLong(1, startTime)
		val sinceOffers = CoroutinesRoom.execute(sinceDao.__db, false, CancellationSignal(), OfferQuery(sinceDao, sinceQuery, 13)) as List<OfferEntity>
		val ratios = ArrayList<DelaySample>()

		// Ratio of measured to planned minutes for offers that are not merely probable matches.
		for (offer in sinceOffers) {
			val hourOfDay = Calendar.getInstance().apply { timeInMillis = offer.timestampMs }.get(Calendar.HOUR_OF_DAY)
			val planned = offer.pickupMins + offer.tripMins
			// Requiring planned > 0 keeps the division below from dividing by zero.
			val actual = if (offer.outcomeConfidence != "PROBABLE" && planned > 0) invoke(time, offer) else null
			if (actual != null) {
				ratios.add(DelaySample(actual / planned, hourOfDay = hourOfDay, fsa = offer.dropoffFsa))
			}
		}

		OfferAnalyzer.summarize(trips, parsedOffers, t59, ratios)
	}.getOrElse { OfferAnalyzer.EMPTY }

	companion object {
		fun invoke(eventsByTrip: Map<Long?, List<RideEvent>>, offer: OfferEntity): Double? {
			// Offers with no events give null, so callers fall back to planned minutes or skip the
			// offer.
			val g = eventsByTrip[offer.id] ?: return null
			val x = g.filter { it.rideKey != null }

			// Events spread over more than one trip can't be trusted.
			if (x.map { it.rideKey }.toSet().size > 1) return null
			// Durations of 0.5 minutes or less are turned into null and treated like a missing
			// measurement.
			return RideTiming.summarizeGroup(x, offer.pickupMins, offer.tripMins).durationMinutes?.takeIf { it > 0.5 }
		}

		private fun invoke(buckets: List<Int>): Double {
			val clean = buckets.filter { it in 1..60 } // Keeps only values from 1 to 60
			val sorted = clean.sorted()
			val size = sorted.size

			// Median once there are enough samples, else 6.
			return if (size >= 10) sorted[size / 2].toDouble() else 6.0
		}
	}
}
