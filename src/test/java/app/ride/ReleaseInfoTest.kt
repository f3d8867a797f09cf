package app.ride

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPrefs
import app.setup.RemoteConfigLoader
import app.ui.WhatsNewSaver
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.StandInEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Remote config at start-up, release notes and "what's new", against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ReleaseInfoTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private val update get() = app.getSharedPreferences("ridesentinel_update", Context.MODE_PRIVATE)

    /** Waits for the check the application start launched, so it cannot overwrite what follows. */
    private fun awaitStartupCheck() {
        StandInEnvironment.awaitStartupConfigCheck(app)
        assertEquals(1, StandInServer.calls("/api/config").size)
    }

    @Test fun startupConfigCheckStoresWhatTheServerReturned() = runBlocking {
        awaitStartupCheck()
        StandInServer.backend.publishRelease("4.63", mapOf("en" to "Faster alerts", "fr" to "Alertes plus rapides"))
        StandInServer.backend.setMinSupportedVersion(100)
        RemoteConfigLoader(app)()
        assertEquals("4.63", update.getString("latest_version", null))
        assertEquals(100, update.getInt("min_supported_version_code", 0))
        assertEquals("Faster alerts", org.json.JSONObject(update.getString("notes_json", "{}")!!).getJSONObject("text").getString("en"))
        assertEquals("4.63", Defaults.configState.value?.latestVersion)
    }

    @Test fun releaseNotesAreFetchedAndNewOnlyOnce() = runBlocking {
        StandInServer.backend.publishRelease("4.61", mapOf("en" to "Older"), publishedAtMs = 1_000L)
        StandInServer.backend.publishRelease("4.62", mapOf("en" to "Trip history"), publishedAtMs = 2_000L)
        WhatsNewSaver(app, "4.61")
        val repo = ReleaseNotesRepository(AppPrefs(app))
        assertEquals(listOf("4.62", "4.61"), repo.refresh()?.map { it.version })
        assertEquals("/api/releases/notes?channel=pro&limit=20", StandInServer.calls("/api/releases").single().path)
        assertEquals(listOf("Trip history"), repo.unseen("4.62").map { it.noteFor("en-CA") })
        WhatsNewSaver(app, "4.62")
        repo.refresh()
        assertEquals(emptyList<ReleaseEntry>(), repo.unseen("4.62"))
    }

    @Test fun failedChecksKeepWhatWasStored() = runBlocking {
        awaitStartupCheck()
        StandInServer.backend.publishRelease("4.63", mapOf("en" to "Faster alerts"))
        RemoteConfigLoader(app)()
        val repo = ReleaseNotesRepository(AppPrefs(app))
        repo.refresh()
        StandInServer.unavailable = true
        RemoteConfigLoader(app)()
        assertNull(repo.refresh())
        StandInServer.unavailable = false
        assertEquals("4.63", update.getString("latest_version", null))
        assertEquals(listOf("4.63"), repo.history().map { it.version })
    }

    /** After a restart with the server down, the stored update is back for About, and an outdated version is asked to update. */
    @Test fun aRestartWithTheServerDownKeepsTheStoredUpdate() {
        awaitStartupCheck()
        StandInServer.backend.publishRelease("4.63", mapOf("en" to "Faster alerts"))
        StandInServer.backend.setMinSupportedVersion(200)
        runBlocking { RemoteConfigLoader(app)() }
        // The restart: nothing published in memory, and the check fails.
        Defaults.configState.value = null
        StandInServer.unavailable = true
        val controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
        try {
            runBlocking { RemoteConfigLoader(app)() }
            assertEquals("4.63", Defaults.configState.value?.latestVersion)
            val activity = controller.setup().get()
            // Version 102 is below the minimum of 200.
            waitFor(activity, "This version is no longer supported")
            click(activity, "Not now")
            click(activity, "More"); click(activity, "About")
            assertTrue(waitFor(activity, "Version 4.63 is available.").contains("Faster alerts"))
        } finally {
            controller.pause().stop().destroy()
            ShadowLooper.idleMainLooper()
            StandInServer.unavailable = false
            Defaults.configState.value = null
        }
    }

    /** Notes of a version not seen yet open the what's-new page at start; About's release notes list the history. */
    @Test fun whatsNewShowsTheUnseenNotesAndAboutTheHistory() {
        StandInServer.backend.publishRelease("4.61", mapOf("en" to "Older"), publishedAtMs = 1_000L)
        StandInServer.backend.publishRelease("4.62", mapOf("en" to "Trip history"), publishedAtMs = 2_000L)
        runBlocking { WhatsNewSaver(app, "4.61") }
        val controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        try {
            val activity = controller.get()
            assertTrue(waitFor(activity, "Trip history").contains("What's new"))
            activity.onBackPressedDispatcher.onBackPressed()
            val until = System.currentTimeMillis() + 10_000
            while (SettingsStore.getSeenWhatsNewVersion(app) != "4.62" && System.currentTimeMillis() < until) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); Thread.sleep(20) }
            assertEquals("4.62", SettingsStore.getSeenWhatsNewVersion(app))
            click(activity, "More"); click(activity, "About"); click(activity, "Release notes")
            assertTrue(waitFor(activity, "Older").containsAll(listOf("4.62", "Trip history", "4.61")))
        } finally {
            controller.pause().stop().destroy()
            ShadowLooper.idleMainLooper()
        }
    }
}
