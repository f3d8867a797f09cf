package app.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.offer.DebugLog
import app.offer.DiagnosticLog
import app.telemetry.ClientCredentials
import com.galletia.ridesentinel.StandInEnvironment
import org.junit.Before
import standin.AndroidKeyStoreStandIn
import java.security.KeyStore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import app.ride.ExploreRepository
import app.ride.SettingsStore
import app.speed.LocationFix
import com.galletia.ridesentinel.service.LocationService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** A problem report is checked, then sent with the scrubbed log; the feature board takes a vote. */
@RunWith(RobolectricTestRunner::class)
class FeedbackPageTest {
    private val compose = createComposeRule()
    // The main looper is idled again once the compose rule has closed the screen (its teardown
    // writes Compose state), so later tests still recompose.
    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun after() = ShadowLooper.idleMainLooper()
    }).around(compose)
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        // The feedback calls carry the install's client credential: registered afresh here.
        AndroidKeyStoreStandIn.install()
        StandInEnvironment.awaitStartupConfigCheck(app)
        StandInServer.reset()
        ClientCredentials.cachedCredential = null
        app.getSharedPreferences("rs_client_credential", 0).edit().clear().commit()
    }

    @After fun idle() {
        // The debug log is process-wide: leave it off and empty.
        DiagnosticLog.setDiagnostics(false)
        DebugLog.logLines.value = emptyList()
        // The client credential and its key were made here: later tests make their own.
        ClientCredentials.cachedCredential = null
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.let { ks -> ks.aliases().toList().forEach(ks::deleteEntry) }
        ShadowLooper.idleMainLooper()
    }

    private fun waitForText(text: String) {
        for (i in 0 until 100) {
            compose.waitForIdle()
            if (compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()) return
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        compose.onNodeWithText(text).assertExists()
    }

    private fun click(text: String) {
        compose.onNodeWithText(text).performScrollTo().performClick()
    }

    private fun write(title: String, details: String) {
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(title)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(details)
    }

    @Test fun reportIsCheckedThenSentWithTheScrubbedLogAndTheBoardCountsAVote() {
        DebugLog.tracing = true
        DebugLog.log("window eventPkg=com.rival.driver candidates=2")
        val shown = mutableStateOf(true)
        compose.setContent { if (shown.value) FeedbackScreen() }

        // An empty title is refused by the form's own check: nothing is posted.
        click("Send report")
        compose.onNodeWithText("Title is too short").assertExists()
        assertEquals(0, StandInServer.calls("/api/feedback").count { it.method == "POST" })

        write("Alert stays up", "The verdict card stays after a decline.")
        click("Include logs")
        waitForText("Send report")
        click("Send report")
        waitForText("Thanks! Your request was sent.")
        val report = JSONObject(StandInServer.calls("/api/feedback").single { it.method == "POST" && it.path == "/api/feedback" }.body)
        assertEquals("bug", report.getString("kind"))
        assertEquals("Alert stays up", report.getString("title"))
        val log = StandInServer.calls("/api/telemetry/events").single().body
        assertTrue(log.contains("eventPkg=other app"))
        assertFalse(log.contains("com.rival.driver"))
        assertTrue(log.contains(report.getString("diagnosticsRef")))

        // An idea goes on the feature board, where a vote counts once per caller.
        click("Write a report")
        click("Idea")
        write("Dark map at night", "")
        click("Send report")
        waitForText("0 votes")
        click("Vote")
        waitForText("1 votes")
        assertEquals(1, StandInServer.calls("/api/feedback/").count { it.path.endsWith("/vote") && it.status == 200 })
        // The page is closed while the test still drives the frames (a focused field keeps its cursor blinking).
        shown.value = false
        compose.waitForIdle()
    }

    /** The city's tip board (Explore): "Helpful" votes for a tip once, and the tip shows the server's count. */
    @Test fun aTipOnTheCityBoardGetsAVote() {
        StandInServer.backend.addCity("CA-ON", "Toronto", 43.65, -79.38, "America/Toronto")
        val tip = okhttp3.Request.Builder().url(StandInServer.baseUrl + "/api/feedback").header("X-RS-Account", "another-driver")
            .post(JSONObject().put("kind", "tip").put("title", "Stadium exits clear fast").put("details", "Wait at gate 3.")
                .put("market", "CA-ON").toString().toRequestBody("application/json".toMediaType())).build()
        val id = okhttp3.OkHttpClient().newCall(tip).execute().use { JSONObject(it.body!!.string()).getString("id") }
        LocationService.liveLocation.value = LocationFix(43.65, -79.38, null, 0L, null, null)
        try {
            compose.setContent { showMainScreen() }
            waitForText("0 drivers found this helpful")
            click("Helpful")
            waitForText("1 drivers found this helpful")
            // The count shows first; the stored voted ids (the "Marked helpful" label) follow from IO.
            waitForText("Marked helpful")
            assertEquals(listOf(id), SettingsStore.loadVotedIds(app))
            assertEquals(200, StandInServer.calls("/api/feedback/$id/vote").single().status)
        } finally {
            LocationService.liveLocation.value = null
            // The city list kept in memory is process-wide: later tests fetch their own.
            (ExploreRepository::class.java.getDeclaredField("cache").apply { isAccessible = true }
                .get(ExploreRepository) as MutableMap<*, *>).clear()
        }
    }
}
