package app.ui

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.test.core.app.ApplicationProvider
import app.ride.ApiEndpoints
import app.decline.OfferProcessor
import app.earnings.parse.Offer
import app.ride.RequestLogEntry
import app.ride.Thresholds
import com.galletia.ridesentinel.data.AppDb
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The launch cleanup deletes stale camera captures; Clear on the network page deletes the logged requests; the Stored data page clears the rest. */
@RunWith(RobolectricTestRunner::class)
class ClearDataTest {
    @get:Rule val compose = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test fun launchCleanupAndClearDeleteWhatTheyName() {
        val dir = File(app.cacheDir, "camera").apply { mkdirs() }
        val stale = File(dir, "receipt-1.jpg").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 61 * 60_000) }
        val fresh = File(dir, "receipt-2.jpg").apply { writeText("y"); setLastModified(System.currentTimeMillis() - 59 * 60_000) }
        runBlocking { CleanupLaunchTask(app)() }
        assertFalse(stale.exists())
        assertTrue(fresh.exists())

        val dao = AppDb.get(app).requestDao()
        runBlocking {
            dao.insert(RequestLogEntry(kind = "config", target = "api", requestSummary = "GET /api/config", status = "ok ",
                httpCode = 200, latencyMs = 12, responseSummary = ""))
        }
        compose.setContent { RequestsPage(RequestsViewModel(app)) }
        // The logged row comes through Room's flow on its own thread (after the view model's start-up maintenance).
        for (i in 0 until 100) {
            compose.waitForIdle()
            if (compose.onAllNodes(hasText("Clear")).fetchSemanticsNodes().isNotEmpty()) break
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        compose.onNodeWithText("Clear").performClick()
        // The delete runs on Room's threads; the list follows once the table change comes back.
        for (i in 0 until 100) {
            compose.waitForIdle()
            if (compose.onAllNodes(hasText("No requests logged yet.")).fetchSemanticsNodes().isNotEmpty()) break
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        compose.onNodeWithText("No requests logged yet.").assertExists()
        assertEquals(0, runBlocking { dao.listAll() }.size)
    }

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        ShadowLooper.idleMainLooper()
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun cells(count: String) = compose.waitUntil(10_000) {
        ShadowLooper.idleMainLooper()
        compose.onAllNodes(hasText(count)).fetchSemanticsNodes().size == 4
    }

    private suspend fun readOffer(fare: Double) {
        val offer = Offer("Comfort", fare, 0.0, 4.8, 5, 2.1, 14, 8.0, "", "", false, false, "", System.currentTimeMillis(), "G1R", "G1V")
        OfferProcessor.processOffer(app, offer, Thresholds(), "accessibility", null, null, "com.ubercab.driver")
    }

    /** More → Stored data: the offers read, the captures kept and the sizes on disk; Reset clears them all. */
    @Test fun theStoredDataPageShowsWhatIsKeptAndResetClearsIt() {
        runBlocking { readOffer(23.5) }
        val captures = File(app.filesDir, "offer_captures.txt").apply { writeText("----- 12:00:00.000  test (2 nodes) -----\nUberX\n\$18.00\n") }
        val shot = File(app.cacheDir, "camera/receipt.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        val model = UsageViewModel(app)
        var shown by mutableStateOf(true)
        compose.setContent { if (shown) CachePage(model) }
        waitForText("1 of 60 offer captures kept")
        // Offers read today, this week, this month and in all.
        cells("1")
        compose.onNodeWithText("Reset").performClick()
        waitForText("0 of 60 offer captures kept")
        cells("0")
        assertFalse(shot.exists())
        assertFalse(captures.exists())
        assertEquals(0, runBlocking { AppDb.get(app).offerDao().loadOffersSince(Long.MIN_VALUE) }.size)
        // A new offer read, then the page opened again (the same activity's model): it counts it.
        runBlocking { readOffer(31.0) }
        shown = false
        compose.waitForIdle()
        shown = true
        cells("1")
    }

    @Test fun aMapReportIsRemovedOnTheServerFirstAndKeptWhenTheServerFails() = runBlocking {
        val db = AppDb.get(app)
        for (id in listOf("rep-1", "rep-2")) {
            db.openHelper.writableDatabase.execSQL(
                "INSERT INTO map_reports (id, type, source, atMs, lat, lng, rideState, uploaded, rejected) VALUES (?, 'police', 'tap', 1, 43.65, -79.38, 'idle', 1, 0)",
                arrayOf(id))
        }
        ApiEndpoints.buildFallbackApi().post("/api/intel/reports",
            org.json.JSONObject().put("id", "rep-1").put("type", "police").put("lat", 43.65).put("lng", -79.38), emptyMap())
        assertTrue(removeReport(app, "rep-1", confirmed = true))
        assertEquals(null, db.mapReportDao().findById("rep-1"))
        assertEquals(200, standin.StandInServer.calls("/api/intel/reports/rep-1").single().status)

        standin.StandInServer.unavailable = true
        assertFalse(removeReport(app, "rep-2", confirmed = true))
        assertEquals("rep-2", db.mapReportDao().findById("rep-2")?.id)
    }
}
