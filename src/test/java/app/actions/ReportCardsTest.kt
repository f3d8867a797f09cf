package app.actions

import androidx.test.core.app.ApplicationProvider
import app.earnings.Bucket
import app.earnings.EarningEntry
import app.earnings.EarningsData
import app.earnings.Goals
import app.earnings.Shift
import app.setup.AppGraphAccess
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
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
import java.util.concurrent.TimeUnit

/** The Earnings tab's day and shift report cards, drawn from the ledger. */
@RunWith(RobolectricTestRunner::class)
class ReportCardsTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(64, TimeUnit.MILLISECONDS)
    }

    /**
     * Today's report gives each platform's share and the daily goal reached; the open shift's row
     * gives its entries, and the current-shift card's Pause opens a pause in the ledger, after which
     * it offers Resume.
     */
    @Test fun dayAndShiftCardsShowTheLedgerAndPauseTheShift() {
        val store = AppGraphAccess.shiftStore(app)
        val now = System.currentTimeMillis()
        val shift = Shift("s-card", now - 2 * 3_600_000L, null, emptyList(), 1_000.0, null)
        val entries = listOf(
            EarningEntry("e-uber", now - 60_000L, shift.id, Bucket.UBER, null, 6_000, 0, true, 3, null),
            EarningEntry("e-lyft", now - 30_000L, shift.id, Bucket.LYFT, null, 2_000, 0, true, 1, null),
        )
        runBlocking { store.update { EarningsData.EMPTY.copy(shifts = listOf(shift), entries = entries, goals = Goals(10_000, null, null)) to Unit } }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        click(activity, "Earnings")
        val t = waitFor(activity, "Daily goal · 80%")
        assertTrue(t.toString(), t.any { it.startsWith("Uber: ") && it.endsWith("(75%)") })
        assertTrue(t.toString(), t.any { it.startsWith("Lyft: ") && it.endsWith("(25%)") })
        assertTrue(t.toString(), t.any { it.endsWith(" h · — km · 2 entries") })
        click(activity, "Pause")
        repeat(100) { if (store.state.value.shifts.single().pauses.isEmpty()) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); Thread.sleep(30) } }
        assertEquals(null, store.state.value.shifts.single().pauses.single().endMs)
        waitFor(activity, "Resume")
    }
}
