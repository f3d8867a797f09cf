package app.ride

import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.decline.ActionKind
import androidx.compose.runtime.mutableStateOf
import app.offer.DebugLog
import app.ui.ReconcileCountLoader
import app.offer.OfferAutomation
import app.setup.useMarketCode
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.service.OfferAccessibilityService
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAccessibilityNodeInfo
import org.robolectric.shadows.ShadowAccessibilityService
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import standin.AndroidKeyStoreStandIn

/**
 * Outcome credits: the offer accepted on screen is credited with the ride and its rival
 * recorded; the trip history then moves the credit to the offer whose addresses the trip has.
 */
@RunWith(RobolectricTestRunner::class)
class OutcomeCreditTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private val uber = "com.ubercab.driver"
    private lateinit var controller: ServiceController<OfferAccessibilityService>
    private val service get() = controller.get()
    private val db get() = AppDb.get(app)

    /** The trip tracker is one per process: this test's ride must not reach the next test. */
    @Before fun noTrip() = synchronized(RideLifecycle.store) { RideLifecycle.store.currentTrip = null }

    @After fun stop() {
        if (::controller.isInitialized) controller.destroy()
        noTrip()
        ShadowLooper.idleMainLooper()
    }

    private fun await(ok: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!ok()) {
            assertTrue("timed out", System.currentTimeMillis() < until)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun show(vararg texts: String) {
        val root = AccessibilityNodeInfo().apply { packageName = uber }
        texts.forEach { t -> Shadow.extract<ShadowAccessibilityNodeInfo>(root).addChild(AccessibilityNodeInfo().apply { text = t; packageName = uber }) }
        Shadow.extract<ShadowAccessibilityService>(service).setRootInActiveWindow(root)
        service.onAccessibilityEvent(AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED).apply { packageName = uber })
        await { !ReflectionHelpers.getField<AtomicBoolean>(service, "scanQueued").get() && !ReflectionHelpers.getField<Mutex>(service, "scanLock").isLocked }
    }

    private fun offers() = runBlocking { db.offerDao().loadOffersSince(0L).sortedBy { it.id } }

    @Test fun theAcceptedOfferIsCreditedAndTheTripHistoryCorrectsIt() = runBlocking {
        AndroidKeyStoreStandIn.install()
        app.store.edit { it.clear() }
        useMarketCode(app, "CA")
        OfferAutomation.end(ActionKind.USER)
        SettingsRepository(app).collectSettings { it.copy(enabled = true, marketId = "CA") }
        controller = Robolectric.buildService(OfferAccessibilityService::class.java).create()
        ReflectionHelpers.callInstanceMethod<Unit>(service, "onServiceConnected")
        await { ReflectionHelpers.getField<Thresholds>(service, "settingsNow").enabled }

        show("UberX", "$14.00", "4.95", "4 mins (1.5 km) away", "9 Rue Dalhousie, Québec, QC G1R 4P5",
            "15 mins (9.0 km) trip", "2325 Rue de l'Université, Québec, QC G1V 0A6", "Accept", "Decline")
        show("Comfort", "$22.00", "4.90", "5 mins (2.0 km) away", "500 Boulevard Laurier, Lévis, QC G6V 3K4",
            "18 mins (11.0 km) trip", "80 Chemin du Lac, Lévis, QC G6W 1A1", "Accept", "Decline")
        await { offers().size == 2 }
        val (first, second) = offers()
        // The pickup screen right after the second card: that offer gets the ride, the first is its rival.
        repeat(2) { show("Picking up Alex", "Navigate to pickup") }
        await { runBlocking { db.abRecordDao().getAll() }.size == 2 }
        val ab = runBlocking { db.abRecordDao().getAll() }.associate { it.offerId to it.userAccept }
        assertEquals(mapOf(first.id to false, second.id to true), ab)
        assertEquals(listOf("TOOK", "CONFIRMED"), offers()[1].let { listOf(it.driverOutcome, it.outcomeConfidence) })
        assertTrue(DebugLog.logLines.value.any { it.endsWith("outcome: Accepted(sig=offer-${second.id}, why=accept screen, alsoPassed=[offer-${first.id}], confidence=CONFIRMED, checked=false)") })

        // The trip history shows the ride went from the first offer's pickup to its drop-off.
        // It comes in with the driver's data export (trip and payments files; the postcode areas are kept), whose import settles the credits.
        val at = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(java.util.Date())
        val zip = java.io.File(app.cacheDir, "outcome-export.zip")
        java.util.zip.ZipOutputStream(zip.outputStream()).use { out ->
            for ((name, text) in listOf(
                "Driver/driver_lifetime_trips-0.csv" to "Driver UUID,Trip UUID,Status,Request Timestamp Local,Dropoff Timestamp Local,Trip Distance Miles,Duration Seconds,Begin Trip Address,Dropoff Address\r\n" +
                    "d1,t-1,completed,$at,,5.6,900,\"9 Rue Dalhousie, Québec, QC G1R 4P5\",\"2325 Rue de l'Université, Québec, QC G1V 0A6\"\r\n",
                "Driver/driver_payments-0.csv" to "Trip UUID,Local Timestamp,Category,Classification,Local Amount,USD Amount\n" +
                    "t-1,$at,fare,transport.fare,14.00,10.00\nt-1,$at,tip,transport.tip,2.00,1.50\n")) {
                out.putNextEntry(java.util.zip.ZipEntry(name)); out.write(text.toByteArray()); out.closeEntry()
            }
        }
        UberImportCoroutine(app, android.net.Uri.fromFile(zip)).execute()
        val (a, b) = offers()
        assertEquals(listOf("TOOK", "CONFIRMED"), listOf(a.driverOutcome, a.outcomeConfidence))
        assertEquals(listOf(null, null), listOf(b.driverOutcome, b.outcomeConfidence))
        // The trip's pay goes onto the offer it belongs to, which now counts as reconciled.
        assertEquals(listOf<Any?>(14.0, 2.0, 15), listOf(a.actualFare, a.actualTip, a.actualMins))
        assertEquals(listOf(null, null), listOf(b.actualFare, b.reconciledAtMs))
        val reconciled = mutableStateOf(0)
        ReconcileCountLoader(mutableStateOf(false), mutableStateOf(null), reconciled, app)(this)
        assertEquals(1, reconciled.value)
        // The ride's events follow the credit.
        await { runBlocking { db.rideEventDao().eventsWithOfferSince(0L) }.any { it.offerId == first.id && it.kind == "ACCEPTED" } }
    }
}
