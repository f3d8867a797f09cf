package app.ui

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.ride.CaptureMode
import app.ride.SettingsRepository
import com.galletia.ridesentinel.service.ScreenCaptureService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import app.offer.DebugLog
import app.offer.showDriverOffer
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper

/** The Setup page's OCR card runs the service's manual tree capture and shows its status line. */
@RunWith(RobolectricTestRunner::class)
class OcrSettingsCardTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var activity: ActivityController<MainActivity>? = null
    private var service: ServiceController<OfferAccessibilityService>? = null

    @After fun drain() {
        activity?.pause()?.stop()?.destroy()
        OfferAccessibilityService.instance = null
        service?.destroy()
        OfferAccessibilityService.statusFlow.value = null
        ShadowLooper.idleMainLooper()
    }

    @Test fun captureButtonSavesTheDriverWindow() {
        DebugLog.deleteCaptureFile(app)
        val s = Robolectric.buildService(OfferAccessibilityService::class.java).create().also { service = it }.get()
        // The capture needs the running service only (as OfferCaptureTest's capture): not its connect-time collectors.
        OfferAccessibilityService.instance = s
        showDriverOffer(s)

        val a = Robolectric.buildActivity(MainActivity::class.java).also { activity = it }.setup().get()
        click(a, "More")
        click(a, "Setup")
        click(a, "Capture offer screen now")
        waitFor(a, "(5 nodes)")
        val saved = File(app.filesDir, "offer_captures.txt").readText()
        assertTrue(saved.contains("MANUAL TREE CAPTURE pkg=com.ubercab.driver source=fresh-window"))
    }

    /** Choosing screen reading and turning capture on asks the screen-capture consent; granted, it starts the capture service. */
    @Test fun ocrModeAsksTheConsentAndStartsTheCaptureService() {
        try {
            val a = Robolectric.buildActivity(MainActivity::class.java).also { activity = it }.setup().get()
            click(a, "More")
            click(a, "Setup")
            click(a, "Screen reading (OCR)")
            click(a, "Turn on capture")
            val asked = shadowOf(a).nextStartedActivityForResult
            shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("token", 1))
            val started = shadowOf(app).nextStartedService
            assertEquals(ScreenCaptureService::class.java.name, started.component!!.className)
            assertEquals(Activity.RESULT_OK, started.getIntExtra("code", 0))
            assertEquals(CaptureMode.OCR, runBlocking { SettingsRepository(app).storedSettings.first() }.captureMode)
        } finally {
            runBlocking { SettingsRepository(app).collectSettings { it.copy(captureMode = CaptureMode.ACCESSIBILITY) } }
        }
    }
}
