package app.ride

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.speed.LocationFix
import app.speed.SpeedLimitTracker
import app.speed.TileStatus
import app.speed.TileStore
import app.speed.Warn
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The road tile under the driver is fetched from the stand-in, stored, and its limit applied. */
@RunWith(RobolectricTestRunner::class)
class TileFetcherTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val lat = 46.8139
    private val lng = -71.2080

    @Test fun theTileUnderTheDriverIsFetchedStoredAndItsLimitWarns() {
        // A 40 km/h street through the point, as the server knows it.
        StandInServer.backend.addRoad("residential", 40, listOf(lat - 0.003 to lng, lat + 0.003 to lng))
        val fix = LocationFix(lat, lng, 20f, 0L, 5f, 0f)
        val now = System.currentTimeMillis()

        val ok = TileFetcher.ensure(context, fix, now) as Ok
        assertEquals(1, ok.ways.size)
        assertTrue(File(context.filesDir, "speed_tiles/${TileStore.tileAt(lat, lng).baseName()}.json").isFile)
        // A fresh tile is not fetched again.
        assertNull(TileFetcher.ensure(context, fix, now + 1_000))
        assertEquals(1, StandInServer.calls("/api/speed/tiles/").size)

        val tiles = TileStore.forContext(context)
        val tracker = SpeedLimitTracker(10, 60, 110)
        val events = (0 until 4).flatMap { s ->
            tracker.update(s * 1000L, LocationFix(lat + s * 0.0001, lng, 20f, s * 1000L, 5f, 0f), false) { tiles.waysAt(it) }.events
        }
        assertEquals(40, (events.single() as Warn).limitKmh)
    }

    @Test fun aTileWithoutRoadsWaitsAnHourBeforeItIsAskedAgain() {
        val fix = LocationFix(lat + 1.0, lng, 20f, 0L, 5f, 0f)
        val now = System.currentTimeMillis()
        assertEquals(TileFailed(TileStatus.NO_DATA), TileFetcher.ensure(context, fix, now))
        assertNull(TileFetcher.ensure(context, fix, now + 60_000))
        assertEquals(1, StandInServer.calls("/api/speed/tiles/").size)
        assertTrue(TileFetcher.ensure(context, fix, now + 3_600_001) is TileFailed)
    }
}
