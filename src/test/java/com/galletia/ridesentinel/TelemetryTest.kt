package com.galletia.ridesentinel

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.telemetry.ClientCredentials
import app.telemetry.CrashHandler
import app.telemetry.ErrorReporter
import app.telemetry.ReportingMode
import app.telemetry.TelemetryConfig
import app.telemetry.TelemetryManager
import app.telemetry.TelemetryQueue
import app.telemetry.ReportingSupervisor
import app.telemetry.Tracer
import app.earnings.parse.Offer
import app.ride.DemandShareNotifier
import app.ride.SettingsRepository
import app.setup.SharedSetup
import com.galletia.ridesentinel.work.DeviceId
import com.galletia.ridesentinel.work.Plausibility
import app.ui.ScopedToggle
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.AndroidKeyStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Reports are queued on the device and leave it only with the user's consent. */
@RunWith(RobolectricTestRunner::class)
class TelemetryTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private lateinit var base: String

    @Before fun setUp() {
        AndroidKeyStoreStandIn.install()
        base = StandInServer.start()
        // The start-up config check registers the install first; once it is done, the server
        // and the process forget that credential.
        StandInEnvironment.awaitStartupConfigCheck(app)
        StandInServer.reset()
        // The server forgot its clients, so the process forgets the credential it held.
        ClientCredentials.cachedCredential = null
        app.getSharedPreferences("rs_client_credential", 0).edit().clear().commit()
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, androidx.work.Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        // Sentry off; the backend origin is the stand-in (the API base URL setting hands it on).
        TelemetryManager.initialize(app, TelemetryConfig(sentryDsn = ""))
        TelemetryManager.pendingTag = base
    }

    private fun flushWork(name: String): WorkInfo? =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().firstOrNull()

    private fun drainQueueThread() = ErrorReporter.executor.submit {}.get()

    @Test fun withConsentAnErrorIsQueuedAndTheFlushWorkerSendsIt() {
        TelemetryManager.setReportingMode(ReportingMode.AUTOMATIC)
        ErrorReporter.reportError(IllegalStateException("boom at 45.5017, -73.5673"), "export failed", mapOf("where" to "Test"))
        drainQueueThread()
        assertEquals(1, TelemetryQueue.database!!.dao.count())

        val work = flushWork("ridesentinel-telemetry-flush-now")!!
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        driver.setInitialDelayMet(work.id)
        driver.setAllConstraintsMet(work.id)

        assertEquals(WorkInfo.State.SUCCEEDED, flushWork("ridesentinel-telemetry-flush-now")!!.state)
        val sent = StandInServer.backend.uploadsAt("/api/telemetry/events")
        assertEquals(1, sent.size)
        val event = JSONObject(sent[0]).getJSONArray("events").getJSONObject(0)
        assertEquals("java.lang.IllegalStateException", event.getString("type"))
        // Coordinates are redacted before the report is stored.
        assertEquals("export failed: boom at [redacted]", event.getString("message"))
        // Sent with the install's client credential, registered on first use.
        assertEquals(201, StandInServer.calls("/api/clients/register").single().status)
        assertTrue(StandInServer.calls("/api/telemetry/events").single().headers["authorization"]!!.startsWith("Bearer cl_"))
        assertEquals(0, TelemetryQueue.database!!.dao.count())
        // The six-hourly flush is scheduled too.
        assertEquals(WorkInfo.State.ENQUEUED, flushWork("ridesentinel-telemetry-flush")!!.state)
    }

    @Test fun withoutConsentTheReportStaysOnTheDevice() {
        TelemetryManager.setReportingMode(ReportingMode.LOCAL)
        ErrorReporter.reportError(RuntimeException("disk full"), "backup upload failed", emptyMap())
        drainQueueThread()

        assertEquals(1, TelemetryQueue.database!!.dao.count())
        assertEquals(null, flushWork("ridesentinel-telemetry-flush-now"))
        assertEquals(null, flushWork("ridesentinel-telemetry-flush"))
        assertTrue(StandInServer.calls("/api/telemetry").isEmpty())

        // Consent later sends what was kept.
        TelemetryManager.setReportingMode(ReportingMode.AUTOMATIC)
        val work = flushWork("ridesentinel-telemetry-flush-now")!!
        WorkManagerTestInitHelper.getTestDriver(app)!!.run {
            setInitialDelayMet(work.id)
            setAllConstraintsMet(work.id)
        }
        assertEquals(1, StandInServer.backend.uploadsAt("/api/telemetry/events").size)
    }

    @Test fun aDiagnosticsSessionUploadsItsTracesThroughTheWorker() {
        TelemetryManager.setReportingMode(ReportingMode.AUTOMATIC)
        val installId = TelemetryManager.getOrCreateInstallId(app)
        StandInServer.backend.setDiagnostics(installId, on = true, untilMs = System.currentTimeMillis() + 3_600_000L)
        // An activity coming to the front checks the session state with the backend.
        ReportingSupervisor.onResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        repeat(100) { if (!ReportingSupervisor.status.value.running) Thread.sleep(50) }
        assertTrue(ReportingSupervisor.status.value.running)

        Tracer("offer", "decide", System.currentTimeMillis(), true).report("declined", true, mapOf("fare" to 7.5, "rule" to "minPerHour"))

        // The buffer is saved a few seconds after the span, and the upload work is planned.
        var work: WorkInfo? = null
        repeat(200) { if (work == null) { Thread.sleep(50); work = flushWork("ridesentinel-diagnostics-upload") } }
        // The work was enqueued from the diagnostics thread: drive it once the scheduler has it.
        repeat(50) {
            if (WorkManager.getInstance(app).getWorkInfoById(work!!.id).get()!!.state == WorkInfo.State.ENQUEUED) {
                WorkManagerTestInitHelper.getTestDriver(app)!!.run {
                    setInitialDelayMet(work!!.id)
                    setAllConstraintsMet(work!!.id)
                }
                Thread.sleep(20)
            }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(work!!.id).get()!!.state)

        val upload = JSONObject(StandInServer.backend.uploadsAt("/api/diagnostics").single())
        val trace = upload.getJSONArray("traces").getJSONObject(0)
        assertEquals("declined", trace.getString("step"))
        assertEquals("[redacted]", trace.getJSONObject("fields").getString("fare"))
        assertEquals("minPerHour", trace.getJSONObject("fields").getString("rule"))
        assertTrue(ReportingSupervisor.diagnosticsFile(app).exists())
    }

    @Test fun sentryKeepsEventsLocalUntilConsentThenSendsThem() {
        // Sentry on, its DSN pointed at the stand-in; the stored mode is LOCAL.
        val dsn = StandInServer.plainBaseUrl.replace("http://", "http://public@") + "/1"
        TelemetryManager.initialize(app, TelemetryConfig(sentryDsn = dsn))
        assertTrue(io.sentry.Sentry.isEnabled())

        ErrorReporter.reportError(IllegalArgumentException("bad row"), "import failed", emptyMap())
        io.sentry.Sentry.flush(2_000)
        drainQueueThread()
        // Sentry handed the event to the local queue and sent nothing.
        assertEquals(1, TelemetryQueue.database!!.dao.count())
        assertTrue(StandInServer.calls("/api/1/").isEmpty())

        TelemetryManager.setReportingMode(ReportingMode.AUTOMATIC)
        ErrorReporter.reportError(IllegalArgumentException("bad row"), "import failed", emptyMap())
        io.sentry.Sentry.flush(2_000)
        assertTrue(StandInServer.calls("/api/1/envelope/").isNotEmpty())
        TelemetryManager.setReportingMode(ReportingMode.LOCAL)
    }

    /** An uncaught exception is queued once: while Sentry runs its own handler reports it, the app's only keeps its time. */
    @Test fun anUncaughtExceptionIsQueuedOnce() {
        val dsn = StandInServer.plainBaseUrl.replace("http://", "http://public@") + "/1"
        TelemetryManager.initialize(app, TelemetryConfig(sentryDsn = dsn))
        // Installed as the application installs it: in front of Sentry's handler.
        CrashHandler(Thread.getDefaultUncaughtExceptionHandler()).uncaughtException(Thread.currentThread(), IllegalStateException("fatal"))
        io.sentry.Sentry.flush(2_000)
        drainQueueThread()
        assertEquals(1, TelemetryQueue.database!!.dao.count())
    }

    /** A shared offer is queued and the upload worker inserts its row into the demand store the remote config names. */
    @Test fun aSharedOfferIsQueuedAndTheUploadWorkerInsertsItsRow() {
        StandInServer.backend.addCity("CA-QC", "Montreal", 45.50, -73.57)
        // The demand store comes from the start-up config check (/api/config names the stand-in).
        StandInEnvironment.awaitStartupConfigCheck(app)
        assertEquals(base, Plausibility.supabaseBaseUrl)
        runBlocking { SettingsRepository(app).collectSettings { it.copy(shareDemand = true) } }
        val offer = Offer("UberX", 12.5, 0.0, 4.9, 4, 1.2, 18, 9.4, "12 Main St", "40 King St", false, false, "", pickupArea = "H2X")
        DemandShareNotifier.notifyOffer(app, true, System.currentTimeMillis(), offer, 45.51, -73.56)

        var work: WorkInfo? = null
        repeat(200) { if (work == null) { Thread.sleep(25); work = flushWork("ridesentinel_demand_share") } }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work!!.id)
        // The worker runs its upload on the IO dispatcher.
        repeat(200) { if (!flushWork("ridesentinel_demand_share")!!.state.isFinished) Thread.sleep(25) }

        assertEquals(WorkInfo.State.SUCCEEDED, flushWork("ridesentinel_demand_share")!!.state)
        val row = StandInServer.backend.restRows("offer_demand").single()
        assertEquals("H2X", row.getString("area"))
        assertEquals("CA-QC", row.getString("market"))
        assertEquals(DeviceId.get(app), row.getString("device_id"))
        assertTrue(SharedSetup(app).getQueue().isEmpty())
        Plausibility.supabaseBaseUrl = null
    }

    /** The demand share's opt-out: the demand switch turned off stores it off and drops the queued rows. */
    @Test fun turningTheDemandSwitchOffDropsTheQueue() = runBlocking {
        SettingsRepository(app).collectSettings { it.copy(shareDemand = true) }
        val offer = Offer("UberX", 12.5, 0.0, 4.9, 4, 1.2, 18, 9.4, "12 Main St", "40 King St", false, false, "", pickupArea = "H2X")
        DemandShareNotifier.notifyOffer(app, true, System.currentTimeMillis(), offer, 45.51, -73.56)
        repeat(200) { if (SharedSetup(app).getQueue().isEmpty()) Thread.sleep(25) }
        assertEquals(1, SharedSetup(app).getQueue().size)
        coroutineScope { ScopedToggle(this, app, 2)(false) }
        assertTrue(SharedSetup(app).getQueue().isEmpty())
        assertEquals(false, SettingsRepository(app).storedSettings.first().shareDemand)
    }
}
