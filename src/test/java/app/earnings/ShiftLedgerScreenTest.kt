package app.earnings

import androidx.test.core.app.ApplicationProvider
import app.ride.OfferLogEntry
import app.setup.AppGraphAccess
import app.setup.useMarketCode
import app.ui.EarningsSummaryCoroutine
import app.ui.OfferSender
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Job 32: a shift started and stopped from the Earnings tab lands in files/earnings.json and in the tab's list. */
@RunWith(RobolectricTestRunner::class)
class ShiftLedgerScreenTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(64, TimeUnit.MILLISECONDS)
    }

    @Test fun shiftStartedAndStoppedOnTheEarningsTabIsSavedAndListed() {
        val store = AppGraphAccess.shiftStore(app)
        runBlocking { store.update { it.copy(shifts = emptyList(), entries = emptyList()) to Unit } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        click(activity, "Earnings")
        waitFor(activity, "No shifts recorded yet.")
        click(activity, "Current shift")
        click(activity, "Start shift")
        waitFor(activity, "End shift")
        click(activity, "End shift")
        waitFor(activity, "Start shift")
        // The ledger file, read back by a new store, holds the one closed shift.
        val saved = ShiftStore(File(app.filesDir, "earnings.json"), CoroutineScope(Dispatchers.IO))
        runBlocking { saved.load() }
        val shift = saved.state.value.shifts.single()
        assertEquals(store.state.value.shifts.single(), shift)
        assertTrue(shift.endMs!! >= shift.startMs && shift.pauses.isEmpty())
        // The Earnings tab lists it by its start and end.
        click(activity, "Earnings")
        val zone = ZoneId.systemDefault()
        val start = Instant.ofEpochMilli(shift.startMs).atZone(zone)
        val end = Instant.ofEpochMilli(shift.endMs!!).atZone(zone)
        val endText = if (end.toLocalDate() == start.toLocalDate()) end.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
            else end.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT))
        waitFor(activity, start.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)) + " – " + endText)
    }

    /** The driver's verdict on an unconfirmed ride counts it; undoing removes exactly that verdict. */
    @Test fun confirmedRidesCountUntilTheConfirmationIsUndone() = runBlocking {
        useMarketCode(app, "CA")
        val now = System.currentTimeMillis()
        val at = now - 3 * 3_600_000L
        val id = AppDb.get(app).offerDao().insert(OfferLogEntry(
            timestampMs = at, product = "UberX", fare = 10.0, priorityBonus = 0.0, riderRating = 4.9,
            pickupMins = 4, pickupKm = 1.5, tripMins = 20, tripKm = 12.0, pickupAddress = "A", dropoffAddress = "B",
            dropoffFsa = null, isMatch = true, hasExtraDestination = false, dollarsPerHour = 40.0,
            dollarsPerKm = 1.2, decision = "ACCEPT_CONFIRMED", score = 50.0, reasons = "", driverOutcome = null,
        ))
        val key = "offer:$id"
        suspend fun state() = EarningsSummaryCoroutine(app, at - 1, at + 1).let { c ->
            (key in c.rides.map { it.id }) to (key in c.unconfirmed.map { it.id })
        }
        assertEquals(false to true, state())
        val sender = OfferSender(app)
        assertEquals(null, sender.confirmOffers(emptyList<String>(), true))
        val stamp = sender.confirmOffers(listOf(key), true)
        assertEquals(true to false, state())
        sender.expireOffers(listOf(key), stamp)
        assertEquals(false to true, state())
        val rejected = sender.confirmOffers(listOf(id), false)
        assertEquals(false to false, state())
        sender.expireOffers(listOf(key), rejected)
        assertEquals(false to true, state())
    }
}
