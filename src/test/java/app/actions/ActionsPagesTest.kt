package app.actions

import app.ride.Defaults
import app.ride.RemoteConfig
import app.ride.ReleaseNotes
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
import app.decline.ActionCallback
import app.earnings.Bucket
import app.earnings.EarningEntry
import app.earnings.EarningsData
import app.earnings.EntrySource
import app.earnings.Shift
import app.earnings.ShiftAction
import app.earnings.TaxSettings
import com.galletia.ridesentinel.ui.nodes
import org.junit.Assert.assertEquals
import androidx.compose.ui.text.AnnotatedString
import app.setup.AppGraphAccess
import app.decline.ReportFix
import app.decline.ReportSource
import app.ride.ReadinessRecordWriter
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The pages of app/actions: Map reports (Map tab), About (More) and the shift timer (Home in shift mode). */
@RunWith(RobolectricTestRunner::class)
class ActionsPagesTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
        // Compose's main dispatcher also runs on frame callbacks, which are due a frame later: let them
        // run, or the reset looper drops them and later tests never recompose.
        ShadowLooper.idleMainLooper(64, TimeUnit.MILLISECONDS)
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()

    /** About shows the app, its version and that version's release card. */
    @Test fun aboutShowsVersionAndReleaseCard() {
        val activity = launch()
        click(activity, "More")
        click(activity, "About")
        val t = waitFor(activity, "Version 4.62")
        assertTrue(t.containsAll(listOf("RideSentinel", "What's new in 4.62", "Thanks for driving with RideSentinel.")))
    }

    /** About's update notice shows the newer version and its notes from the config check; Close leaves the page. */
    @Test fun aboutShowsTheUpdateNoticeFromTheConfigCheck() {
        com.galletia.ridesentinel.StandInEnvironment.awaitStartupConfigCheck(app)
        Defaults.configState.value = RemoteConfig(null, "4.63", false, false, 0L, ReleaseNotes("4.63", mapOf("en" to "Faster alerts")))
        try {
            val activity = launch()
            click(activity, "More")
            click(activity, "About")
            val t = waitFor(activity, "Version 4.63 is available.")
            assertTrue(t.containsAll(listOf("What's new in 4.63", "Faster alerts")))
            click(activity, "Close")
            waitFor(activity, "Offer rules")
        } finally { Defaults.configState.value = null }
    }

    /** Earnings → Current shift opens the shift timer: a shift starts, pauses and ends in the ledger. */
    @Test fun shiftTimerStartsPausesAndEndsAShift() {
        val store = AppGraphAccess.shiftStore(app)
        runBlocking { runCatching { store.update(ShiftAction(store, System.currentTimeMillis(), null)) } }
        val activity = launch()
        click(activity, "Earnings")
        click(activity, "Current shift")
        waitFor(activity, "Odometer at start (optional)")
        click(activity, "Start shift")
        waitFor(activity, "Pause")
        val open = store.state.value.shifts.single { it.endMs == null }
        assertTrue(texts(activity).any { it.startsWith("Since ") })
        click(activity, "Pause")
        waitFor(activity, "Resume")
        assertTrue(store.state.value.shifts.single { it.id == open.id }.pauses.single().endMs == null)
        // Close leaves the shift running; the card shows it again, and End shift closes it.
        click(activity, "Close")
        waitFor(activity, "Offers today")
        click(activity, "Earnings")
        click(activity, "Current shift")
        waitFor(activity, "Resume")
        click(activity, "End shift")
        waitFor(activity, "Start shift")
        assertTrue(store.state.value.shifts.single { it.id == open.id }.endMs != null)
    }

    /** A stored report shows with its type and upload state; without the licence the block is locked; Remove deletes it. */
    @Test fun storedReportShowsAndIsRemoved() {
        val report = runBlocking {
            val fix = ReportFix(45.5017, -73.5673, 6f, 12f, 90f, System.currentTimeMillis())
            ReadinessRecordWriter(ActionCallback.CONSTRUCTION, ReportSource.HUB, fix, "idle", app).write()
        }
        val activity = launch()
        click(activity, "Map")
        click(activity, "Map reports")
        val t = waitFor(activity, "Construction")
        assertTrue(t.contains("Your reports"))
        assertTrue(t.any { it.endsWith("· Not sent yet") })
        // No licence: the locked notice and its link instead of the share switch and report buttons.
        assertTrue(t.containsAll(listOf("Included with Pro", "Learn more")))
        assertTrue("Share map reports" !in t && "Accident" !in t)

        click(activity, "Remove")
        waitFor(activity, "You have not made any map reports yet.")
        assertNull(runBlocking { AppDb.get(app).mapReportDao().findById(report.id) })
    }

    /** Earnings lists the ledger's shifts; one opens its sheet with its entries, and Save changes writes the edited note. */
    @Test fun shiftSheetEditsAShiftOfTheLedger() {
        val store = AppGraphAccess.shiftStore(app)
        val start = System.currentTimeMillis() - 5 * 3_600_000L
        val shift = Shift("s-sheet", start, start + 3_600_000L, emptyList(), 100.0, 160.0, "old note")
        val entry = EarningEntry("e-sheet", start + 600_000L, shift.id, Bucket.LYFT, null, 2_500, 300, false, 2, 12.5)
        runBlocking { store.update { d -> d.copy(shifts = listOf(shift), entries = listOf(entry)) to Unit } }
        val activity = launch()
        click(activity, "Earnings")
        click(activity, waitFor(activity, " \u2013 ").first { " \u2013 " in it })
        val t = waitFor(activity, "Edit shift")
        assertTrue(t.toString(), t.any { it.contains("Lyft") && it.contains("2 trips") })
        nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.EditableText)?.text == "old note" }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("checked odometer"))
        click(activity, "Save changes")
        repeat(100) { if (store.state.value.shifts.single().note != "checked odometer") { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); Thread.sleep(30) } }
        waitGone(activity, "Edit shift")
        val saved = store.state.value.shifts.single()
        assertEquals("checked odometer", saved.note)
        assertEquals(160.0, saved.odoEndKm!!, 0.0)
    }

    /** Earnings → Goals: Save writes the daily goal to the ledger and says so; today's report then shows the goal reached. */
    @Test fun goalsDialogSavesTheDailyGoal() {
        val store = AppGraphAccess.shiftStore(app)
        val entry = EarningEntry("e-goal", System.currentTimeMillis(), null, Bucket.UBER, null, 7_500, 0, true, 3, null)
        runBlocking { store.update { EarningsData.EMPTY.copy(entries = listOf(entry)) to Unit } }
        val activity = launch()
        click(activity, "Earnings")
        click(activity, "Goals")
        waitFor(activity, "Daily goal")
        nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Daily goal" } &&
            n.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("150"))
        click(activity, "Save")
        waitFor(activity, "Goals saved")
        assertEquals(15_000L, store.state.value.goals.dailyCents)
        click(activity, "Today's report")
        val t = waitFor(activity, "Daily goal: 50%")
        assertTrue(t.toString(), t.any { it.startsWith("Uber: ") && it.endsWith("(100%)") })
        // No dialog window is left behind for later tests.
        click(activity, "Close")
        waitGone(activity, "Daily goal: 50%")
    }

    /** The Earnings tab's tax summary: the week's set-aside worked on the ledger's earnings net of the VAT they include. */
    @Test fun taxSummaryShowsTheWeeksSetAsideFromTheLedger() {
        val entry = EarningEntry("e-tax", System.currentTimeMillis(), null, Bucket.UBER, null, 12_000, 0, true, 2, null)
        val tax = TaxSettings(25.0, true, 20.0, "VAT")
        runBlocking { AppGraphAccess.shiftStore(app).update { EarningsData.EMPTY.copy(entries = listOf(entry), tax = tax) to Unit } }
        val activity = launch()
        click(activity, "Earnings")
        val t = waitFor(activity, "Set aside (25%)")
        assertEquals("25.00", t[t.indexOf("Set aside (25%)") + 1])
        assertEquals("20.00", t[t.indexOf("VAT included (20%)") + 1])
    }

    /** Earnings → Add entry refuses an amount that does not read and files a good one to the running shift; its row on the shift sheet opens the editor, whose Delete removes it. */
    @Test fun addEntrySavesAndTheShiftSheetDeletesIt() {
        val store = AppGraphAccess.shiftStore(app)
        val shift = Shift("s-entry", System.currentTimeMillis() - 3_600_000L, null, emptyList(), null, null)
        runBlocking { store.update { EarningsData.EMPTY.copy(shifts = listOf(shift)) to Unit } }
        val activity = launch()
        click(activity, "Earnings")
        click(activity, "Add entry")
        fun amount(text: String) = nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith("Amount (") } &&
            n.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        amount("12,5x")
        click(activity, "Save")
        waitFor(activity, "Enter a valid number")
        assertTrue(store.state.value.entries.isEmpty())
        amount("42.50")
        click(activity, "Save")
        repeat(100) { if (store.state.value.entries.isEmpty()) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); Thread.sleep(30) } }
        val saved = store.state.value.entries.single()
        assertEquals(listOf<Any?>(4_250L, "s-entry", EntrySource.ENTERED), listOf(saved.amountCents, saved.shiftId, saved.source))
        click(activity, waitFor(activity, "running").first { it.endsWith("running") })
        waitFor(activity, "Edit shift")
        nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { "Uber · " in it.text && "42.50" in it.text } &&
            n.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor(activity, "Edit entry")
        click(activity, "Delete")
        repeat(100) { if (store.state.value.entries.isNotEmpty()) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); Thread.sleep(30) } }
        assertTrue(store.state.value.entries.isEmpty())
    }

    private fun waitGone(activity: MainActivity, text: String) {
        repeat(150) {
            if (texts(activity).none { text in it }) return
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(30)
        }
        throw AssertionError("'$text' still on screen")
    }
}
