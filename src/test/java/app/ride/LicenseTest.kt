package app.ride

import android.provider.Settings
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.galletia.ridesentinel.RideSentinelApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.AndroidKeyStoreStandIn
import standin.StandInServer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.nodes
import com.galletia.ridesentinel.ui.waitFor
import org.robolectric.Robolectric
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** A trial and a licence key go to the licence server, are refused, and features stay locked. */
@RunWith(RobolectricTestRunner::class)
class LicenseTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()

    @Before fun setUp() {
        AndroidKeyStoreStandIn.install()
        ApiEndpoints.primaryApiUrl = StandInServer.start()
        StandInServer.reset()
        runBlocking { app.licenseStore.edit { it.clear() } }
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The manager remembers (per process) whether it armed the worker; this WorkManager is new.
        LicenseManager.scheduleVerifyWorker(app, LicenseState())
    }

    @Test fun trialAndKeyAreRefusedAndFeaturesStayLocked() = runBlocking {
        // The start-up read and first publish are done (the app started the licence loop).
        LicenseManager.awaitLoaded()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e0c1a2b3c4d5e6f")
        val checker = LicenseChecker(app)

        assertEquals(TrialUsedResult, StartTrialAction(checker)())
        val trialCall = JSONObject(StandInServer.calls("/api/license/trial").single().body)
        assertEquals(64, trialCall.getString("deviceKey").length)
        // Refused once, the install does not ask again.
        assertEquals(FailedState("trial_used"), StartTrialAction(checker)())
        assertEquals(1, StandInServer.calls("/api/license/trial").size)

        val state = checker.verifyLicense("rs abcd-efgh-jkmn-pqr5")!!
        val sent = JSONObject(StandInServer.calls("/api/license/verify").single().body)
        assertEquals("RS-ABCD-EFGH-JKMN-PQR5", sent.getString("licenseKey"))
        assertEquals("invalid", state.status)
        assertEquals("invalid_license_key", state.lastError)
        assertEquals(LicenseKind.INVALID, LicenseLogic.licenseKind(checker.licenseApi.first()))

        LicenseManager.adopt(checker.licenseApi.first())
        for (f in Feature.entries) assertFalse(f.name, LicenseManager.isEnabled(f))
        // With a key stored, publishing arms the periodic re-check; once due, it asks the server
        // again and is refused again.
        LicenseManager.publish(app)
        val verify = WorkManager.getInstance(app).getWorkInfosForUniqueWork("rs_license_verify").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, verify.state)
        app.licenseStore.edit { it[SettingsStore.verifiedAtMs] = System.currentTimeMillis() - 13 * 3_600_000L }
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(verify.id); setPeriodDelayMet(verify.id) }
        val rechecked = withTimeout(30_000L) { checker.licenseApi.first { it.verifiedAtMs > System.currentTimeMillis() - 3_600_000L } }
        assertEquals(2, StandInServer.calls("/api/license/verify").size)
        assertEquals("invalid", rechecked.status)
        // The settings the app runs on have every locked feature switched off.
        val repo = SettingsRepository(app)
        repo.collectSettings { it.copy(assistMode = AssistMode.AUTO_ACCEPT, autoRejectBelowFare = true, trafficEnabled = true, wPerHour = 90.0) }
        val running = repo.settings.first()
        assertEquals(AssistMode.SUGGEST, running.assistMode)
        assertFalse(running.autoRejectBelowFare)
        assertFalse(running.trafficEnabled)
        assertEquals(Thresholds().wPerHour, running.wPerHour, 0.0)
        assertEquals(90.0, repo.storedSettings.first().wPerHour, 0.0)
    }

    /** From the screen: More → Licence and plan; the trial is refused, so is the typed key; Remove clears the key. */
    @Test fun licencePageVerifiesTheTypedKeyAndAsksForATrial() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e0c1a2b3c4d5e6f")
        val controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        try {
            val a = controller.get()
            click(a, "More"); click(a, "Licence and plan")
            waitFor(a, "Requires a Pro licence")
            click(a, "Start trial")
            waitFor(a, "This install has already used its trial.")
            assertEquals(1, StandInServer.calls("/api/license/trial").size)
            nodes(a).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("rs abcd-efgh-jkmn-pqr5"))
            click(a, "Verify")
            waitFor(a, "RS-ABCD-EFGH-JKMN-PQR5  invalid  invalid_license_key")
            assertEquals("RS-ABCD-EFGH-JKMN-PQR5", JSONObject(StandInServer.calls("/api/license/verify").single().body).getString("licenseKey"))
            // The refused key is the licence state at once (not at the next hourly round), and its re-check is armed.
            idleUntil { LicenseManager.current.status == "invalid" }
            assertEquals("RS-ABCD-EFGH-JKMN-PQR5", LicenseManager.current.key)
            assertFalse(LicenseManager.stateObservable.value.premium)
            assertEquals(WorkInfo.State.ENQUEUED, verifyWork()!!.state)
            click(a, "Remove")
            // The page's scope runs on the main looper: idle it while the store is read again.
            val key = { runBlocking { LicenseChecker(app).licenseApi.first().key } }
            idleUntil { key().isBlank() && LicenseManager.current.key.isBlank() }
            assertEquals("", key())
            // Removed: the state has no key and the periodic re-check is cancelled.
            assertEquals("", LicenseManager.current.key)
            assertEquals(WorkInfo.State.CANCELLED, verifyWork()!!.state)
        } finally {
            controller.pause().stop().destroy()
            ShadowLooper.idleMainLooper()
        }
    }

    private fun verifyWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("rs_license_verify").get().singleOrNull()

    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); Thread.sleep(20) }
    }

    @Test fun malformedKeyIsStoredInvalidWithoutAServerCall() = runBlocking {
        val state = LicenseChecker(app).verifyLicense("not-a-key")!!
        assertEquals("invalid", state.status)
        assertEquals("invalid_license_key", state.lastError)
        assertTrue(StandInServer.calls("/api/license").isEmpty())
        assertNull(LicenseLogic.normalizeKey("RS-ABCD-EFGH-JKMN-PQRU"))
        assertEquals("RS-0011-EFGH-JKMN-PQR5", LicenseLogic.normalizeKey("rs_OOIL efgh jkmn pqr5"))
    }

    @Test fun entitlementNeedsARecentVerificationAndATrustedClock() {
        val now = 10_000_000_000L
        val clock = LicenseClock(wallMs = now)
        val active = LicenseState(key = "RS-ABCD-EFGH-JKMN-PQR5", plan = "yearly", status = "active", verifiedAtMs = now - 1_000L)
        assertTrue(LicenseLogic.isEntitled(active, clock))
        assertFalse(LicenseLogic.isEntitled(active.copy(verifiedAtMs = now - 8L * 86_400_000L), clock))
        // A trial with no expiry, or a wall clock set back past the last verification, is not trusted.
        assertFalse(LicenseLogic.isEntitled(active.copy(plan = "trial"), clock))
        assertTrue(LicenseLogic.needsRevalidation(active, clock.copy(wallMs = now - 10 * 60_000L)))
        // A trial never gets the AI advisor or the connected car.
        val trial = active.copy(plan = "trial", expiresAtMs = now + 86_400_000L, features = LicenseFeatures(true, true))
        assertTrue(LicenseLogic.hasFeature(Feature.AUTO_TAPS, trial, clock))
        assertFalse(LicenseLogic.hasFeature(Feature.AI_ADVISOR, trial, clock))
        assertFalse(LicenseLogic.hasFeature(Feature.CONNECTED_CAR, trial, clock))
    }
}
