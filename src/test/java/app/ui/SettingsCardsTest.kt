package app.ui

import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.nodes
import com.galletia.ridesentinel.ui.waitFor
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.decline.OfferProcessor
import app.earnings.parse.Offer
import app.ride.AppSupport
import app.ride.CardStyle
import app.ride.MiniWindowMode
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.telemetry.ClientCredentials
import app.telemetry.ErrorReporter
import app.telemetry.ReportingMode
import app.telemetry.TelemetryConfig
import app.telemetry.TelemetryManager
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.StandInEnvironment
import com.galletia.ridesentinel.ui.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import standin.AndroidKeyStoreStandIn
import standin.StandInServer
import java.util.concurrent.TimeUnit

/**
 * The Rules page's cards for the engine, the mini window, the reporting mode, the own AI key and
 * the backup server, and the backup card's upload to the stand-in, all by clicks from MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsCardsTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private val repo = SettingsRepository(app)
    private var controller: ActivityController<MainActivity>? = null

    @Before fun setUp() {
        AndroidKeyStoreStandIn.install()
        StandInEnvironment.awaitStartupConfigCheck(app)
        StandInServer.reset()
        ClientCredentials.cachedCredential = null
        app.getSharedPreferences("rs_client_credential", 0).edit().clear().commit()
    }

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    private fun texts(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun type(activity: MainActivity, label: String, text: String) {
        waitFor(activity, label)
        nodes(activity).first { n -> label in texts(n) && n.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun openRules(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).also { controller = it }.setup().get()
        click(activity, "More")
        click(activity, "Offer rules")
        waitFor(activity, "Offer engine")
        return activity
    }

    private fun storedWhen(done: (Thresholds) -> Boolean): Thresholds {
        for (i in 0 until 150) {
            val s = runBlocking { repo.storedSettings.first() }
            if (done(s)) return s
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(30)
        }
        return runBlocking { repo.storedSettings.first() }
    }

    /** A fresh install stores offers as ENGINE_DISABLED; the switch turns the engine on and the next offer gets a verdict. */
    @Test fun engineSwitchMakesTheNextOfferGetAVerdict() {
        runBlocking { repo.collectSettings { it.copy(enabled = false, marketId = "CA") } }
        val offer = Offer("UberX", 30.0, 0.0, 4.9, 4, 1.5, 15, 9.0, "", "", false, false, "", 0L, "G1R", "G1V")
        val before = runBlocking { OfferProcessor.processOffer(app, offer, AppSupport.loadActiveSettings(app), "notification", null, null, "test") }
        assertTrue(before, before.startsWith("ENGINE_DISABLED"))
        val activity = openRules()
        click(activity, "Offer engine")
        assertTrue(storedWhen { it.enabled }.enabled)
        val after = runBlocking {
            OfferProcessor.processOffer(app, offer.copy(fare = 31.0), AppSupport.loadActiveSettings(app), "notification", null, null, "test")
        }
        assertFalse(after, after.startsWith("ENGINE_DISABLED"))
        assertTrue("a verdict is shown: $after", after.contains(" · "))
    }

    /** The mini window is switched on and its style picked; without MINI_WINDOW the app runs with it off. */
    @Test fun miniWindowIsStoredAndStaysGatedWithoutTheLicence() {
        val activity = openRules()
        click(activity, "Mini window")
        click(activity, "Pinned on top")
        val saved = storedWhen { it.shiftPip && it.shiftMiniWindow == MiniWindowMode.PINNED_TOP }
        assertTrue(saved.shiftPip)
        assertEquals(MiniWindowMode.PINNED_TOP, saved.shiftMiniWindow)
        assertFalse(runBlocking { repo.settings.first() }.shiftPip)
    }

    /** Picking automatic reporting asks first; once confirmed a queued report is posted to the stand-in. */
    @Test fun automaticReportingPostsTheQueuedReport() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, androidx.work.Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        TelemetryManager.initialize(app, TelemetryConfig(sentryDsn = ""))
        TelemetryManager.setReportingMode(ReportingMode.LOCAL)
        ErrorReporter.reportError(IllegalStateException("sync failed"), "sync", mapOf("where" to "Test"))
        ErrorReporter.executor.submit {}.get()
        val activity = openRules()
        click(activity, "Automatic")
        click(activity, "Send reports")
        assertEquals(ReportingMode.AUTOMATIC, TelemetryManager.modeStateBackupFlow.value)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ridesentinel-telemetry-flush-now").get().first()
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setInitialDelayMet(work.id); setAllConstraintsMet(work.id) }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state)
        assertEquals(1, StandInServer.backend.uploadsAt("/api/telemetry/events").size)
        TelemetryManager.setReportingMode(ReportingMode.LOCAL)
    }

    /** In automatic reporting the auto-directions switch (ValueForwarder 3, FlagUpdater 28) is stored. */
    @Test fun autoDirectionsSwitchIsStoredInAutomaticReporting() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, androidx.work.Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        TelemetryManager.initialize(app, TelemetryConfig(sentryDsn = ""))
        TelemetryManager.setReportingMode(ReportingMode.LOCAL)
        runBlocking { repo.collectSettings { it.copy(autoDirections = false) } }
        val activity = openRules()
        click(activity, "Automatic")
        click(activity, "Send reports")
        click(activity, "Open directions automatically")
        assertTrue(storedWhen { it.autoDirections }.autoDirections)
        TelemetryManager.setReportingMode(ReportingMode.LOCAL)
    }

    /** The own AI key is stored encrypted and read back; the backup server address is stored. */
    @Test fun ownAiKeyAndBackupServerAreStored() {
        val activity = openRules()
        type(activity, "Gemini API key", "AIza-own-key")
        click(activity, "Save key")
        assertEquals("AIza-own-key", storedWhen { it.geminiApiKey.isNotEmpty() }.geminiApiKey)
        waitFor(activity, "A key is stored on this phone, encrypted.")
        type(activity, "Server address (https://)", "https://backup.example/")
        click(activity, "Save server")
        assertEquals("https://backup.example", storedWhen { it.backupEndpoint.isNotEmpty() }.backupEndpoint)
    }

    /** With no backup server set, Upload sends the backup to the app's own server (the stand-in). */
    @Test fun uploadGoesToTheAppsServerWhenNoneIsSet() {
        runBlocking { repo.collectSettings { it.copy(backupEndpoint = "") } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        click(activity, "More")
        click(activity, "Back up my data")
        waitFor(activity, "Exported ")
        click(activity, "Upload a backup")
        val end = System.currentTimeMillis() + 20_000
        while (StandInServer.calls("/api/backups").isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); Thread.sleep(20)
        }
        assertEquals(201, StandInServer.calls("/api/backups").single().status)
    }

    /** The offer card's style (the first commit's style section): picking the score card stores it and its hint follows. */
    @Test fun cardStylePickerStoresTheScoreCard() {
        runBlocking { repo.collectSettings { it.copy(cardStyle = CardStyle.DETAILED) } }
        val activity = openRules()
        click(activity, "Score card")
        assertEquals(CardStyle.SCORE_CARD, storedWhen { it.cardStyle == CardStyle.SCORE_CARD }.cardStyle)
        waitFor(activity, "Shows one score from 0 to 100 on the card.")
    }

    /** Without PROFILES the profiles card shows the locked notice and no form. */
    @Test fun profilesAreLockedWithoutTheLicence() {
        val activity = openRules()
        waitFor(activity, "Profiles")
        val all = nodes(activity).flatMap(::texts)
        assertFalse(all.contains("Save profile"))
        assertTrue(all.contains("Included with Pro"))
    }
}
