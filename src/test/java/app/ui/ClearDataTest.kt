package app.ui

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.ride.ApiEndpoints
import app.ride.RequestLogEntry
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

/** Job 37: the launch cleanup deletes stale camera captures; Clear on the network page deletes the logged requests. */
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
