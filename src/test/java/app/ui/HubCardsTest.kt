package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.location.Coordinates
import app.model.Place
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

/** The Map tab's cards (MainScreenContent kinds 0 and 1) over the stored map reports. */
@RunWith(RobolectricTestRunner::class)
class HubCardsTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null
    private var plain: ActivityController<ComponentActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        plain?.pause()?.stop()?.destroy()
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

    /** The nearby card: unknown report types are dropped, the six nearest known cells listed nearest first. */
    @Suppress("UNCHECKED_CAST")
    @Test fun nearbyCardListsTheSixNearestKnownCells() {
        val now = System.currentTimeMillis()
        // 0.01 degree of latitude is 1.11 km; the nearest cell has a type the app does not know.
        val places = listOf(4, 1, 7, 3, 6, 2, 5).map { Place("traffic", 45.50 + it / 100.0, -73.57, 2, now) } +
            Place("pothole", 45.5005, -73.57, 5, now)
        val card = MainScreenContent(true, mutableStateOf<Any?>(places), mutableStateOf<Any?>(Coordinates(45.50, -73.57)),
            mutableStateOf<Any?>(false), mutableLongStateOf(now))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).also { plain = it }.setup().get()
        activity.setContent { Column { (card as (ColumnScope, Composer, Int) -> Any?).invoke(this, currentComposer, 0) } }
        ShadowLooper.idleMainLooper(64, TimeUnit.MILLISECONDS)
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        val t = views(activity.window.decorView).filterIsInstance<RootForTest>().single().semanticsOwner
            .getAllSemanticsNodes(mergingEnabled = true).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        assertEquals(listOf("1.1", "2.2", "3.3", "4.4", "5.6", "6.7").map { "$it km away" }, t.filter { it.endsWith("km away") })
        assertEquals(6, t.count { it == "Heavy traffic" })
        assertTrue("Report" !in t)
    }
}
