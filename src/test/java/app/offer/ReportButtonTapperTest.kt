package app.offer

import android.view.accessibility.AccessibilityNodeInfo
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.decline.ActionCallback
import app.decline.FeatureFlags
import app.ride.FeatureLog
import app.ride.MapReportUploader
import app.ride.store
import app.speed.LocationFix
import com.galletia.ridesentinel.RideSentinelApp
import app.receipt.observeReports
import com.galletia.ridesentinel.service.LocationService
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import standin.StandInServer

/**
 * A map report made in the driver app through its own report button, by the accessibility
 * service over the driver app's window (node trees stand in for it); the report row it leaves is
 * what the uploader sends. The licence stand-in refuses, so the cone (MAP_REPORTS) stays down and
 * the tapper is called as the cone calls it.
 */
@RunWith(RobolectricTestRunner::class)
class ReportButtonTapperTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private val uber = "com.ubercab.driver"
    private lateinit var controller: ServiceController<OfferAccessibilityService>
    private val service get() = controller.get()

    @Before fun start() = runBlocking {
        AndroidKeyStoreStandIn.install()
        app.store.edit { it.clear() }
        controller = Robolectric.buildService(OfferAccessibilityService::class.java).create()
        ReflectionHelpers.callInstanceMethod<Unit>(service, "onServiceConnected")
        LocationService.liveLocation.value = LocationFix(46.81, -71.21, 12f, System.currentTimeMillis(), 5f, 90f)
    }

    @After fun stop() {
        controller.destroy()
        LocationService.liveLocation.value = null
        ShadowLooper.idleMainLooper()
    }

    private fun node(text: String, onClick: (() -> Unit)? = null) = AccessibilityNodeInfo().apply {
        this.text = text
        packageName = uber
        if (onClick != null) {
            isClickable = true
            Shadow.extract<ShadowAccessibilityNodeInfo>(this).setOnPerformActionListener { action, _ ->
                action == AccessibilityNodeInfo.ACTION_CLICK && run { onClick(); true }
            }
        }
    }

    private fun window(vararg nodes: AccessibilityNodeInfo) {
        val root = AccessibilityNodeInfo().apply { packageName = uber }
        nodes.forEach { Shadow.extract<ShadowAccessibilityNodeInfo>(root).addChild(it) }
        Shadow.extract<ShadowAccessibilityService>(service).setRootInActiveWindow(root)
    }

    @Test fun theDriverAppsReportButtonMakesTheReportAndTheServerGetsIt() = runBlocking {
        val picked = ArrayList<String>()
        // The map with its report button; the button opens the panel of report types, a type closes it.
        fun map(): Unit = window(node("Go offline"), node("Report") {
            window(*listOf("Accident", "Road closed", "Speed check").map { t -> node(t) { picked.add(t); map() } }.toTypedArray())
        })
        map()

        val state = ReportButtonTapper(service).mapReport(ActionCallback.ACCIDENT)

        assertTrue(state.toString(), state is Done)
        assertEquals(listOf("Accident"), picked)
        val row = observeReports(app).first().single()
        assertEquals("accident" to "driver_app", row.type to row.source)
        assertEquals("accident", FeatureLog.states.value[FeatureFlags.REPORT_CONE]?.lastOk?.detail)
        // Sharing needs MAP_REPORTS; behind that gate, the upload sends the row.
        assertTrue(MapReportUploader.upload(app, 0L).uploaded.contains(row.id))
        val sent = JSONObject(StandInServer.calls("/api/intel/reports").single().body)
        assertEquals("accident" to "driver_app", sent.getString("type") to sent.getString("source"))
    }

    @Test fun aMissingTypeOrNoDriverAppMakesNoReport() = runBlocking {
        window(node("Report") { window(node("Speed check") {}) })
        val state = ReportButtonTapper(service).mapReport(ActionCallback.CLOSURE)
        assertEquals(Missed("no closure in the report panel"), state)
        assertEquals("no closure in the report panel", FeatureLog.states.value[FeatureFlags.REPORT_CONE]?.lastFail?.detail)
        assertTrue(observeReports(app).first().isEmpty())
        // A screen without a driver app has no button to tap.
        Shadow.extract<ShadowAccessibilityService>(service).setRootInActiveWindow(AccessibilityNodeInfo().apply { packageName = "com.example.other" })
        assertEquals(Missed("driver app not on screen"), ReportButtonTapper(service).mapReport(ActionCallback.TRAFFIC))
    }
}
