package com.galletia.ridesentinel

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.telemetry.CrashHandler
import app.telemetry.ErrorReporter
import app.telemetry.FailsafeReporter
import app.telemetry.ReportingMode
import app.telemetry.SafeModeGuard
import app.telemetry.TelemetryManager
import app.telemetry.TelemetryQueue
import app.ride.FeatureLog
import app.ride.SettingsRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager

/** The application's onCreate runs the start-up chain. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()

    @Test fun applicationStartsAndRunsOnCreate() {
        assertEquals("RideSentinel", app.getString(R.string.app_name))
        assertTrue(app.appScope.isActive)
        // Failsafe targets, telemetry (queue, reporter, stored mode applied), safe-mode check.
        assertEquals(app.packageName, FailsafeReporter.serviceTarget!!.first.packageName)
        assertSame(app, TelemetryManager.app)
        assertTrue(TelemetryManager.ready)
        assertNotNull(ErrorReporter.config)
        assertNotNull(TelemetryQueue.database)
        assertEquals(ReportingMode.LOCAL, TelemetryManager.modeStateFlow.value)
        assertEquals(102, app.getSharedPreferences("ridesentinel_failsafe", Context.MODE_PRIVATE).getInt("version_code", -1))
        assertFalse(SafeModeGuard.isSafeModeActive())
        // The earnings ledger.
        assertNotNull(app.shiftStore)
    }

    @Test fun twoCrashesWithinTenMinutesStartSafeModeWithANotice() {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val since = app.getSharedPreferences("ridesentinel_failsafe", Context.MODE_PRIVATE).getLong("ignore_before", 0L)
        val am = shadowOf(app.getSystemService(ActivityManager::class.java))
        for (offset in listOf(1L, 120_000L)) {
            am.addApplicationExitInfo(
                ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                    .setProcessName(app.packageName).setReason(ApplicationExitInfo.REASON_CRASH)
                    .setTimestamp(minOf(since + offset, System.currentTimeMillis())).build()
            )
        }

        SafeModeGuard.checkAtStart(app)

        assertTrue(SafeModeGuard.isSafeModeActive())
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(4722))
    }

    @Test fun anUncaughtExceptionIsQueuedWithItsTimeBeforeThePreviousHandlerRuns() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        // Without Sentry the app's handler is the one that queues the report (with Sentry, Sentry's own handler does).
        io.sentry.Sentry.close()
        val passedOn = mutableListOf<Throwable>()
        val crash = IllegalStateException("fare: 12.50")

        CrashHandler { _, e -> passedOn += e }.uncaughtException(Thread.currentThread(), crash)

        assertEquals(listOf<Throwable>(crash), passedOn)
        assertEquals(1, TelemetryQueue.database!!.dao.count())
        assertEquals("fatal", TelemetryQueue.database!!.dao.peek(1).single().second.getString("level"))
        val times = app.getSharedPreferences("ridesentinel_failsafe", Context.MODE_PRIVATE).getString("fatal_times", null)
        assertEquals(1, SafeModeGuard.parseFatalTimes(times).size)
    }

    /** The start-up collector (CombinedFlowCollector) turns the verbose feature log on with automatic reporting and the diagnostics consent. */
    @Test fun verboseFeatureLogFollowsReportingAndConsent() = runBlocking {
        val repo = SettingsRepository(app)
        try {
            TelemetryManager.setReportingMode(ReportingMode.AUTOMATIC)
            repo.collectSettings { it.copy(featureDiagnosticsEnabled = true) }
            withTimeout(10_000) { while (!FeatureLog.verbose) delay(20) }
            repo.collectSettings { it.copy(featureDiagnosticsEnabled = false) }
            withTimeout(10_000) { while (FeatureLog.verbose) delay(20) }
        } finally {
            TelemetryManager.setReportingMode(ReportingMode.LOCAL)
            repo.collectSettings { it.copy(featureDiagnosticsEnabled = false) }
        }
    }
}
