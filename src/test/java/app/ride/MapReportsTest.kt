package app.ride

import androidx.test.core.app.ApplicationProvider
import app.decline.ActionCallback
import app.decline.ReportFix
import app.decline.ReportSource
import app.ui.removeReport
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** A map report is queued on the device, uploaded, seen nearby and deleted again. */
@RunWith(RobolectricTestRunner::class)
class MapReportsTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val dao get() = AppDb.get(app).mapReportDao()

    private fun queue(type: ActionCallback, lat: Double = 45.5017, lng: Double = -73.5673): MapReportEntity = runBlocking {
        val fix = ReportFix(lat, lng, 6f, 12f, 90f, System.currentTimeMillis())
        ReadinessRecordWriter(type, ReportSource.HUB, fix, "idle", app).write()
    }

    @Test fun aReportIsQueuedUploadedSeenNearbyAndDeleted() = runBlocking {
        val report = queue(ActionCallback.CONSTRUCTION)
        // Stored rounded to four decimals, not yet uploaded.
        assertEquals(45.5017, dao.findById(report.id)!!.lat!!, 0.0)
        assertFalse(dao.findById(report.id)!!.uploaded)

        val outcome = MapReportUploader.upload(app, 0L)
        assertEquals(listOf(report.id), outcome.uploaded)
        assertTrue(dao.findById(report.id)!!.uploaded)
        val sent = JSONObject(StandInServer.calls("/api/intel/reports").single().body)
        assertEquals("construction", sent.getString("type"))
        assertEquals(report.id, sent.getString("id"))

        val cells = NearbyScanner.scan(45.5017, -73.5673)!!
        assertEquals("construction", cells.single().type)
        assertEquals(1, cells.single().drivers)

        assertTrue(removeReport(app, report.id, confirmed = true))
        assertEquals(200, StandInServer.calls("/api/intel/reports/${report.id}").single().status)
        assertNull(dao.findById(report.id))
        assertTrue(NearbyScanner.scan(45.5017, -73.5673)!!.isEmpty())
    }

    @Test fun anOutageLeavesReportsPendingAndKeepsThemWhenDeleteFails() = runBlocking {
        val report = queue(ActionCallback.ACCIDENT)
        StandInServer.unavailable = true
        try {
            val outcome = MapReportUploader.upload(app, 0L)
            assertFalse(outcome.complete)
            assertFalse(dao.findById(report.id)!!.uploaded)
            // An uploaded-looking report whose server delete fails stays on the device.
            assertFalse(removeReport(app, report.id, confirmed = true))
            assertNotNull(dao.findById(report.id))
            assertNull(NearbyScanner.scan(45.5017, -73.5673))
        } finally {
            StandInServer.unavailable = false
        }
        assertEquals(listOf(report.id), MapReportUploader.upload(app, 0L).uploaded)
    }


    @Test fun reportsPastOneBatchAreLeftForTheNextRun() = runBlocking {
        repeat(51) { queue(ActionCallback.TRAFFIC) }
        val first = MapReportUploader.upload(app, 0L)
        assertEquals(50, first.uploaded.size)
        assertFalse(first.complete)
        assertEquals(1, MapReportUploader.upload(app, 0L).uploaded.size)
    }

    @Test fun reportsBeforeSharingStartedOrWithoutAnOldFixStayOnTheDevice() = runBlocking {
        val early = queue(ActionCallback.TRAFFIC)
        val since = System.currentTimeMillis() + 1
        // A fix older than 30 s is not recorded, so the report has no location.
        val stale = ReadinessRecordWriter(ActionCallback.CLOSURE, ReportSource.HUB,
            ReportFix(45.5, -73.5, null, null, null, System.currentTimeMillis() - 60_000L), "idle", app).write()
        assertNull(stale.lat)
        assertTrue(MapReportUploader.upload(app, since).uploaded.isEmpty())
        assertTrue(MapReportUploader.upload(app, 0L).uploaded == listOf(early.id))
        // A local-only report is removed without asking the server.
        assertTrue(removeReport(app, stale.id, confirmed = true))
        assertTrue(StandInServer.calls("/api/intel/reports/${stale.id}").isEmpty())
    }
}
