package ui.offer

import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.texts
import com.galletia.ridesentinel.ui.waitFor
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.decline.ArmSource
import app.decline.Ended
import app.offer.OfferAutomation
import app.ride.OfferLogEntry
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The armed shift screen (OfferComposables.MainScreen) over an offer row, reached from Home's armed banner. */
@RunWith(RobolectricTestRunner::class)
class ShiftScreenTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun idle() {
        controller?.pause()?.stop()?.destroy()
        OfferAutomation.disarmAutoActions()
        ShadowLooper.idleMainLooper()
    }

    /** Armed, Home's Shift mode opens the shift screen: minutes left, the newest offer's verdict, fare, trip, grade; Disarm ends the window and returns Home. */
    @Test fun shiftScreenShowsTheNewestOffer() {
        runBlocking {
            AppDb.get(app).offerDao().insert(OfferLogEntry(
                timestampMs = System.currentTimeMillis(), product = "UberX", fare = 24.0, priorityBonus = 0.0,
                riderRating = 4.9, pickupMins = 4, pickupKm = 1.5, tripMins = 20, tripKm = 12.0, pickupAddress = "A",
                dropoffAddress = "B", dropoffFsa = null, isMatch = true, hasExtraDestination = false,
                dollarsPerHour = 60.0, dollarsPerKm = 1.8, decision = "ACCEPT_CONFIRMED", score = 72.0, reasons = "",
            ))
        }
        val activity = Robolectric.buildActivity(
            MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!,
        ).also { controller = it }.setup().get()
        waitFor(activity, "Arm auto-decline")
        OfferAutomation.arm(30, ArmSource.NOTIFICATION, "test")
        waitFor(activity, "Shift mode")
        click(activity, "Shift mode")
        val t = waitFor(activity, "At or above target")
        assertTrue(t.toString(), t.any { it == "29 min left" || it == "30 min left" })
        assertTrue(t.toString(), t.containsAll(listOf("Take", "$24.00", "Offer reader is off", "No location fix yet")))
        assertTrue(t.toString(), t.any { it.endsWith(" · 24 min") })
        assertTrue(t.toString(), t.any { it.startsWith("Target $40") })
        click(activity, "Disarm")
        assertTrue(OfferAutomation.armState.value is Ended)
        // Disarm leaves the screen, so its clocks stop before the next test class composes.
        waitFor(activity, "Arm auto-decline")
    }
}
