package app.ui

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.ride.RequestLogEntry
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

/** The network page lists the logged requests and shows the server's health. */
@RunWith(RobolectricTestRunner::class)
class RequestsPageTest {
    @get:Rule val compose = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test fun networkPageListsRequestsAndTheHealthCheck() {
        runBlocking {
            val dao = AppDb.get(app).requestDao()
            dao.insert(RequestLogEntry(timestampMs = 1_000, kind = "license verify", target = "api", requestSummary = "POST /api/license/verify",
                status = "error", httpCode = 400, latencyMs = 84, responseSummary = "invalid_license_key"))
            dao.insert(RequestLogEntry(timestampMs = 2_000, kind = "config", target = "api", requestSummary = "GET /api/config",
                status = "ok", httpCode = 200, latencyMs = null, responseSummary = ""))
            assertEquals(listOf("config", "license verify"), dao.listAll().map { it.kind })
        }
        StandInServer.backend.setFeatures(tesla = true, payments = false)
        val vm = RequestsViewModel(app)
        compose.setContent { RequestsPage(vm) }
        // The rows come from Room's threads through the observed query.
        for (i in 0 until 100) {
            compose.waitForIdle()
            if (compose.onAllNodes(hasText("GET /api/config")).fetchSemanticsNodes().isNotEmpty()) break
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        compose.onNodeWithText("GET /api/config").assertExists()
        compose.onNodeWithText("error 400").assertExists()
        compose.onNodeWithText("84 ms").assertExists()
        compose.onNodeWithText("invalid_license_key").assertExists()

        compose.onNodeWithText("Check server").performClick()
        for (i in 0 until 100) {
            if (vm.health.value != null) break
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        compose.waitForIdle()
        compose.onNodeWithText(vm.health.value!!).assertExists()
        assertEquals(true, vm.health.value!!.startsWith("Server OK"))
        assertEquals(true, vm.health.value!!.contains("Tesla on · payments off"))
        assertEquals(1, StandInServer.calls("/health").size)
    }
}
