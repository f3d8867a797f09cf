package app.ui

import androidx.test.core.app.ApplicationProvider
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The auto-tune card on the Rules page, locked without AUTO_TUNE; the greeting card beside it. */
@RunWith(RobolectricTestRunner::class)
class AutoTuneCardTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    @Test fun autoTuneAndGreetingCardsAreLockedWithoutALicence() {
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).also { controller = it }.setup().get()
        waitFor(activity, "More")
        click(activity, "More")
        waitFor(activity, "Offer rules")
        click(activity, "Offer rules")
        // AUTO_TUNE is not in the (absent) licence: the card shows the locked notice, not its controls.
        val shown = waitFor(activity, "Minimum fare")
        assertTrue(shown.contains(app.getString(R.string.locked_feature_title)))
        assertFalse(shown.contains(app.getString(R.string.autotune_title)))
        // The rider greeting card beside it: its header (off), and the same notice for RIDER_GREETING.
        assertTrue(shown.contains(app.getString(R.string.greeting_title)))
        assertFalse(shown.contains(app.getString(R.string.greeting_toggle)))
    }
}
