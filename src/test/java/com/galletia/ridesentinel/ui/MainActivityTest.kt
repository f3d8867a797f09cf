package com.galletia.ridesentinel.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.account.DeepLinkHandler
import app.decline.ArmSource
import app.ui.HealthIntentHelper
import app.decline.ArmState
import app.offer.AppStateHolder
import app.offer.OfferAutomation
import app.ride.OfferLogEntry
import app.ride.TripWriteCallable
import app.ride.UberTrip
import androidx.room.CoroutinesRoom
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlinx.coroutines.runBlocking
import app.setup.useMarketCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The app as a user sees it: MainActivity from the launcher, its tabs and pages, links and actions. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @org.junit.Before fun clearRequests() {
        DeepLinkHandler.pendingUrl.value = null
        DeepLinkHandler.pendingCode.value = null
        HealthIntentHelper.openHealthFlow.value = false
        // Amounts are shown in the market's format: the Canadian one, set in the settings.
        useMarketCode(app, "CA")
    }

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        OfferAutomation.disarmAutoActions()
        AppStateHolder.stateFlow.value = null
        ShadowLooper.idleMainLooper()
    }

    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).also { controller = it }.setup().get()

    private fun offer(at: Long, fare: Double, perHour: Double, match: Boolean) = OfferLogEntry(
        timestampMs = at, product = "UberX", fare = fare, priorityBonus = 0.0, riderRating = 4.9,
        pickupMins = 4, pickupKm = 1.5, tripMins = 20, tripKm = 12.0, pickupAddress = "A", dropoffAddress = "B",
        dropoffFsa = null, isMatch = match, hasExtraDestination = false, dollarsPerHour = perHour,
        dollarsPerKm = 1.2, decision = if (match) "ACCEPT" else "DECLINE", score = 50.0, reasons = "",
    )

    /** The launcher opens Home with today's figures computed from the offer rows. */
    @Test fun launcherOpensHomeWithTodaysFigures() {
        val now = System.currentTimeMillis()
        runBlocking {
            val dao = AppDb.get(app).offerDao()
            dao.insert(offer(now - 60_000, 18.0, 40.0, true))
            dao.insert(offer(now - 30_000, 7.5, 20.0, false))
            dao.insert(offer(now - 3 * 86_400_000L, 30.0, 90.0, true)) // not today
        }
        val activity = launch()
        val t = waitFor(activity, "Last offer: UberX")
        assertTrue(t.contains("Offers today"))
        assertEquals("2", t[t.indexOf("Offers today") - 1])
        assertEquals("1", t[t.indexOf("Matches today") - 1])
        assertEquals("30", t[t.indexOf("Average $/h") - 1])
        assertTrue(t.contains("Last offer: UberX · $7.50 · DECLINE"))
        assertTrue(t.containsAll(listOf("Home", "Activity", "Earnings", "Map", "More")))
    }

    /** The bar switches tabs; More opens its pages (Network lists the request log). */
    @Test fun tabsAndPages() {
        runBlocking { AppDb.get(app).offerDao().insert(offer(System.currentTimeMillis(), 12.0, 33.0, true)) }
        val activity = launch()
        click(activity, "Activity")
        waitFor(activity, "UberX · $12.00 · $33/h · ACCEPT")
        click(activity, "More")
        waitFor(activity, "Offer rules")
        click(activity, "Network")
        waitFor(activity, "No requests logged yet.")
        click(activity, "More")
        click(activity, "Licence and plan")
        waitFor(activity, "Requires a Pro licence")
        click(activity, "Earnings")
        assertTrue(waitFor(activity, "This week").contains("Earned"))
    }

    /** The Map tab opens the Vehicle page (OfferScreen); without a licence the car link reads NEEDS_LICENCE. */
    @Test fun vehiclePageWithoutLicence() {
        val activity = launch()
        click(activity, "Map")
        waitFor(activity, "Your car")
        click(activity, "Your car")
        val t = waitFor(activity, "NEEDS_LICENCE")
        assertEquals("Off", t[t.indexOf("Offer service") + 1])
        assertEquals("NEEDS_LICENCE", t[t.indexOf("Tesla") + 1])
        assertTrue(t.contains("Recent activity"))
        // Locked: no schedule editor.
        assertFalse(t.contains("Warm-up schedule"))
    }

    /** Reports sums the last seven days of offer rows, matched against the finished trips. */
    @Test fun reportsPageShowsTheWeeksFigures() {
        val now = System.currentTimeMillis()
        runBlocking {
            val db = AppDb.get(app)
            val dao = db.offerDao()
            dao.insert(offer(now - 3_600_000L, 18.0, 45.0, true).copy(decision = "ACCEPT_CONFIRMED"))
            dao.insert(offer(now - 2 * 86_400_000L, 9.0, 25.0, false).copy(decision = "SUGGESTED_PASS", driverOutcome = "TOOK"))
            dao.insert(offer(now - 3 * 86_400_000L, 12.0, 30.0, true).copy(decision = "SUGGESTED_ACCEPT", driverOutcome = "PASSED"))
            dao.insert(offer(now - 9 * 86_400_000L, 40.0, 90.0, true).copy(decision = "ACCEPT_CONFIRMED")) // too old
            val trip = UberTrip(tripId = "t1", requestTimeUtcMs = now - 3_500_000L, dropoffTimeUtcMs = now - 2_000_000L,
                fare = 18.0, distanceKm = 12.0, durationMin = 24.0, city = null, pickupAddress = null, dropoffAddress = null,
                pickupFsa = null, dropoffFsa = null, status = "completed", dowHour = null, fareSource = "csv", tips = 2.0)
            CoroutinesRoom.execute(db, true, TripWriteCallable(db.tripDao(), listOf(trip), 1))
        }
        val activity = launch()
        click(activity, "More")
        waitFor(activity, "Reports")
        click(activity, "Reports")
        val all = waitFor(activity, "Engine said take")
        val t = all.subList(all.indexOf("Last 7 days"), all.size) // the bar's "Earnings" tab stays out
        assertEquals("3", t[t.indexOf("Offers") - 1])
        assertEquals("2", t[t.indexOf("Engine said take") - 1])
        assertEquals("2", t[t.indexOf("You took it") - 1])
        assertEquals("20.00", t[t.indexOf("Earnings") - 1])
    }

    /** Car sign-in callbacks are published once and cleared; OPEN_ARM and REARM_DECLINE land on the arm screen. */
    @Test fun deepLinksAndArmActions() {
        AppStateHolder.cachedToken = null
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ridesentinel://tesla/callback?handoff=h123&error=Bad%20Thing"))
        val activity = launch(link)
        assertEquals("h123", AppStateHolder.stateFlow.value?.handoff)
        assertEquals("unknown_error", AppStateHolder.stateFlow.value?.error)
        assertNull(activity.intent.data)

        controller!!.newIntent(Intent("com.galletia.ridesentinel.action.OPEN_ARM"))
        // Without the AUTO_TAPS licence the arm screen shows the locked notice.
        waitFor(activity, "Included with Pro")
        assertFalse(ArmState.openArmRequested.value)
        click(activity, "More")
        assertFalse(texts(activity).contains("Included with Pro"))

        val rearm = Intent("com.galletia.ridesentinel.action.REARM_DECLINE").putExtra("com.galletia.ridesentinel.extra.REARM_TOKEN", "tok")
        controller!!.newIntent(rearm)
        waitFor(activity, "Included with Pro")
        assertNull(activity.intent.getStringExtra("com.galletia.ridesentinel.extra.REARM_TOKEN"))

        // The health extra opens the setup checklist.
        controller!!.newIntent(Intent(Intent.ACTION_MAIN).putExtra("com.galletia.ridesentinel.OPEN", "health"))
        assertTrue(waitFor(activity, "Turn on the accessibility service").contains("Setup"))
        // Once opened the request is cleared: a second health extra opens the page again.
        assertFalse(HealthIntentHelper.openHealth.value)
        click(activity, "Home")
        assertFalse(texts(activity).contains("Setup"))
        controller!!.newIntent(Intent(Intent.ACTION_MAIN).putExtra("com.galletia.ridesentinel.OPEN", "health"))
        assertTrue(waitFor(activity, "Turn on the accessibility service").contains("Setup"))

        // A vouch link opened in the app lands on the account page (the Firebase project the build ships).
        controller!!.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/vouch/abcdefghijklmnop1234")))
        waitFor(activity, "E-mail address")
    }

    /** Leaving while armed opens no mini window when the licence gate turns the shift window off. */
    @Test fun leavingWhileArmedWithoutMiniWindowLicence() {
        val activity = launch()
        OfferAutomation.arm(30, ArmSource.HOME, "test")
        waitFor(activity, "Armed")
        assertTrue(activity.inPictureInPicture)
        controller!!.userLeaving()
        assertFalse(activity.isInPictureInPictureMode)
        assertFalse(OfferAccessibilityService.showPinnedWindow.value)
    }
}
