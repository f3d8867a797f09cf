package app.ui

import androidx.room.CoroutinesRoom
import androidx.test.core.app.ApplicationProvider
import app.ride.OfferLogEntry
import app.ride.RideEvent
import app.ride.TripWriteCallable
import app.ride.UberTrip
import app.setup.useMarketCode
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules EarningsSummaryCoroutine applies to the stored offers, ride events and trips. */
@RunWith(RobolectricTestRunner::class)
class EarningsSummaryTest {
    private val app = ApplicationProvider.getApplicationContext<com.galletia.ridesentinel.RideSentinelApp>()

    private fun offer(at: Long, fare: Double, decision: String = "ACCEPT_CONFIRMED", tripMins: Int = 20, outcome: String? = null) = OfferLogEntry(
        timestampMs = at, product = "UberX", fare = fare, priorityBonus = 0.0, riderRating = 4.9,
        pickupMins = 4, pickupKm = 1.5, tripMins = tripMins, tripKm = 12.0, pickupAddress = "A", dropoffAddress = "B",
        dropoffFsa = null, isMatch = true, hasExtraDestination = false, dollarsPerHour = 40.0,
        dollarsPerKm = 1.2, decision = decision, score = 50.0, reasons = "", driverOutcome = outcome,
    )

    @After fun idle() = org.robolectric.shadows.ShadowLooper.idleMainLooper()

    @Test fun takenOffersAreCountedByTheirEventsAndTripsByTheirPay() = runBlocking {
        useMarketCode(app, "CA")
        val now = System.currentTimeMillis()
        val db = AppDb.get(app)
        val dao = db.offerDao()
        val t0 = now - 5 * 3_600_000L
        val completed = dao.insert(offer(t0, 10.0))
        val rejected = dao.insert(offer(t0 + 60_000, 11.0))
        val cancelled = dao.insert(offer(t0 + 120_000, 12.0))
        dao.insert(offer(t0 + 180_000, 13.0)) // no events, older than two hours: unconfirmed
        dao.insert(offer(now - 600_000, 14.0)) // no events, recent: in progress
        dao.insert(offer(t0 + 240_000, 15.0, outcome = "PASSED")) // the driver passed: not taken
        dao.insert(offer(t0 + 300_000, 16.0, tripMins = 0)) // implausible trip time: skipped
        val answered = dao.insert(offer(t0 + 360_000, 17.0, decision = "SUGGESTED_PASS", outcome = "TOOK")) // taken by the driver's answer
        db.rideEventDao().insertAll(listOf(
            RideEvent(atMs = t0 + 1_000_000, kind = "TRIP_COMPLETED", offerId = completed, rideKey = 1L),
            // A later rejection overrides the confirmation.
            RideEvent(atMs = t0 + 1_000_000, kind = "DRIVER_CONFIRMED", offerId = rejected, rideKey = null),
            RideEvent(atMs = t0 + 1_100_000, kind = "DRIVER_REJECTED", offerId = rejected, rideKey = null),
            RideEvent(atMs = t0 + 1_000_000, kind = "CANCELLED", offerId = cancelled, rideKey = null),
            RideEvent(atMs = t0 + 900_000, kind = "TRIP_STARTED", offerId = answered, rideKey = null),
            RideEvent(atMs = t0 - 60_000, kind = "ONLINE", offerId = null, rideKey = null),
            RideEvent(atMs = t0 + 2_000_000, kind = "OFFLINE", offerId = null, rideKey = null),
        ))
        val trip = UberTrip(tripId = "d1", requestTimeUtcMs = t0, dropoffTimeUtcMs = t0 + 1_500_000, fare = 20.0,
            distanceKm = 9.0, durationMin = 25.0, city = null, pickupAddress = null, dropoffAddress = null, pickupFsa = null,
            dropoffFsa = null, status = "completed", dowHour = null, fareSource = "driver", tips = 2.5)
        val csvTrip = trip.copy(tripId = "c1", fareSource = "csv")
        CoroutinesRoom.execute(db, true, TripWriteCallable(db.tripDao(), listOf(trip, csvTrip), 1))

        val c = EarningsSummaryCoroutine(app, now - 86_400_000L, now)

        assertEquals(listOf(1000L, 1700L), c.rides.sortedBy { it.atMs }.map { it.fareCents })
        assertEquals(listOf(1300L), c.unconfirmed.map { it.fareCents })
        assertEquals(listOf(2000L to 250L), c.verified.map { it.fareCents to it.tipsCents })
        assertEquals(listOf(t0 + 2_000_000), c.offlineAtMs)
        assertEquals(true, c.activity.any { it.fromMs == t0 - 60_000 && it.toMs == t0 + 2_000_000 })
    }
}
