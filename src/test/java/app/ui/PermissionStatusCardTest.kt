package app.ui

import androidx.test.core.app.ApplicationProvider
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The Setup page's checklist (PermissionStatusCard) marks the missing reader and opens its settings; the optional step says so. */
@RunWith(RobolectricTestRunner::class)
class PermissionStatusCardTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    @Test fun missingReaderIsBlockedAndOpensItsSettings() {
        val a = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        click(a, "More")
        click(a, "Setup")
        val t = waitFor(a, "Turn on the accessibility service so RideSentinel can read offers.")
        assertTrue(t.containsAll(listOf("Offer reader", "Blocked")))
        // The optional step (notification access) is labelled as optional.
        assertEquals("Optional", t[t.indexOf("Optional: allow notification access to read offers from notifications too.") + 1])
        click(a, "Open settings")
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(a).nextStartedActivity.action)
    }
}
