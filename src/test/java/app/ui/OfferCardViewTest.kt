package app.ui

import androidx.test.core.app.ApplicationProvider
import app.ride.NotifDesign
import app.ride.SettingsRepository
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.texts
import com.galletia.ridesentinel.ui.waitFor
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

/** The Rules page's card look shows a sample offer through OfferDetailsContent: verdict pill, fare, rows. */
@RunWith(RobolectricTestRunner::class)
class OfferCardViewTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    @Test fun sampleOfferCardShowsVerdictFareAndRate() {
        runBlocking { SettingsRepository(app).collectSettings { it.copy(notifDesign = NotifDesign.CARD) } }
        val a = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        click(a, "More")
        click(a, "Offer rules")
        waitFor(a, "A large card with fare, distance, time and the verdict.")
        // The card follows the chosen sample type's label; isolate marks around the values are dropped.
        val shown = texts(a).map { it.filter { c -> c != '\u2068' && c != '\u2069' } }
        val card = shown.drop(shown.indexOf("Always show the card") + 1)
        assertEquals(listOf("Take", "$18.40", "UberX · Cash", "Per hour", "$41/h"), card.take(5))
        assertTrue(card.containsAll(listOf("Per mi", "$1.15/mi", "Pickup", "5 min · 2.0 mi")))
    }
}
