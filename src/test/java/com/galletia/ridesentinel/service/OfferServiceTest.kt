package com.galletia.ridesentinel.service

import android.app.NotificationManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.alerts.AlertOverlay
import app.decline.ActionKind
import app.decline.ArmSource
import app.decline.Ended
import app.decline.RideDecisionEngine
import app.decline.SkipReason
import app.decline.OfferProcessor
import app.decline.TripLeg
import app.decline.TripSignal
import app.decline.TripTracker
import app.earnings.parse.DriverState
import app.earnings.parse.Offer
import app.offer.DebugLog
import app.offer.GreetingRequest
import app.offer.GreetingStatus
import app.offer.OfferActionJob
import app.offer.RiderChatGreeter
import app.offer.TapResult
import app.offer.OfferAutomation
import app.offer.PillTone
import app.ride.EventType
import app.ride.HistoryStore
import app.ride.RideLifecycle
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.setup.SharedSetup
import app.speed.LocationFix
import app.ride.store
import app.setup.useMarketCode
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.ui.BigAlertActivity
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAccessibilityNodeInfo
import org.robolectric.shadows.ShadowAccessibilityService
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import standin.AndroidKeyStoreStandIn
import app.decline.BlockStatus
import app.decline.FeatureFlags
import app.decline.Level
import app.ride.ReadinessLog
import app.telemetry.ClientCredentials
import app.telemetry.ReportingMode
import app.telemetry.ReportingSupervisor
import app.telemetry.TelemetryConfig
import app.telemetry.TelemetryManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import standin.StandInServer

/**
 * The accessibility service started as Android starts it, fed the
 * driver app's screens as node trees through its events; the licence stand-in refuses.
 */
@RunWith(RobolectricTestRunner::class)
class OfferServiceTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private val uber = "com.ubercab.driver"
    private lateinit var controller: ServiceController<OfferAccessibilityService>
    private val service get() = controller.get()

    @Before fun freshState() = runBlocking {
        AndroidKeyStoreStandIn.install()
        app.store.edit { it.clear() }
        // Québec offer cards: the Canadian market, set as the driver sets it.
        useMarketCode(app, "CA")
        OfferAutomation.end(ActionKind.USER)
        OfferAccessibilityService.showPinnedWindow.value = false
    }

    @After fun stop() {
        if (::controller.isInitialized) controller.destroy()
        OfferAccessibilityService.showPinnedWindow.value = false
        LocationService.liveLocation.value = null
        AlertOverlay.dismiss(app)
        ShadowLooper.idleMainLooper()
    }

    /** Stores the driver's settings, then starts and connects the service on them. */
    private fun connect(change: (Thresholds) -> Thresholds) {
        runBlocking { SettingsRepository(app).collectSettings { change(it.copy(enabled = true, marketId = "CA")) } }
        controller = Robolectric.buildService(OfferAccessibilityService::class.java).create()
        ReflectionHelpers.callInstanceMethod<Unit>(service, "onServiceConnected")
        await { ReflectionHelpers.getField<Thresholds>(service, "settingsNow").enabled }
    }

    private fun node(text: String) = AccessibilityNodeInfo().apply { this.text = text; packageName = uber }

    /** Puts a window of [texts] on screen, sends its event and waits for the scan to end. */
    private fun show(vararg texts: String): AccessibilityNodeInfo {
        val root = AccessibilityNodeInfo().apply { packageName = uber }
        texts.forEach { Shadow.extract<ShadowAccessibilityNodeInfo>(root).addChild(node(it)) }
        Shadow.extract<ShadowAccessibilityService>(service).setRootInActiveWindow(root)
        service.onAccessibilityEvent(AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED).apply { packageName = uber })
        await {
            !ReflectionHelpers.getField<AtomicBoolean>(service, "scanQueued").get() &&
                !ReflectionHelpers.getField<Mutex>(service, "scanLock").isLocked
        }
        return root
    }

    private fun card(product: String, fare: String) = arrayOf(
        product, fare, "4.95", "4 mins (1.5 km) away", "9 Rue Dalhousie, Québec, QC G1R 4P5",
        "15 mins (9.0 km) trip", "2325 Rue de l'Université, Québec, QC G1V 0A6", "Accept", "Decline",
    )

    private fun await(ok: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!ok()) {
            assertTrue("timed out", System.currentTimeMillis() < until)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    private fun rows() = runBlocking { AppDb.get(app).offerDao().loadOffersSince(0L).sortedBy { it.id } }

    private fun shownNotification() = shadowOf(app.getSystemService(NotificationManager::class.java))
        .getNotification(OfferProcessor.NOTIFICATION_ID).extras.getCharSequence("android.title").toString()

    @Test fun goodAndBadOffersGetTheirVerdictsRowsAndNotices() {
        // Big alerts asked for, but the licence gate keeps them off.
        connect { it.copy(bigBanner = true) }
        show(*card("UberX", "$24.00"))
        await { rows().size == 1 }
        assertEquals("SUGGESTED_ACCEPT", rows()[0].decision)
        assertEquals(PillTone.TAKE, OfferProcessor.latest.value!!.pill)
        assertEquals(OfferProcessor.latest.value!!.title, shownNotification())
        assertTrue(AlertOverlay.controller!!.shownTexts().contains(OfferProcessor.latest.value!!.title))

        show(*card("Comfort", "$5.00"))
        await { rows().size == 2 }
        val bad = rows()[1]
        assertEquals("SUGGESTED_PASS", bad.decision)
        assertTrue(bad.reasons, bad.reasons.startsWith("IGNORE — Fare"))
        assertEquals(PillTone.PASS, OfferProcessor.latest.value!!.pill)
        assertEquals(OfferProcessor.latest.value!!.title, shownNotification())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** The connected reader samples readiness; the log keeps it and the Setup page shows it. */
    @Test fun theReaderSamplesReadinessForTheSetupPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        click(main.get(), "More")
        connect { it }
        await { ReadinessLog.statuses.value[FeatureFlags.LICENCE] != null }
        // No licence: the probe says so, and what depends on it is blocked.
        val licence = ReadinessLog.statuses.value[FeatureFlags.LICENCE]!!
        assertEquals(BlockStatus.BLOCKED, licence.readiness)
        assertEquals(Level.LICENCE_INACTIVE, licence.reason)
        assertEquals(BlockStatus.BLOCKED, ReadinessLog.statuses.value[FeatureFlags.ADVISOR]!!.readiness)
        await { app.getSharedPreferences("rs_readiness_log", 0).getString("changes", "")!!.contains("\"f\":\"licence\"") }
        try {
            click(main.get(), "Setup")
            waitFor(main.get(), "licence: blocked (licence_inactive)")
        } finally { main.pause().stop().destroy(); ShadowLooper.idleMainLooper() }
    }

    /** While a diagnostics session runs, the offer's processing is a span, saved and queued for upload. */
    @Test fun aDiagnosticsSessionKeepsTheOfferSpanAndQueuesItsUpload() {
        TelemetryManager.initialize(app, TelemetryConfig(sentryDsn = ""))
        TelemetryManager.pendingTag = StandInServer.start()
        // The server forgot the clients of earlier tests, so the process forgets the credential it held.
        ClientCredentials.cachedCredential = null
        TelemetryManager.setReportingMode(ReportingMode.AUTOMATIC)
        val installId = TelemetryManager.getOrCreateInstallId(app)
        StandInServer.backend.setDiagnostics(installId, on = true, untilMs = System.currentTimeMillis() + 3_600_000L)
        try {
            ReportingSupervisor.refreshState(app)
            assertTrue(ReportingSupervisor.status.value.running)
            connect { it }
            show(*card("UberX", "$24.00"))
            await { ReportingSupervisor.diagnosticsFile(app).run { exists() && readText().contains("\"process\"") } }
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(ReportingSupervisor.UPLOAD_WORK).get()
            assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
        } finally {
            StandInServer.backend.setDiagnostics(installId, on = false, untilMs = 0L)
            ReportingSupervisor.refreshState(app)
            TelemetryManager.setReportingMode(ReportingMode.LOCAL)
        }
    }

    @Test fun anArmedDeclineIsRefusedByTheLicenceAndRecorded() {
        connect { it.copy(strictReject = true, dryRun = false, actionObserveOnly = false) }
        OfferAutomation.arm(60, ArmSource.HOME, "test")
        DebugLog.logLines.value = emptyList()
        show(*card("UberXL", "$6.00"))
        await { rows().size == 1 }
        assertTrue(rows()[0].reasons.contains(app.getString(R.string.offer_tap_refused_licence)))
        // Nothing was tapped: the outcome is the licence skip, and no gesture was sent.
        assertTrue(DebugLog.logLines.value.any { it.endsWith("decline outcome: skipped reason=LICENCE") })
        assertTrue(Shadow.extract<ShadowAccessibilityService>(service).gesturesDispatched.isEmpty())
        assertTrue(OfferAutomation.automationActive.value)
    }

    @Test fun tapRulesAheadOfTheLicenceGateAndTheArmWindow() = runBlocking {
        connect { it }
        val t = Thresholds(enabled = true, marketId = "CA", dryRun = false, actionObserveOnly = false, autoRejectBelowFare = true)
        fun act(fare: Double, rating: Double) = Offer("UberX", fare, 0.0, rating, 4, 1.5, 15, 9.0, "", "", false, false, "", 0L, "G1R", "G1V")
            .let { runBlocking { OfferAutomation.act(service, it, RideDecisionEngine(t).decide(it, null, null), t) } }
        // Under the 8.00 floor a decline is called for, but nothing taps while unarmed.
        assertEquals(TapResult.skipped(false, SkipReason.NOT_ARMED), act(6.0, 4.9))
        // An ignored offer above the floor is left to the driver, armed or not.
        assertEquals(SkipReason.YOUR_CALL, act(9.0, 4.0).skipped)
        val now = System.currentTimeMillis()
        OfferAutomation.arm(1, ArmSource.HOME, "test", now)
        assertEquals(TapResult.skipped(false, SkipReason.LICENCE), act(6.0, 4.9))
        // The window is at least 5 minutes and ends itself when its time is up.
        assertTrue(OfferAutomation.refresh(now + 299_000L))
        assertFalse(OfferAutomation.refresh(now + 300_000L))
        assertEquals(ActionKind.EXPIRED, (OfferAutomation.armState.value as Ended).ended.reason)
        assertFalse(OfferAutomation.automationActive.value)
    }

    @Test fun theBigAlertOpensForAVerdictAndClosesItself() = runBlocking {
        // The processor with big alerts on (what the licence would allow), as the service calls it.
        val offer = Offer("Black", 40.0, 0.0, 4.9, 3, 1.2, 20, 12.0, "", "", false, false, "", 0L, "G1R", "G1V")
        OfferProcessor.processOffer(app, offer, Thresholds(enabled = true, marketId = "CA", bigBanner = true), "accessibility", null, null, uber)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BigAlertActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(BigAlertActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val screen = texts(activity.window.decorView)
        assertTrue(screen.toString(), screen.contains(app.getString(R.string.verdict_take)))
        assertFalse(activity.isFinishing)
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS)
        assertFalse(activity.isFinishing)
        // The 15 s wait starts once the screen's effect runs; allow for a late first frame.
        repeat(10) { if (!activity.isFinishing) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        assertTrue(activity.isFinishing)
    }

    private fun texts(v: android.view.View): List<String> = when (v) {
        is RootForTest -> v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun tripScreensAdvanceTheTripOfTheAcceptedOfferAndShareItsDemandRow() {
        connect { it.copy(shareDemand = true) }
        LocationService.liveLocation.value = LocationFix(46.81, -71.21, 0f, System.currentTimeMillis(), 5f, null)
        show(*card("Comfort", "$31.00"))
        await { rows().size == 1 }
        val offerId = rows()[0].id
        repeat(2) { show("Picking up Alex", "Navigate to pickup") }
        assertEquals(DriverState.EN_ROUTE_PICKUP, OfferAccessibilityService.activeState.value)
        repeat(2) { show("Drop off Alex", "Going to: 40 King St", "Slide to end trip") }
        assertEquals(DriverState.ON_TRIP, OfferAccessibilityService.activeState.value)
        assertEquals(TripLeg.ON_TRIP, RideLifecycle.store.currentTrip!!.leg)
        await {
            val kinds = runBlocking { AppDb.get(app).rideEventDao().eventsWithOfferSince(0L) }.filter { it.offerId == offerId }.map { it.kind }
            kinds.containsAll(listOf("ACCEPTED", "TRIP_STARTED"))
        }
        // With sharing on, the accepted offer is queued for upload once its trip starts.
        await { SharedSetup(app).getQueue().isNotEmpty() }
        val shared = SharedSetup(app).getQueue().single()
        assertEquals(listOf("G1R", "Comfort", 46.81), listOf(shared.area, shared.product, shared.lat))
    }


    @Test fun aSecondAcceptDuringTheOpenTripKeepsTheTripsOffer() {
        val tracker = TripTracker()
        val t0 = 1_000_000L
        tracker.matchOffer(1L, t0, t0, true)
        repeat(2) { tracker.onStateUpdate(DriverState.EN_ROUTE_PICKUP, false, t0 + 1_000L * (it + 1)) }
        val events = tracker.matchOffer(2L, t0 + 30_000L, t0 + 30_000L, true)
        assertEquals(1L, tracker.currentTrip!!.pickupTime)
        assertEquals(listOf<Any?>(EventType.ACCEPTED, 2L), events.flatMap { listOf(it.kind, it.offerId) })
    }

    @Test fun theRiderGreetingOnAcceptWaitsForTheLicence() = runBlocking {
        connect { it.copy(riderGreetingEnabled = true, riderGreetingText = "Hi, on my way!") }
        val input = show("Message Alex", "Type a message").getChild(1)
        OfferActionJob(service, TripSignal.ACCEPTED).run()
        assertEquals("Greeting is turned off", OfferAccessibilityService.greetingResult.value)
        assertTrue(Shadow.extract<ShadowAccessibilityNodeInfo>(input).performedActions.isEmpty())
    }

    @Test fun aRideIsGreetedOnceThroughItsChatField() = runBlocking {
        connect { it }
        val root = AccessibilityNodeInfo().apply { packageName = uber }
        val field = AccessibilityNodeInfo().apply { isEditable = true; packageName = uber }
        val send = node("Send").apply { isClickable = true }
        listOf(node("Picking up Alex"), field, send).forEach { Shadow.extract<ShadowAccessibilityNodeInfo>(root).addChild(it) }
        Shadow.extract<ShadowAccessibilityService>(service).setRootInActiveWindow(root)
        val greeter = RiderChatGreeter(service)
        val request = GreetingRequest(0, null, null)
        assertEquals(GreetingStatus.EMPTY_TEXT, greeter.send("  ", false, request).status)
        assertEquals(GreetingStatus.SENT, greeter.send(" Hi Alex, on my way! ", false, request).status)
        // The same ride is not greeted twice; a test send is.
        assertEquals(GreetingStatus.ALREADY_SENT, RiderChatGreeter(service).send("Hi again", false, request).status)
        // Rides are told apart by a salted hash; the salt (16 random bytes in hex) is kept for the install.
        assertTrue(app.getSharedPreferences("greeting_guard", 0).getString("salt", null)!!.matches(Regex("[0-9a-f]{32}")))
        assertEquals(GreetingStatus.SENT, greeter.send("Hi again", true, request).status)
    }

    /** Each greeting attempt is written to the greeting history that the Rules card and the Vehicle page read. */
    @Test fun aSentGreetingShowsInTheHistory() = runBlocking {
        connect { it }
        val root = AccessibilityNodeInfo().apply { packageName = uber }
        val field = AccessibilityNodeInfo().apply { isEditable = true; packageName = uber }
        listOf(node("Picking up Sam"), field, node("Send").apply { isClickable = true }).forEach { Shadow.extract<ShadowAccessibilityNodeInfo>(root).addChild(it) }
        Shadow.extract<ShadowAccessibilityService>(service).setRootInActiveWindow(root)
        assertEquals(GreetingStatus.SENT, service.sendGreeting("Hi Sam, on my way!", true, GreetingRequest(0, null, null))!!.status)
        assertEquals(listOf("SENT"), HistoryStore.offerLog(app).map { it.text })
    }

    @Test fun thePinnedMiniWindowMirrorsTheLastVerdict() {
        connect { it }
        show(*card("UberX Share", "$26.00"))
        await { rows().size == 1 }
        OfferAccessibilityService.showPinnedWindow.value = true
        await { service.pinnedWindow()?.shownTexts()?.contains(OfferProcessor.latest.value!!.title) == true }
        OfferAccessibilityService.showPinnedWindow.value = false
        await { service.pinnedWindow() == null }
    }
}
