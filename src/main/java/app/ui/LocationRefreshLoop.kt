package app.ui

import androidx.compose.runtime.MutableState
import app.diag.LocationDiagnostics
import app.ride.NearbyScanner
import app.ride.CellParser as NearbyStore
import app.ride.Origin
import com.galletia.ridesentinel.service.LocationService
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Freshness windows measured from the last scan stamp: the short one applies only while
// the flag passed in is still set (the first pass), the long one afterwards and after a
// missing location fix.
private const val FRESHNESS_IDLE_MS = 120_000L  // 2 min
private const val FRESHNESS_TRIP_MS = 20_000L   // 20 s

internal suspend fun runLocationRefreshLoop(
    isRideActive: BooleanRef,
    loading: MutableState<Boolean>,
) {
    // Sleep until the cached scan is stale, then scan once around the current fix.
    while (true) {
        // Waits out what is left of the window from the last stamp, never less than zero. With a
        // 20 s window and a stamp 5 s old it sleeps 15 s; a stale stamp means no wait.
        delay((NearbyStore.cachedAtMs + (if (isRideActive.element) FRESHNESS_TRIP_MS else FRESHNESS_IDLE_MS) - System.currentTimeMillis()).coerceAtLeast(0L))
        // Only the first pass uses the short window.
        isRideActive.element = false
        val fix = LocationService.state.value
        if (fix == null) {
            // With no fix the stamp stays old, so after this 2 min sleep the next wait is zero and
            // the fix is checked again at once.
            delay(FRESHNESS_IDLE_MS)
            continue
        }
        // Stamp the cache before the slow scan, so the next wait is measured from here.
        NearbyStore.cachedAtMs = System.currentTimeMillis()
        val fixAtMs = System.currentTimeMillis()
        val lat = fix.lat; val lng = fix.lng
        // The scan uses the captured lat and lng, so the stored origin matches the point that was
        // scanned.
        val result = withContext(Dispatchers.IO) { NearbyScanner.scan(lat, lng) }
        if (result != null) {
            NearbyStore.cells.value = result
            NearbyStore.lastSnapshot = Origin(lat, lng, fixAtMs)
            loading.value = false
        } else {
            LocationDiagnostics.recordScanMiss(lat, lng)
            // The stamp was already moved forward, so a failed scan is not retried until the long
            // window has passed.
            loading.value = true
        }
    }
}
