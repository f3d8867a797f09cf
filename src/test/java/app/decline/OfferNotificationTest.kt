package app.decline

import android.app.Notification
import android.app.NotificationManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.offer.OfferAutomation
import app.ride.NotifDesign
import app.ride.SettingsRepository
import app.ride.store
import app.setup.useMarketCode
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/**
 * The offer notification, built by the first commit's builder (OfferNotificationThunk): the
 * classic design titles it with the product and fare, the text carries the verdict and the offer.
 */
@RunWith(RobolectricTestRunner::class)
class OfferNotificationTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private lateinit var controller: ServiceController<OfferAccessibilityService>

    @After fun stop() {
        if (::controller.isInitialized) controller.destroy()
        ShadowLooper.idleMainLooper()
    }

    @Test fun classicDesignNamesProductAndFare() {
        runBlocking {
            AndroidKeyStoreStandIn.install()
            app.store.edit { it.clear() }
            useMarketCode(app, "CA")
            SettingsRepository(app).collectSettings { it.copy(enabled = true, marketId = "CA", notifDesign = NotifDesign.CLASSIC) }
        }
        OfferAutomation.end(ActionKind.USER)
        controller = Robolectric.buildService(OfferAccessibilityService::class.java).create()
        val service = controller.get()
        ReflectionHelpers.callInstanceMethod<Unit>(service, "onServiceConnected")
        await { ReflectionHelpers.getField<app.ride.Thresholds>(service, "settingsNow").notifDesign == NotifDesign.CLASSIC }

        val root = AccessibilityNodeInfo().apply { packageName = "com.ubercab.driver" }
        listOf(
            "UberX", "$26.50", "4.95", "4 mins (1.5 km) away", "9 Rue Dalhousie, Québec, QC G1R 4P5",
            "15 mins (9.0 km) trip", "2325 Rue de l'Université, Québec, QC G1V 0A6", "Accept", "Decline",
        ).forEach { text ->
            Shadow.extract<ShadowAccessibilityNodeInfo>(root).addChild(AccessibilityNodeInfo().apply { this.text = text; packageName = "com.ubercab.driver" })
        }
        Shadow.extract<ShadowAccessibilityService>(service).setRootInActiveWindow(root)
        service.onAccessibilityEvent(AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED).apply { packageName = "com.ubercab.driver" })

        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        await { nm.getNotification(OfferProcessor.NOTIFICATION_ID) != null }
        val extras = nm.getNotification(OfferProcessor.NOTIFICATION_ID).extras
        assertEquals("New offer \u2014 UberX $26.50", extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        val text = extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        assertTrue(text, text.startsWith(OfferProcessor.latest.value!!.text + " \u2014 "))
    }

    private fun await(ok: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!ok()) {
            assertTrue("timed out", System.currentTimeMillis() < until)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
