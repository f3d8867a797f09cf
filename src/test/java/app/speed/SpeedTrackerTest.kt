package app.speed

import androidx.test.core.app.ApplicationProvider
import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.offer.SpeedConfig
import app.offer.WarningNotifier
import app.ride.SettingsRepository
import kotlinx.coroutines.runBlocking
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.service.LocationService
import app.ride.saveJsonFile
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Rules of the speed tracker over a road tile written in the code's own tile format. */
@RunWith(RobolectricTestRunner::class)
class SpeedTrackerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // A straight north-south residential street (limit 50) through the test point.
    private val lat = 45.5017
    private val lng = -73.5673

    private fun writeTile(kmh: Any?, roadClass: String = "residential"): TileStore {
        val namer = TileStore.tileAt(lat, lng)
        val way = JSONObject().put("c", roadClass).put("kmh", kmh ?: JSONObject.NULL)
            .put("p", JSONArray().put(JSONArray().put(lat - 0.01).put(lng)).put(JSONArray().put(lat + 0.01).put(lng)))
        val tile = JSONObject().put("z", 14).put("x", namer.tileX).put("y", namer.tileY).put("ways", JSONArray().put(way))
        saveJsonFile(File(context.filesDir, "speed_tiles"), namer, TileCodec.toJsonString(tile, 1L, false))
        return TileStore.forContext(context)
    }

    /** One fix a second at [kmh] heading north; returns every event. */
    private fun drive(tracker: SpeedLimitTracker, tiles: TileStore, fromS: Int, seconds: Int, kmh: Double): List<SpeedEvent> =
        (fromS until fromS + seconds).flatMap { s ->
            val fix = LocationFix(lat + s * 0.0001, lng, (kmh / 3.6).toFloat(), s * 1000L, 5f, 0f)
            tracker.update(s * 1000L, fix, false) { tiles.waysAt(it) }.events
        }

    @Test fun overTheTileLimitWarnsAfterThreeSecondsAndFiveSecondsUnderEndTheEpisode() {
        val tiles = writeTile(50)
        val tracker = SpeedLimitTracker(10, 60, 110)
        val over = drive(tracker, tiles, 0, 4, 72.0)
        val warn = over.single() as Warn
        assertEquals(Warn(72, 50, 22, false), warn)
        val under = drive(tracker, tiles, 4, 6, 40.0)
        val episode = (under.single() as EpisodeClosed).episode
        assertEquals(SpeedEpisode(3000L, 3000L, 22, "residential", false), episode)
    }

    private fun episodeRows(): List<String> =
        AppDb.get(context).openHelper.readableDatabase.query("SELECT maxOverKmh, roadClass, usedFallback FROM speed_episodes").use { c ->
            generateSequence { if (c.moveToNext()) "${c.getInt(0)} ${c.getString(1)} ${c.getInt(2)}" else null }.toList()
        }

    /** What the location service hands on, a heads-up warning and the finished episode's row. */
    @Test fun theServicePostsTheWarningAndStoresTheFinishedEpisode() {
        val tiles = writeTile(50)
        val tracker = SpeedLimitTracker(10, 60, 110)
        for (s in 0 until 10) {
            val kmh = if (s < 4) 72.0 else 40.0
            val fix = LocationFix(lat + s * 0.0001, lng, (kmh / 3.6).toFloat(), s * 1000L, 5f, 0f)
            LocationService.publish(context, tracker.update(s * 1000L, fix, false) { tiles.waysAt(it) }, SpeedConfig(false))
        }
        // No accessibility overlay is running, so the warning goes out as a heads-up notification.
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(WarningNotifier.NOTIFICATION_ID)
        assertEquals(WarningNotifier.CHANNEL_ALERT, posted.channelId)
        assertEquals("72 km/h, limit 50", posted.extras.getCharSequence("android.text").toString())
        repeat(100) { if (episodeRows().isEmpty()) Thread.sleep(20) }
        assertEquals(listOf("22 residential 0"), episodeRows())
    }

    /** The service as Android starts it: fixes are published; without the licence no speed watch runs. */
    @Test fun theStartedServicePublishesFixesAndTheLicenceGateKeepsTheWatchOff() {
        writeTile(50)
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The driver's own switch is on; the licence gate decides.
        runBlocking { SettingsRepository(context).collectSettings { it.copy(speedWarnings = true) } }
        val service = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1).get()
        assertEquals(LocationService.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)
        // No watch runs, so the notice does not claim one.
        assertEquals("Using your location", shadowOf(service).lastForegroundNotification.extras.getCharSequence("android.title").toString())
        val manager = context.getSystemService(LocationManager::class.java)
        for (s in 0 until 6) {
            val location = Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat + s * 0.0001; longitude = lng; speed = 25f; accuracy = 5f
                time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
            }
            shadowOf(manager).simulateLocation(location)
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        }
        assertEquals(lat + 0.0005, LocationService.liveLocation.value!!.lat, 1e-9)
        // 90 km/h on a 50 street, but SPEED_WARNINGS is locked: no warning, no episode.
        assertNull(shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(WarningNotifier.NOTIFICATION_ID))
        assertTrue(episodeRows().isEmpty())
        service.onDestroy()
        ShadowLooper.idleMainLooper()
    }

    @Test fun withinTheMarginNothingIsRaised() {
        val tiles = writeTile(50)
        val tracker = SpeedLimitTracker(10, 60, 110)
        // 60 km/h is over 50 but within the 10 km/h margin.
        assertTrue(drive(tracker, tiles, 0, 8, 60.0).isEmpty())
    }

    @Test fun anUntaggedWayFallsBackToTheDefaultLimitAndMarksTheWarning() {
        val tiles = writeTile(null)
        val tracker = SpeedLimitTracker(10, 60, 110)
        val before = tracker.update(0L, LocationFix(lat, lng, 20f, 0L, 5f, 0f), false) { tiles.waysAt(it) }
        // No offer on screen: the highway default (110) is the limit, flagged as a default.
        assertEquals(DisplaySpeed(72, SpeedLevel.NORMAL, 110, true), before.display)
        val warn = drive(tracker, tiles, 1, 4, 130.0).filterIsInstance<Warn>().single()
        assertTrue(warn.fallback)
        assertEquals(110, warn.limitKmh)
    }

    @Test fun aTileStoredForAnotherPlaceIsNotRead() {
        val namer = TileStore.tileAt(lat, lng)
        val tile = JSONObject().put("z", 14).put("x", namer.tileX + 1).put("y", namer.tileY).put("ways", JSONArray())
        saveJsonFile(File(context.filesDir, "speed_tiles"), namer, TileCodec.toJsonString(tile, 1L, false))
        assertTrue(TileStore.forContext(context).waysAt(LocationFix(lat, lng, null, 0L, null, null)).isEmpty())
        assertNull(TileCodec.parseDiskTile("{\"v\":2}", namer))
    }
}
