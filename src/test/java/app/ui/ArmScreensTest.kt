package app.ui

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
import app.decline.Armed
import app.decline.Ended
import app.decline.NotArmed
import app.offer.OfferAutomation
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The arm screens as the user reaches them: Home's Arm button and armed banner, the Automations page. */
@RunWith(RobolectricTestRunner::class)
class ArmScreensTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun idle() {
        controller?.pause()?.stop()?.destroy()
        OfferAutomation.disarmAutoActions()
        ShadowLooper.idleMainLooper()
    }

    private fun launch(): MainActivity = Robolectric.buildActivity(
        MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!,
    ).also { controller = it }.setup().get()

    /** The semantics nodes of the activity's window and of an open dialog's window. */
    /** Home: Arm opens the arm screen (locked without AUTO_TAPS: nothing arms); once armed, the banner's Disarm ends the window. */
    @Test fun armFromHome() {
        val activity = launch()
        waitFor(activity, "Arm auto-decline")
        click(activity, "Arm auto-decline")
        waitFor(activity, "Included with Pro")
        assertTrue(OfferAutomation.armState.value !is Armed)

        OfferAutomation.arm(30, ArmSource.NOTIFICATION, "test")
        assertTrue(OfferAutomation.armState.value is Armed)
        val t = waitFor(activity, "min left")
        assertTrue(t.any { it == "29 min left" || it == "30 min left" })
        click(activity, "Disarm")
        assertTrue(OfferAutomation.armState.value is Ended)
    }

    /** More → Automations shows the arming screen; without AUTO_TAPS it says auto taps are unavailable, and OK closes the page. */
    @Test fun automationsPage() {
        val activity = launch()
        waitFor(activity, "More")
        click(activity, "More")
        waitFor(activity, "Automations")
        click(activity, "Automations")
        waitFor(activity, "Auto taps unavailable")
        assertTrue(texts(activity).contains("Your current plan does not include automatic taps."))
        click(activity, "OK")
        waitFor(activity, "Account")
        assertTrue(OfferAutomation.armState.value !is Armed)
    }

    /** Home's armed banner ticks each second (OfferPollLoop), and a window that runs out ends there. */
    @Test fun aWindowThatRunsOutEndsOnHome() {
        val activity = launch()
        waitFor(activity, "Arm auto-decline")
        OfferAutomation.arm(5, ArmSource.NOTIFICATION, "test", System.currentTimeMillis() - 300_000L + 2_000L)
        waitFor(activity, "0 min left")
        repeat(500) { if (OfferAutomation.armState.value is Armed) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); Thread.sleep(5) } }
        assertTrue(OfferAutomation.armState.value is Ended)
        waitFor(activity, "Arm auto-decline")
    }
}
