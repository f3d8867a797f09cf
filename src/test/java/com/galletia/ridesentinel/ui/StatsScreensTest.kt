package com.galletia.ridesentinel.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.room.CoroutinesRoom
import app.decline.ConfigCache
import app.ride.OfferLogEntry
import app.ride.RideEvent
import app.ride.TripWriteCallable
import app.ride.UberTrip
import app.setup.useMarketCode
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Issue 17: the stats chain of the first commit (earnings summary, recent offers) on screen. */
@RunWith(RobolectricTestRunner::class)
class StatsScreensTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @Before fun market() = useMarketCode(app, "CA")

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).also { controller = it }.setup().get()

    private fun offer(at: Long, fare: Double, decision: String, actualFare: Double? = null) = OfferLogEntry(
        timestampMs = at, product = "UberX", fare = fare, priorityBonus = 0.0, riderRating = 4.9,
        pickupMins = 4, pickupKm = 1.5, tripMins = 20, tripKm = 12.0, pickupAddress = "A", dropoffAddress = "B",
        dropoffFsa = null, isMatch = true, hasExtraDestination = false, dollarsPerHour = 40.0,
        dollarsPerKm = 1.2, decision = decision, score = 50.0, reasons = "",
        actualFare = actualFare, reconciledAtMs = actualFare?.let { at + 1_800_000L },
    )

    /**
     * Home's earned-today tile: EarningsSummaryCoroutine counts today's taken offers (a reconciled
     * one at its reconciled pay), DailyStatsRefresher/DailyStatsLoader add them to the ledger;
     * the Earnings tab shows the same ride.
     */
    @Test fun homeShowsTodaysEarningsFromOfferRows() {
        val now = System.currentTimeMillis()
        runBlocking {
            val dao = AppDb.get(app).offerDao()
            dao.insert(offer(now - 3_000_000L, 18.0, "ACCEPT_CONFIRMED", actualFare = 21.5))
            dao.insert(offer(now - 60_000L, 30.0, "AUTO_REJECT_CONFIRMED"))
        }
        val activity = launch()
        val t = waitFor(activity, "Earned \u00b7 Estimated from offers")
        assertEquals("$21.50", t[t.indexOf("Earned \u00b7 Estimated from offers") - 1])
        // The Earnings tab merges the same collected rides into the ledger.
        click(activity, "Earnings")
        val e = waitFor(activity, "21.50")
        assertEquals(listOf("21.50", "1"), listOf(e[e.indexOf("Earned") - 1], e[e.indexOf("Trips") - 1]))
    }

    /**
     * Reports' opportunity-cost bar: OfferStatsCalculation samples the finished trips and the
     * reconciled offers (ConfigCache, ReconcileCountLoader); the median rate and the counts show.
     */
    @Test fun reportsShowOpportunityCostFromTripsAndOffers() {
        val now = System.currentTimeMillis()
        runBlocking {
            ConfigCache.invalidate()
            val db = AppDb.get(app)
            // Five trips of 30 at 30 min: 30 / (30 + 6 padding) * 60 = 50 an hour each.
            val trips = (1..5).map {
                UberTrip(tripId = "t$it", requestTimeUtcMs = now - it * 7_200_000L, dropoffTimeUtcMs = null, fare = 30.0,
                    distanceKm = 12.0, durationMin = 30.0, city = null, pickupAddress = null, dropoffAddress = null,
                    pickupFsa = null, dropoffFsa = null, status = "completed", dowHour = 315, fareSource = "csv")
            }
            CoroutinesRoom.execute(db, true, TripWriteCallable(db.tripDao(), trips, 1))
            // A reconciled offer: 18 over 4 + 20 planned minutes = 45 an hour.
            db.offerDao().insert(offer(now - 3_000_000L, 18.0, "ACCEPT_CONFIRMED", actualFare = 21.5))
        }
        val activity = launch()
        click(activity, "More")
        waitFor(activity, "Reports")
        click(activity, "Reports")
        val t = waitFor(activity, "Not active yet")
        assertEquals("6", t[t.indexOf("trip samples") - 1])
        assertEquals("$50.00", t[t.indexOf("your median $/h") - 1])
        assertEquals("1", t[t.indexOf("reconciled offers") - 1])
    }

    /**
     * Activity's last seven days (RecentOffersLoader → OfferStats.summarize): the week's offers are
     * shown; the driver's last action event on each decides accepted or declined; an older offer
     * and an event with no offer count for nothing.
     */
    @Test fun activityShowsTheWeeksOffersFromOfferAndEventRows() {
        val now = System.currentTimeMillis()
        runBlocking {
            val db = AppDb.get(app)
            val dao = db.offerDao()
            val took = dao.insert(offer(now - 3_600_000L, 18.0, "SUGGESTED_ACCEPT"))
            val passed = dao.insert(offer(now - 1_800_000L, 9.0, "SUGGESTED_PASS"))
            val changed = dao.insert(offer(now - 600_000L, 12.0, "SUGGESTED_ACCEPT"))
            dao.insert(offer(now - 60_000L, 14.0, "IGNORED"))
            val old = dao.insert(offer(now - 8 * 86_400_000L, 20.0, "ACCEPT_CONFIRMED"))
            db.rideEventDao().insertAll(listOf(
                RideEvent(atMs = now - 3_500_000L, kind = "ACCEPTED", offerId = took, rideKey = null),
                RideEvent(atMs = now - 1_700_000L, kind = "DRIVER_REJECTED", offerId = passed, rideKey = null),
                RideEvent(atMs = now - 500_000L, kind = "DRIVER_CONFIRMED", offerId = changed, rideKey = null),
                RideEvent(atMs = now - 400_000L, kind = "DRIVER_REJECTED", offerId = changed, rideKey = null),
                RideEvent(atMs = now - 8 * 86_400_000L, kind = "ACCEPTED", offerId = old, rideKey = null),
                RideEvent(atMs = now - 300_000L, kind = "ACCEPTED", offerId = null, rideKey = null),
            ))
        }
        val activity = launch()
        click(activity, "Activity")
        val t = waitFor(activity, "Shown")
        assertEquals(listOf("4", "1", "2"), listOf("Shown", "Accepted", "Declined").map { t[t.indexOf(it) - 1] })
        assertEquals(true, t.contains("25% of the offers shown were accepted."))
    }
}
