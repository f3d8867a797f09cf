package com.galletia.ridesentinel

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.offer.HeartbeatJob
import app.ride.HealthComponent
import app.ride.HealthMonitor
import app.ride.ReadinessLog
import app.decline.BlockStatus
import app.decline.FeatureFlags
import app.decline.FeatureStatus
import app.decline.Level
import org.json.JSONArray
import app.telemetry.FailsafeReporter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The heartbeat finds the offer reader switched on but not bound; the watch worker clears the notice once Android binds it. */
@RunWith(RobolectricTestRunner::class)
class HealthWatchTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val reader = FailsafeReporter.serviceTarget!!.first
        // The user switched the reader on in the accessibility settings.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, reader.flattenToString())
    }

    private fun readerBound() {
        val reader = FailsafeReporter.serviceTarget!!.first
        val info = AccessibilityServiceInfo()
        val resolve = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = reader.packageName; name = reader.className } }
        ReflectionHelpers.setField(info, "mResolveInfo", resolve)
        shadowOf(app.getSystemService(AccessibilityManager::class.java)).setEnabledAccessibilityServiceList(listOf(info))
    }

    /** A CoroutineWorker finishes on its own dispatcher: wait for it, running the main looper. */
    private fun awaitFinished(id: java.util.UUID): WorkInfo.State {
        repeat(200) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val state = WorkManager.getInstance(app).getWorkInfoById(id).get()!!.state
            if (state.isFinished) return state
            Thread.sleep(25)
        }
        return WorkManager.getInstance(app).getWorkInfoById(id).get()!!.state
    }

    /** The app's start runs the heartbeat: the reader's state is recorded (this test's preferences start empty). */
    @Test fun theStartUpHeartbeatRecordsTheReaderState() {
        val prefs = app.getSharedPreferences("rs_health_monitor", Context.MODE_PRIVATE)
        val until = System.currentTimeMillis() + 10_000
        while (!prefs.contains("reader.healthy") && System.currentTimeMillis() < until) Thread.sleep(20)
        assertTrue(prefs.contains("reader.healthy"))
    }

    @Test fun stoppedReaderRaisesTheNoticeAndTheWatchWorkerClearsItOnceBound() {
        runBlocking { HeartbeatJob(app).invoke(this) }

        assertNotNull(notifications.getNotification(4721))
        assertEquals(false, HealthMonitor.states.value[HealthComponent.READER]?.healthy)
        val watch = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ridesentinel-service-watch").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, watch.state)

        readerBound()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(watch.id)

        assertEquals(WorkInfo.State.SUCCEEDED, awaitFinished(watch.id))
        assertNull(notifications.getNotification(4721))
        assertFalse(app.getSharedPreferences("ridesentinel_failsafe", Context.MODE_PRIVATE).contains("stopped_notice_at"))
        // The next heartbeat finds it healthy again.
        runBlocking { HeartbeatJob(app).invoke(this) }
        assertEquals(true, HealthMonitor.states.value[HealthComponent.READER]?.healthy)
    }

    @Test fun theReadinessLogRecordsAWindowWithItsBlockedTime() {
        val blocked = arrayListOf(FeatureStatus(FeatureFlags.LICENCE, BlockStatus.BLOCKED, Level.LICENCE_INACTIVE))
        ReadinessLog.record(app, blocked, true)
        Thread.sleep(30)
        ReadinessLog.record(app, blocked, true)
        ReadinessLog.record(app, arrayListOf(FeatureStatus(FeatureFlags.LICENCE, BlockStatus.READY, null)), false)

        val window = ReadinessLog.allWindows().last()
        assertTrue(window.endMs > window.startMs)
        assertTrue(window.counts!![FeatureFlags.LICENCE]!![Level.LICENCE_INACTIVE]!! >= 30L)
        assertEquals(BlockStatus.READY, ReadinessLog.statuses.value[FeatureFlags.LICENCE]!!.readiness)

        // The closed window is written to the readiness prefs, and a restart reads it back.
        val prefs = app.getSharedPreferences("rs_readiness_windows", Context.MODE_PRIVATE)
        repeat(100) { if (prefs.getString("windows", null) == null) Thread.sleep(20) }
        val stored = JSONArray(prefs.getString("windows", null)).getJSONArray(0)
        assertEquals(window.startMs, stored.getLong(0))
        assertEquals("licence_inactive", stored.getJSONArray(2).getJSONArray(0).getString(1))
        ReadinessLog.restore(app)
        assertEquals(window.startMs, ReadinessLog.allWindows().last().startMs)
    }
}
