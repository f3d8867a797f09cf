package app.ui

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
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
        compose.onNodeWithText("Clear").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("No requests logged yet.").assertExists()
        assertEquals(0, runBlocking { dao.listAll() }.size)
    }
}
