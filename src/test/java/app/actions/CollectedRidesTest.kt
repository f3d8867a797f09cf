package app.actions

import androidx.test.core.app.ApplicationProvider
import app.ride.OfferLogEntry
import app.ride.RideEvent
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The Earnings tab's collected rides (ShiftRangeHeader → ScreenLambda kind 0): the driver's verdict, with its undo. */
@RunWith(RobolectricTestRunner::class)
class CollectedRidesTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(64, TimeUnit.MILLISECONDS)
    }

    /** A completed trip's ride marked "Not my rides" gets the driver's rejection; Undo takes it back. */
    @Test fun notMyRidesRejectsTheRideAndUndoTakesItBack() {
        val db = AppDb.get(app)
        val now = System.currentTimeMillis()
        val id = runBlocking {
            val id = db.offerDao().insert(OfferLogEntry(
                timestampMs = now - 60_000, product = "UberX", fare = 18.0, priorityBonus = 0.0, riderRating = 4.9,
                pickupMins = 4, pickupKm = 1.5, tripMins = 20, tripKm = 12.0, pickupAddress = "A", dropoffAddress = "B",
                dropoffFsa = null, isMatch = true, hasExtraDestination = false, dollarsPerHour = 40.0,
                dollarsPerKm = 1.2, decision = "ACCEPT_CONFIRMED", score = 50.0, reasons = "", driverOutcome = null,
            ))
            db.rideEventDao().insertAll(listOf(RideEvent(atMs = now - 30_000, kind = "TRIP_COMPLETED", offerId = id, rideKey = 1L)))
            id
        }
        fun verdicts() = runBlocking { db.rideEventDao().queryEventsBetween(now - 3_600_000L, now + 3_600_000L) }
            .filter { it.offerId == id && it.kind.startsWith("DRIVER_") }.map { it.kind }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        click(activity, "Earnings")
        val row = waitFor(activity, " · Uber · 13.5 km").first { it.endsWith(" · Uber · 13.5 km") }
        click(activity, row)
        click(activity, "Not my rides")
        waitFor(activity, "Marked as not your rides")
        assertEquals(listOf("DRIVER_REJECTED"), verdicts())
        click(activity, "Undo")
        repeat(100) { if (verdicts().isNotEmpty()) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); Thread.sleep(30) } }
        assertEquals(emptyList<String>(), verdicts())
        waitFor(activity, row)
    }
}
