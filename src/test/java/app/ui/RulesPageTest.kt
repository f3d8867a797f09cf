package app.ui

import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.nodes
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
import app.ride.SettingsRepository
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.ui.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The Rules page (More → Offer rules): the settings cards show the stored settings and save a change. */
@RunWith(RobolectricTestRunner::class)
class RulesPageTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    private fun texts(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun openRules(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).also { controller = it }.setup().get()
        waitFor(activity, "More")
        click(activity, "More")
        waitFor(activity, "Offer rules")
        click(activity, "Offer rules")
        waitFor(activity, "Minimum fare")
        return activity
    }

    /** Waits until a slider shows [value]: the page has read the stored settings, not its defaults. */
    private fun waitForSlider(activity: MainActivity, value: Float) {
        repeat(150) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            if (nodes(activity).any { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.current == value }) return
            Thread.sleep(30)
        }
        throw AssertionError("no slider at $value")
    }

    /** Waits until the stored settings satisfy [done], and returns them. */
    private fun storedWhen(repo: SettingsRepository, done: (app.ride.Thresholds) -> Boolean): app.ride.Thresholds {
        for (i in 0 until 100) {
            val s = runBlocking { repo.storedSettings.first() }
            if (done(s)) return s
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(30)
        }
        return runBlocking { repo.storedSettings.first() }
    }

    /** Job: Rules shows the offer minimums from the stored settings; switching the rating gate off is saved. */
    @Test fun ruleChangeIsSaved() {
        val repo = SettingsRepository(app)
        runBlocking { repo.collectSettings { it.copy(useRatingGate = true, minFare = 9.0) } }
        val activity = openRules()
        // The rating slider is drawn only while the gate is on, from the stored settings.
        waitFor(activity, "Pass offers from riders rated below your minimum")
        waitForSlider(activity, 9f)
        assertTrue(nodes(activity).flatMap(::texts).count { it == "Minimum rider rating" } == 2)
        click(activity, "Minimum rider rating")
        val saved = storedWhen(repo) { !it.useRatingGate }
        assertFalse(saved.useRatingGate)
        assertTrue(saved.minFare == 9.0)
    }

    /** The market card's Reset writes the market's own rates over the driver's hourly, per-km and pickup minimums. */
    @Test fun marketResetWritesTheMarketRates() {
        val repo = SettingsRepository(app)
        val before = runBlocking { repo.collectSettings { it.copy(minPerHour = 77.0, minPerKm = 3.0, maxPickupKm = 20.0, minFare = 12.0) } }
        val rates = before.region().defaults
        val activity = openRules()
        waitForSlider(activity, 12f)
        click(activity, "Reset")
        val saved = storedWhen(repo) { it.minPerHour == rates.minPerHour }
        assertTrue(saved.minPerHour == rates.minPerHour && saved.minPerKm == rates.minPerKm && saved.maxPickupKm == rates.maxPickupKm)
        // The fare minimum is not a market rate and stays.
        assertTrue(saved.minFare == 12.0)
    }

    /** Each slider of the offer-minimums card writes its own field: the fifth (Match pickup) moves maxPickupKmMatch only. */
    @Test fun sliderWritesItsOwnField() {
        val repo = SettingsRepository(app)
        runBlocking { repo.collectSettings { it.copy(maxPickupKm = 5.0, maxPickupKmMatch = 3.5) } }
        val activity = openRules()
        waitForSlider(activity, 3.5f)
        val sliders = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetProgress) != null }
        sliders[4].config[SemanticsActions.SetProgress].action!!.invoke(6f)
        val saved = storedWhen(repo) { it.maxPickupKmMatch == 6.0 }
        assertTrue(saved.maxPickupKmMatch == 6.0 && saved.maxPickupKm == 5.0)
    }

    /** The score and stranding cards stay locked without a licence: their notices stand in place of the sliders and switch. */
    @Test fun scoreCardsAreLockedWithoutALicence() {
        val activity = openRules()
        waitFor(activity, "Included with Pro")
        val shown = nodes(activity).flatMap(::texts)
        // Below the offer card's test notification: the score card's notice, then the stranding card's.
        assertTrue(shown.dropWhile { it != "Send a test notification" }.takeWhile { it != "Offer engine" }.count { it == "Included with Pro" } == 2)
        assertFalse(shown.any { it == "Score needed to take an offer" || it == "Count the stranding risk in the score" })
    }
}
