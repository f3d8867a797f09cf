package app.earnings

import androidx.compose.runtime.MutableState
import androidx.test.core.app.ApplicationProvider
import app.actions.SessionEnterTask
import app.actions.TimedEmitLambda
import app.actions.loadShiftState
import app.actions.saveGoals
import app.setup.AppGraphAccess
import com.galletia.ridesentinel.RideSentinelApp
import java.io.File
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EarningsLedgerTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private val store = AppGraphAccess.shiftStore(app)
    private val ledger = File(app.filesDir, "earnings.json")

    // The state writes below schedule Compose's global snapshot dispatch on the main looper: run
    // it before the looper is reset, or later Compose tests in this JVM never recompose.
    @After fun drainMainLooper() = ShadowLooper.idleMainLooper()

    @Test fun shiftStartedPausedClosedWithEntryIsWrittenToTheLedger() = runBlocking {
        TimedEmitLambda(store, 1000.0).invoke()
        val open = store.state.value.shifts.single()
        store.update(ShiftCloser(store, open.startMs + 60_000, settleEnd = false))
        store.update(ShiftCloser(store, open.startMs + 120_000, settleEnd = true))
        val entry = EarningEntry("e1", open.startMs + 130_000, open.id, Bucket.LYFT, null, 2_500, 300, false, 2, 12.5,
            source = EntrySource.ESTIMATED)
        SessionEnterTask(store, entry).invoke()
        // Plain holders: a write to Compose state outside a composition would leave the global
        // snapshot's apply signal pending for later tests of this sandbox.
        val ids = List(3) { TextHolder() }
        loadShiftState(store, 1080.0, false, ids[0], ids[1], ids[2])

        val saved = EarningsJson.fromJsonTolerant(ledger.readText()).data
        val shift = saved.shifts.single()
        assertEquals(open.id, ids[2].value)
        assertNotNull(shift.endMs)
        assertEquals(listOf(Pause(open.startMs + 60_000, open.startMs + 120_000)), shift.pauses)
        assertEquals(80.0, TimelineUtils.shiftDistance(shift)!!, 0.0)
        // The decoder never reads a source back: every stored entry is an ENTERED one.
        assertEquals(listOf(entry.copy(source = EntrySource.ENTERED)), saved.entries)
        assertEquals(saved, store.state.value)
    }

    @Test fun goalsAndTaxSettingsDriveTheTotals() = runBlocking {
        val zone = ZoneId.of("UTC")
        val now = System.currentTimeMillis()
        store.update { d -> d.copy(entries = listOf(EarningEntry("e", now, null, Bucket.UBER, null, 12_000, 0, true, 1, null))) to Unit }
        saveGoals(store, Goals(20_000, null, 48_000), TaxSettings(25.0, true, 20.0, "VAT"), listOf(Bucket.UBER, Bucket.OTHER))

        val data = EarningsJson.fromJsonTolerant(ledger.readText()).data
        assertEquals(listOf(Bucket.UBER, Bucket.OTHER), data.enabledPlatforms)
        val today = TimelineUtils.periodRange(Period.TODAY, now, zone, Locale.UK, null, null)
        val week = TimelineUtils.periodRange(Period.THIS_WEEK, now, zone, Locale.UK, null, null)
        val summary = TimelineUtils.computeSummary(today, data.shifts, data.entries, 0, now)
        // 12 000 gross at 20 % VAT holds 2 000 of VAT; 25 % of the 10 000 net is set aside.
        assertEquals(2_000, TaxMath.taxIncludedIn(summary.earningsCents, data.tax!!))
        assertEquals(2_500, TaxMath.taxOnNet(summary.earningsCents, data.tax!!))
        val progress = TimelineUtils.goalProgress(data.goals, summary,
            TimelineUtils.computeSummary(week, data.shifts, data.entries, 0, now), null, now, zone, Locale.UK)
        assertEquals(0.6, progress.daily!!, 1e-9)
        assertEquals(0.25, progress.weekly!!, 1e-9)

        // Turning sales tax off puts the whole amount under the set-aside.
        saveGoals(store, data.goals, data.tax!!.copy(salesTaxRegistered = false), data.enabledPlatforms)
        assertEquals(3_000, TaxMath.taxOnNet(summary.earningsCents, store.state.value.tax!!))
        assertTrue(ledger.readText().contains("\"salesTaxRegistered\":false"))
    }

    @Test fun unreadableOrPartlyCorruptLedgersAreKeptAsideAndRefusedActionsChangeNothing() = runBlocking {
        val dir = File(app.filesDir, "ledger-test").apply { mkdirs() }
        val file = File(dir, "earnings.json")

        // Not our data: moved aside whole, the store starts empty and stays writable.
        file.writeText("{\"v\":2,\"shifts\":[]}")
        // The store reads its file as it starts; an update waits for that read.
        val fresh = ShiftStore(file, CoroutineScope(Dispatchers.Unconfined))
        fresh.update { it to Unit }
        assertEquals(EarningsData.EMPTY, fresh.state.value)
        assertFalse(file.exists())
        assertEquals(listOf("{\"v\":2,\"shifts\":[]}"), dir.listFiles()!!.filter { it.name.startsWith("earnings.bad-") }.map { it.readText() })
        assertFalse(fresh.readOnly.value)

        // One bad row: the rest is read, the file stays, and a copy is kept aside.
        dir.listFiles()!!.forEach { it.delete() }
        val good = EarningsJson.toJson(EarningsData.EMPTY.copy(shifts = listOf(Shift("a", 1, 2, emptyList(), null, null))))
        file.writeText(good.replace("\"shifts\":[", "\"shifts\":[{\"id\":7},"))
        val partial = ShiftStore(file, CoroutineScope(Dispatchers.Unconfined))
        partial.update { it to Unit }
        assertEquals(listOf("a"), partial.state.value.shifts.map { it.id })
        assertEquals(2, dir.listFiles()!!.size)

        // Stopping without an open shift, or starting a second one, fails and writes nothing.
        val before = file.readText()
        assertEquals("no_open_shift", runCatching { partial.update(ShiftAction(partial, 10, null)) }.exceptionOrNull()?.message)
        partial.update(ShiftStarter(20, null, partial))
        assertEquals("shift_open", runCatching { partial.update(ShiftStarter(30, null, partial)) }.exceptionOrNull()?.message)
        assertEquals(1, partial.state.value.shifts.count { it.endMs == null })
        assertTrue(before != file.readText())
        assertEquals(partial.state.value, EarningsJson.fromJsonTolerant(file.readText()).data)
    }
}

/** A field of the shift sheet, as loadShiftState fills it. */
private class TextHolder(override var value: String = "") : MutableState<String> {
    override fun component1(): String = value
    override fun component2(): (String) -> Unit = { value = it }
}
