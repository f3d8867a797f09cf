package app.ui

import androidx.test.core.app.ApplicationProvider
import app.ride.NotifDesign
import app.ride.SettingsRepository
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The Rules page's offer-notification card stores the look picked on it and shows it back. */
@RunWith(RobolectricTestRunner::class)
class RideSettingsCardTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    @Test fun pickedNotificationLookIsStored() {
        val repo = SettingsRepository(app)
        runBlocking { repo.collectSettings { it.copy(notifDesign = NotifDesign.CARD) } }
        val a = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        click(a, "More")
        click(a, "Offer rules")
        waitFor(a, "A large card with fare, distance, time and the verdict.")
        click(a, "Classic")
        waitFor(a, "A plain notification with the verdict in the title.")
        assertEquals(NotifDesign.CLASSIC, runBlocking { repo.storedSettings.first() }.notifDesign)
    }
}
