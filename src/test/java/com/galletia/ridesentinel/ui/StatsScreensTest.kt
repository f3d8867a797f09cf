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
import app.earnings.Bucket
import app.earnings.CollectedEarnings
import app.earnings.CollectedRide
import app.earnings.EarningsData
import app.earnings.EntrySource
import app.earnings.util.summarizeTrips
import app.ride.OfferLogEntry
import app.ride.RideEvent
import app.ride.TripWriteCallable
import app.ride.UberTrip
import app.ride.loadFinishedTrips
import app.setup.useMarketCode
import app.ui.RideViewModel
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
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

/** The stats chain of the first commit (earnings summary, recent offers) on screen. */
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
            // Both offers today, also in the first hour after midnight.
            val midnight = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
            dao.insert(offer(maxOf(now - 3_000_000L, midnight + 1_000L), 18.0, "ACCEPT_CONFIRMED", actualFare = 21.5))
            dao.insert(offer(maxOf(now - 60_000L, midnight + 2_000L), 30.0, "AUTO_REJECT_CONFIRMED"))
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

    /** The rides of a session that is still running are grouped into that one session. */
    @Test fun ridesOfARunningSessionShareOneEntry() {
        val now = System.currentTimeMillis()
        val a = now - 2_400_000L
        val rides = listOf(CollectedRide("r1", a, 600_000L, Bucket.UBER, 1500L, 5.0, "k1"),
            CollectedRide("r2", now - 1_200_000L, 600_000L, Bucket.UBER, 1800L, 6.0, "k2"))
        val d = summarizeTrips(EarningsData.EMPTY, CollectedEarnings(emptyList(), rides, emptyList(), emptyList(), emptyList()),
            java.time.ZoneId.systemDefault(), now)
        assertEquals(listOf("auto-$a" to 2), d.data.entries.filter { it.source == EntrySource.ESTIMATED }.map { it.shiftId to it.trips })
    }

    @Test fun reportsShowOpportunityCostFromTripsAndOffers() {
        val now = System.currentTimeMillis()
        // A fetch left by an earlier screen resumes on the main thread: idle it while the reset waits for it.
        val reset = CoroutineScope(Dispatchers.IO).launch { ConfigCache.invalidate() }
        while (!reset.isCompleted) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        runBlocking {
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
        var t = waitFor(activity, "Not active yet")
        // A reload (new offer rows) cancels the one before, which shows 0 until the next one ends.
        repeat(200) { if (t[t.indexOf("reconciled offers") - 1] == "0") { Thread.sleep(30); t = waitFor(activity, "Not active yet") } }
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
            // Earlier tests of this JVM share the database: only this test's rows may count.
            withContext(Dispatchers.IO) { db.clearAllTables() }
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
        val t = waitFor(activity, "4 shown \u00b7 1 accepted \u00b7 2 declined")
        // The row of eight days ago gives its date, not only its time.
        val day = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(java.util.Date(now - 8 * 86_400_000L))
        assertEquals(1, t.count { it.startsWith(day) && it.endsWith("ACCEPT_CONFIRMED") })
    }

    /**
     * Reports' trip history (RideStatsLoader → TripStats.summarize → StatCardContent): trips with a
     * fare and a duration count; rates are total fare over total minutes, per hour of the week and
     * per drop-off zone; the median is over the fares.
     */
    @Test fun reportsShowTripHistoryFromTripRows() {
        val now = System.currentTimeMillis()
        fun trip(id: String, dowHour: Int, fare: Double?, fsa: String) = UberTrip(tripId = id,
            requestTimeUtcMs = now - 86_400_000L, dropoffTimeUtcMs = null, fare = fare, distanceKm = 10.0,
            durationMin = 30.0, city = "Toronto", pickupAddress = null, dropoffAddress = null, pickupFsa = null,
            dropoffFsa = fsa, status = "completed", dowHour = dowHour, fareSource = "csv")
        runBlocking {
            val db = AppDb.get(app)
            withContext(Dispatchers.IO) { db.clearAllTables() }
            // Friday 15:00 in M5V: 30 and 20 over an hour = 50 an hour; Monday 9:00 in M4C: 10 and 14 = 24.
            val trips = listOf(trip("a", 615, 30.0, "M5V"), trip("b", 615, 20.0, "M5V"),
                trip("c", 209, 10.0, "M4C"), trip("d", 209, 14.0, "M4C"), trip("e", 209, null, "M4C"))
            CoroutinesRoom.execute(db, true, TripWriteCallable(db.tripDao(), trips, 1))
        }
        val activity = launch()
        click(activity, "More")
        waitFor(activity, "Reports")
        click(activity, "Reports")
        val t = waitFor(activity, "Trip history")
        // 74 over 120 minutes = 37 an hour; median of 10, 14, 20, 30 = 17.
        assertEquals("4 trips \u00b7 $37 per hour \u00b7 median fare $17.00", t.firstOrNull { it.contains("median fare") } ?: t.toString())
        assertEquals(listOf("Fri 15:00 \u00b7 $50 per hour \u00b7 2 trips", "Mon 9:00 \u00b7 $24 per hour \u00b7 2 trips"),
            t.filter { it.endsWith(" trips") && it.contains(":00") }.take(2))
        assertEquals(true, t.contains("Toronto (M5V) \u00b7 $50 per hour"))
    }

    /**
     * The advisor view model's refresh (PageRefresher): the latest offers matched to the finished
     * trips are published as the decline report (a trip at or over the 40 an hour minimum is a good
     * accept, under it a weak one), then the outcome review, and the refreshing flag drops.
     */
    @Test fun refreshPublishesTheDeclineReportFromRows() {
        val now = System.currentTimeMillis()
        runBlocking {
            val db = AppDb.get(app)
            withContext(Dispatchers.IO) { db.clearAllTables() }
            db.offerDao().insert(offer(now - 7_200_000L, 30.0, "ACCEPT_CONFIRMED"))
            db.offerDao().insert(offer(now - 3_600_000L, 18.0, "ACCEPT_CONFIRMED"))
            db.offerDao().insert(offer(now - 1_800_000L, 25.0, "AUTO_REJECT_CONFIRMED"))
            // 30 over 30 minutes = 60 an hour; 19 over 40 minutes = 28.5 an hour.
            val trips = listOf(30.0 to 30.0, 19.0 to 40.0).mapIndexed { i, (fare, minutes) ->
                UberTrip(tripId = "r$i", requestTimeUtcMs = now - (2 - i) * 3_600_000L, dropoffTimeUtcMs = null, fare = fare,
                    distanceKm = 10.0, durationMin = minutes, city = null, pickupAddress = null, dropoffAddress = null,
                    pickupFsa = null, dropoffFsa = null, status = "completed", dowHour = 315, fareSource = "csv")
            }
            CoroutinesRoom.execute(db, true, TripWriteCallable(db.tripDao(), trips, 1))
        }
        val vm = RideViewModel(app)
        vm.refresh()
        for (i in 0 until 300) {
            if (vm.selectedTrip.value != null && !vm.refreshing.value) break
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        val report = vm.pending.value!!
        assertEquals(listOf(2, 1, 1), listOf(report.matched, report.goodAccepts, report.weakAccepts))
        assertEquals(false, vm.refreshing.value)
        assertEquals(true, vm.selectedTrip.value != null)
    }
}
