/*
 * Rebuilds and shows the status rows while holding StatusSupport.refreshLock. Each run records the
 * refresh time and takes a scan snapshot. It gathers permission, listener, region and traffic
 * facts into StatusInputs and builds rows with StatusRows.build. It then passes the rows to
 * StatusDisplay with a flag saying whether the service is probably still alive.
 */
package app.offer

import android.Manifest
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.BatteryExemption
import app.decline.TrafficService
import app.earnings.parse.DriverState
import app.ride.StatusDisplay
import app.status.StatusRows
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.galletia.ridesentinel.service.OfferNotificationListener
import kotlinx.coroutines.sync.withLock

// Rebuilds the status rows from the current permissions and service state.
class StatusRefreshJob(
    private val service: OfferAccessibilityService,
) {
    suspend fun run() {
        // Refreshes are serialized so the rows are never rebuilt concurrently.
        StatusSupport.refreshLock.withLock {
            // One timestamp is used for the recorded refresh time, the region check, the row build
            // and the liveness window, so all of them agree.
            val now = System.currentTimeMillis()
            StatusSupport.lastRefreshMs.set(now)
            val ctx = service.applicationContext
            val snapshot = service.scanInputs()
            val permitted = OfferAccessibilityService.running.value
            val batteryExempt = BatteryExemption.isGranted()
            // Posting counts as allowed only if notifications are enabled and, on API 33 and
            // above, POST_NOTIFICATIONS is also held. If areNotificationsEnabled throws,
            // notifications are treated as disabled.
            val postGranted = if (Build.VERSION.SDK_INT >= 33 &&
                !StatusSupport.isGranted(ctx, Manifest.permission.POST_NOTIFICATIONS)
            ) {
                false
            } else {
                runCatching { NotificationManagerCompat.from(ctx).areNotificationsEnabled() }.getOrDefault(false)
            }
            val listenerBound = OfferNotificationListener.connected.value
            val locationGranted = StatusSupport.isGranted(ctx, Manifest.permission.ACCESS_FINE_LOCATION) ||
                StatusSupport.isGranted(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)
            val serviceEnabled = OfferAccessibilityService.isEnabled()
            val regionBypass = StatusSupport.checkRegion(ctx, snapshot.thresholds.regionCheck, now)
            // A reported traffic problem takes precedence. Otherwise an enabled traffic service
            // shows "traffic_not_configured", and a disabled one shows null.
            val trafficStatus = TrafficService.status.value?.problem
                ?: if (TrafficService.isEnabled(ctx)) "traffic_not_configured" else null
            val offerOnTheGlass = OfferAccessibilityService.offerOnScreen.value
            val lastEventMs = ServicePulse.lastEventMs
            val inputs = StatusInputs(
                permitted, batteryExempt, postGranted, listenerBound, locationGranted,
                serviceEnabled, regionBypass, trafficStatus, offerOnTheGlass, lastEventMs,
            )
            val rows = StatusRows.build(snapshot, inputs, now)
            // Hold "waiting" while the service was heard from in the last 30 s, unless the
            // driver went offline within the last 120 s and no offer is on screen.
            val serviceMayBeAlive = if (!snapshot.dormant && lastEventMs > 0L && now - lastEventMs <= 30_000L) {
                val offline = snapshot.rideState == DriverState.OFFLINE &&
                    now - snapshot.rideStateAtMs <= 120_000L
                offerOnTheGlass || !offline
            } else {
                false
            }
            StatusDisplay.show(ctx, rows, serviceMayBeAlive)
        }
    }
}
