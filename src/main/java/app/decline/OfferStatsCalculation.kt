package app.decline

import android.content.Context
import android.os.CancellationSignal

import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.data.AppDb_Impl

import java.util.ArrayList
import java.util.Calendar

import persistence.OfferEntity
import persistence.OfferQuery
import app.ride.RideEvent
import persistence.RideEventQuery
import persistence.TripQueries
import sql.SqlQuery

class OfferStatsCalculation(private val context: Context) {

	suspend fun invoke(): Any? = runCatching {
		val db = AppDb.getInstance(context)
		val trips = TripQueries.loadFinishedTrips(db.tripDao())
		val startTime = System.currentTimeMillis() - 30 * 86400000L

		val rideEvents = db.rideEventDao()
		val eventsQuery = SqlQuery.acquire(1,
			"SELECT * FROM ride_events WHERE offerId IS NOT NULL AND atMs >= ? ORDER BY atMs, id")
		eventsQuery.bindLong(1, startTime)
		val events: List<RideEvent> = io.sentry.config.a_2.X(rideEvents.database as AppDb_Impl, CancellationSignal(), RideEventQuery(rideEvents, eventsQuery, 1))
		val time = events.groupBy { it.offerId }

		val reconciledDao = db.offerDao()
		val reconciledQuery = SqlQuery.acquire(0,
			"SELECT * FROM offers WHERE reconciledAtMs IS NOT NULL ORDER BY timestampMs DESC LIMIT 500")
		val offerList: List<OfferEntity> = io.sentry.config.a_2.X(reconciledDao.database, CancellationSignal(), OfferQuery(reconciledDao, reconciledQuery, 14))
		val parsedOffers = ArrayList<OfferRate>()

		// Per-hour rate of every reconciled offer; measured minutes win over the estimate.
		for (offer in offerList) {
			val boost = offer.estimatedMinutes ?: continue
			val fare = offer.fare ?: continue
			if (boost <= 0 || fare <= 0.0) continue

			val ratio = invoke(time, offer) ?: (boost + offer.pickupMinutes.coerceAtLeast(0)).toDouble()

			parsedOffers.add(OfferRate(
				fare / ratio * 60.0,
				offer.surgeMultiplier ?: 0.0,
				offer.category,
				Calendar.getInstance().apply { timeInMillis = offer.timestampMs }.get(Calendar.HOUR_OF_DAY)
			))
		}

		val recentPickups = db.offerDao().loadRecentOffers(500).map { it.pickupMinutes }
		val t59 = invoke(recentPickups)

		val sinceDao = db.offerDao()
		val sinceQuery = SqlQuery.acquire(1,
			"SELECT * FROM offers WHERE timestampMs >= ? ORDER BY timestampMs DESC LIMIT 3000")
		sinceQuery.bindLong(1, startTime)
		val sinceOffers: List<OfferEntity> = io.sentry.config.a_2.X(sinceDao.database, CancellationSignal(), OfferQuery(sinceDao, sinceQuery, 13))
		val ratios = ArrayList<MinutesRatio>()

		// Ratio of measured to planned minutes for offers that are not merely probable matches.
		for (offer in sinceOffers) {
			val hourOfDay = Calendar.getInstance().apply { timeInMillis = offer.timestampMs }.get(Calendar.HOUR_OF_DAY)
			val planned = offer.pickupMinutes + offer.tripMinutes
			val actual = if (offer.matchStatus != "PROBABLE" && planned > 0) invoke(time, offer) else null
			if (actual != null) {
				ratios.add(MinutesRatio(actual / planned, hourOfDay, offer.category))
			}
		}

		OfferAnalyzer.summarize(trips, parsedOffers, t59, ratios)
	}.getOrElse { OfferAnalyzer.EMPTY }

	companion object {
		fun invoke(eventsByTrip: Map<Long?, List<RideEvent>>, offer: OfferEntity): Double? {
			val g = eventsByTrip[offer.id] ?: return null
			val x = g.filter { it.tripId != null }

			// Events spread over more than one trip can't be trusted.
			if (x.map { it.tripId }.toSet().size > 1) return null
			return AssistMode.summarizeGroup(x, offer.pickupMinutes, offer.tripMinutes).durationMinutes?.takeIf { it > 0.5 }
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
