package app.decline

import androidx.room.CoroutinesRoom
import androidx.test.core.app.ApplicationProvider
import app.ride.OfferLogEntry
import app.ride.RideEvent
import app.ride.TripWriteCallable
import app.ride.UberTrip
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

/** The earnings snapshot behind the opportunity-cost bar, from stored trips, offers and ride events. */
@RunWith(RobolectricTestRunner::class)
class OfferStatsCalculationTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()

    @After fun idle() = ShadowLooper.idleMainLooper()

    @Test fun measuredMinutesWinOverThePlanAndBucketsNeedFiveSamples() = runBlocking {
        val db = AppDb.get(app)
        val at = System.currentTimeMillis() - 7_200_000L
        val hour = Calendar.getInstance().apply { timeInMillis = at }.get(Calendar.HOUR_OF_DAY)
        // Five trips of 30 at 30 min (+6 padding): 50 an hour, in the offer's hour.
        val trips = (1..5).map {
            UberTrip(tripId = "t$it", requestTimeUtcMs = at, dropoffTimeUtcMs = null, fare = 30.0, distanceKm = 12.0,
                durationMin = 30.0, city = null, pickupAddress = null, dropoffAddress = null, pickupFsa = null,
                dropoffFsa = null, status = "completed", dowHour = 100 + hour, fareSource = "csv")
        }
        CoroutinesRoom.execute(db, true, TripWriteCallable(db.tripDao(), trips, 1))
        // Planned 4 + 20 min, measured 36 min from the accept to the drop-off: 18 / 36 * 60 = 30 an hour.
        val id = db.offerDao().insert(OfferLogEntry(
            timestampMs = at, product = "UberX", fare = 18.0, priorityBonus = 0.0, riderRating = 4.9,
            pickupMins = 4, pickupKm = 1.5, tripMins = 20, tripKm = 12.0, pickupAddress = "A", dropoffAddress = "B",
            dropoffFsa = "m5v", isMatch = true, hasExtraDestination = false, dollarsPerHour = 40.0, dollarsPerKm = 1.2,
            decision = "ACCEPT_CONFIRMED", score = 50.0, reasons = "", reconciledAtMs = at + 3_000_000L, actualFare = 18.0,
        ))
        db.rideEventDao().insertAll(listOf(
            RideEvent(atMs = at, kind = "ACCEPTED", offerId = id, rideKey = 7L),
            RideEvent(atMs = at + 36 * 60_000L, kind = "TRIP_COMPLETED", offerId = id, rideKey = 7L),
        ))

        val s = OfferStatsCalculation(app).invoke()

        assertEquals(6, s.totalSamples)
        assertEquals(50.0, s.overallPerHour!!, 1e-9)
        val bucket = OfferAnalyzer.hourBucket(hour)
        assertEquals(30.0, s.byTimeZone["$bucket|M5V"]!!.rate, 1e-9)
        assertEquals(1 to 1.5, s.delayByTime[bucket])
        // One sample in the zone is too thin: the hour's six samples answer instead.
        assertEquals(50.0, s.rateFor(hour, "M5V")!!, 1e-9)
    }
}
