package app.ui

import androidx.test.core.app.ApplicationProvider
import app.decline.ActionCallback
import app.decline.ReportFix
import app.decline.ReportSource
import app.ride.MapReportUpdate
import app.ride.ReadinessRecordWriter
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Jobs 16/17: the Map tab's cards (MainScreenContent kinds 0 and 1) over the stored map reports. */
@RunWith(RobolectricTestRunner::class)
class HubCardsTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(64, TimeUnit.MILLISECONDS)
    }

    /** Three reports today (one sent, one refused, one waiting): the stats card's figures; no licence, no nearby list. */
    @Test fun mapTabShowsReportStatsAndLockedNearbyCard() {
        val dao = AppDb.get(app).mapReportDao()
        runBlocking(Dispatchers.IO) {
            dao.database.openHelper.writableDatabase.execSQL("DELETE FROM map_reports")
            val ids = listOf(ActionCallback.ACCIDENT, ActionCallback.TRAFFIC, ActionCallback.CLOSURE).map {
                val fix = ReportFix(45.5017, -73.5673, 6f, 12f, 90f, System.currentTimeMillis())
                ReadinessRecordWriter(it, ReportSource.HUB, fix, "idle", app).write().id
            }
            MapReportUpdate(dao, arrayListOf(ids[0]), 0).call()
            MapReportUpdate(dao, arrayListOf(ids[1]), 1).call()
        }

        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        click(activity, "Map")
        val t = waitFor(activity, "Reports waiting to upload: 1")
        // Tiles: value then caption, in the card's order; the average is reports per reporting day.
        val figures = listOf("Reports", "Confirmed", "Pending", "Average").map { t[t.indexOf(it) - 1] }
        assertEquals(listOf("3", "1", "1", "3"), figures)
        assertTrue(t.contains("Refused by the server 1"))
        assertTrue(t.containsAll(listOf("Nearby places", "Turn on map reports to see nearby places.", "Map reports")))
    }
}
