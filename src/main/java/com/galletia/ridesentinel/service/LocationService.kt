package com.galletia.ridesentinel.service

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import app.offer.SpeedAlerts
import app.offer.SpeedConfig
import app.offer.SpeedWarningCoroutine
import app.offer.SpeedWatchOffJob
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.model.TrackerUpdate
import app.speed.EpisodeClosed
import app.speed.LocationFix
import app.speed.SpeedLimitTracker
import app.speed.TierProfile
import app.speed.TileStore
import app.ride.TileFetcher
import app.speed.Warn
import com.galletia.ridesentinel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Foreground location service: publishes the newest GPS fix and, while speed warnings are on,
 * runs every fix and a one-second tick through [SpeedLimitTracker] against the cached road tiles
 * (the tile under each fix fetched by [TileFetcher] when it is missing or old).
 * Warnings go to [SpeedWarningCoroutine]; finished episodes to [SpeedAlerts].
 */
class LocationService : Service(), LocationListener {

    companion object {
        const val CHANNEL_ID = "ridesentinel_location"
        const val NOTIFICATION_ID = 4470
        private const val FIX_INTERVAL_MS = 1000L
        private const val TICK_MS = 1000L

        /** The newest fix while the service runs; null before the first one. */
        @JvmField
        val liveLocation = MutableStateFlow<LocationFix?>(null)

        // The callers read the same fix under these names.
        val state: StateFlow<LocationFix?> get() = liveLocation
        val sharedState: StateFlow<LocationFix?> get() = liveLocation
        val locationState: StateFlow<LocationFix?> get() = liveLocation

        /**
         * Shows [update]'s speed and hands on its events: a warning to [SpeedWarningCoroutine], a
         * finished episode to [SpeedAlerts].
         */
        fun publish(context: Context, update: TrackerUpdate, config: SpeedConfig) {
            SpeedLimitTracker.current.value = update.display
            for (event in update.events) {
                when (event) {
                    is Warn -> SpeedWarningCoroutine(context, event, config)
                    is EpisodeClosed -> SpeedAlerts.notifySpeedEpisode(context, event.episode)
                }
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private lateinit var tiles: TileStore
    private var settings: Thresholds? = null
    private var tracker: SpeedLimitTracker? = null
    private var profile: TierProfile? = null

    private val tick = object : Runnable {
        override fun run() {
            track(null)
            handler.postDelayed(this, TICK_MS)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        tiles = TileStore.forContext(this)
        startInForeground()
        requestFixes()
        scope.launch {
            SettingsRepository(applicationContext).settings.collect { applySettings(it) }
        }
        handler.postDelayed(tick, TICK_MS)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        runCatching { getSystemService(LocationManager::class.java)?.removeUpdates(this) }
        stopWatching()
        scope.cancel()
        super.onDestroy()
    }

    private fun startInForeground() {
        val manager = getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.location_channel), NotificationManager.IMPORTANCE_LOW)
        )
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notice(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
    }

    /** The ongoing notice: "Watching your speed" only while the watch runs, else that the location is in use. */
    private fun notice() = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(getString(if (tracker != null) R.string.location_notice else R.string.location_notice_idle))
        .setOngoing(true)
        .build()

    /** GPS fixes once a second, delivered on the main thread; nothing without the permission. */
    private fun requestFixes() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        val manager = getSystemService(LocationManager::class.java) ?: return
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, FIX_INTERVAL_MS, 0f, this, Looper.getMainLooper())
    }

    override fun onLocationChanged(location: Location) {
        val fix = LocationFix(
            lat = location.latitude,
            lng = location.longitude,
            speedMps = if (location.hasSpeed()) location.speed else null,
            timeMs = location.time,
            accuracyM = if (location.hasAccuracy()) location.accuracy else null,
            bearingDeg = if (location.hasBearing()) location.bearing else null,
        )
        liveLocation.value = fix
        track(fix)
    }

    /** A new margin or default limit starts a new tracker; turning warnings off ends the watch. */
    private fun applySettings(t: Thresholds) {
        settings = t
        val wanted = TierProfile(t.speedMarginKmh, t.speedCityKmh, t.speedHighwayKmh)
        val watching = tracker != null
        if (!t.speedWarnings) {
            stopWatching()
        } else if (tracker == null || profile != wanted) {
            stopWatching()
            tracker = SpeedLimitTracker(wanted.marginKmh, wanted.cityKmh, wanted.highwayKmh)
            profile = wanted
        }
        if (watching != (tracker != null)) getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, notice())
    }

    private fun track(fix: LocationFix?) {
        val t = settings ?: return
        val current = tracker ?: return
        // The road tile under the driver, fetched when it is missing or old (TileFetcher paces it).
        if (fix != null) scope.launch(Dispatchers.IO) { TileFetcher.ensure(applicationContext, fix, System.currentTimeMillis()) }
        val offerVisible = OfferAccessibilityService.offerOnScreen.value
        val update = current.update(System.currentTimeMillis(), fix, offerVisible) { tiles.waysAt(it) }
        publish(this, update, SpeedConfig(t.region().isMiles()))
    }

    /** Closes the open episode (recorded like any other) and clears the shown speed. */
    private fun stopWatching() {
        val current = tracker ?: return
        tracker = null
        profile = null
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = SpeedWatchOffJob(current, applicationContext, null) as suspend CoroutineScope.() -> Unit)
    }
}
