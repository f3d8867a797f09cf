package app.actions

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import androidx.test.core.app.ApplicationProvider
import app.offer.DebugLog
import app.offer.DiagnosticLog
import app.telemetry.FailsafeReporter
import app.ui.HealthIntentHelper
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** The first commit's content rows where the app runs them: the licence notice, the report preview, the health section. */
@RunWith(RobolectricTestRunner::class)
class AlertScreenLambdaTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        // The debug log is process-wide: leave it off and empty.
        DiagnosticLog.setDiagnostics(false)
        DebugLog.logLines.value = emptyList()
        ShadowLooper.idleMainLooper()
    }

    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).also { controller = it }.setup().get()

    /** Without a licence the licence page shows the notice (kind 3); See plans opens the pricing page. */
    @Test fun theLicenceNoticeOpensThePricingPage() {
        val activity = launch()
        click(activity, "More"); click(activity, "Licence and plan")
        waitFor(activity, "Pro is not active")
        click(activity, "See plans")
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://product.example/#pricing", opened.dataString)
    }

    /** Feedback → Preview logs (kind 8): what the report sends, then the collected log, scrubbed. */
    @Test fun thePreviewShowsTheReportAndItsLog() {
        DebugLog.tracing = true
        DebugLog.log("window eventPkg=com.rival.driver candidates=2")
        val activity = launch()
        click(activity, "More"); click(activity, "Report a problem or idea")
        click(activity, "Preview logs")
        val shown = waitFor(activity, "type: feedback_log")
        assertTrue(shown.contains("This is exactly what will be sent with your report."))
        assertTrue(shown.toString(), shown.any { "eventPkg=other app" in it } && shown.none { "com.rival.driver" in it })
    }

    /** The health extra opens Setup, whose health section (CardContentLambda2) shows each part's state as it reports. */
    @Test fun theHealthSectionShowsEachPartsState() {
        HealthIntentHelper.openHealthFlow.value = false
        val activity = launch(Intent(Intent.ACTION_MAIN).putExtra("com.galletia.ridesentinel.OPEN", "health"))
        // The start-up heartbeat finds the reader off (Robolectric binds no accessibility service).
        waitFor(activity, "reader: needs attention (switched off)")
        // The user switches the reader on and Android binds it: Setup, opened again, takes the heartbeat again.
        val reader = FailsafeReporter.serviceTarget!!.first
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, reader.flattenToString())
        val info = AccessibilityServiceInfo()
        ReflectionHelpers.setField(info, "mResolveInfo", ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = reader.packageName; name = reader.className } })
        shadowOf(app.getSystemService(AccessibilityManager::class.java)).setEnabledAccessibilityServiceList(listOf(info))
        click(activity, "Home")
        controller!!.newIntent(Intent(Intent.ACTION_MAIN).putExtra("com.galletia.ridesentinel.OPEN", "health"))
        waitFor(activity, "reader: working (bound)")
    }
}
