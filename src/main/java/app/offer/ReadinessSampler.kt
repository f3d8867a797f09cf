/*
 * Each call to sample switches to the IO dispatcher and runs one SampleAction, which gives up at
 * once if another sample holds the lock. A sample reads the licence through isLicensed, which
 * probes at most once per ten minutes with a two-second limit and otherwise uses the cached or
 * traffic-status answer. It then merges device state, the location permission and the service's
 * flows into ScanInputs, evaluates the offer rules and records them with the active flag.
 */
package app.offer

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.decline.TrafficEta
import app.detect.AppUiHelpers
import app.market.RideshareApps
import app.ride.LicenseChecker
import app.ride.LicenseClock
import app.ride.LicenseLogic
import app.ride.ReadinessLog
import app.ui.deviceState
import kotlinx.coroutines.flow.first
import app.telemetry.FailsafeReporter
import com.galletia.ridesentinel.service.OfferAccessibilityService
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Samples readiness inputs that need live checks: the license state (probed
 * at most every 10 minutes) and runtime permissions.
 */
object ReadinessSampler {

    /**
     * Used with tryLock only, so overlapping samples are dropped rather than queued.
     */
    private val sampleLock = Mutex()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + FailsafeReporter("ReadinessSampler"))

    private val sampleStamp = AtomicLong(0L)

    /**
     * Stays null until a probe completes in time; after that the last completed result is reused.
     */
    @Volatile private var cachedLicenseOk: Boolean? = null
    @Volatile private var lastSampleMs: Long = 0L
    private const val SAMPLE_MIN_INTERVAL_MS = 10L * 60_000L // 10 min

    private suspend fun isLicensed(context: Context, force: Boolean, nowMs: Long): Boolean {
        // The stamp is set before probing, so a probe that times out still blocks the next one for
        // ten minutes: a call at t=0 that times out means the next probe waits until t is at least
        // 600,000 ms.
        val shouldSample = force && (nowMs - lastSampleMs >= SAMPLE_MIN_INTERVAL_MS)
        if (shouldSample) {
            lastSampleMs = nowMs
            val fresh = withTimeoutOrNull(2000L) { SdkInitAction(context).invoke() }
            // On timeout the cache keeps its previous value.
            if (fresh != null) cachedLicenseOk = fresh
        }
        cachedLicenseOk?.let { return it }
        // Before any probe result, the licence counts as present unless the traffic status error
        // is exactly license_required; a null status counts as licensed.
        return TrafficEta.status.value?.error != "license_required"
    }

    /**
     * A thrown check counts as not granted.
     */
    private fun hasPermission(context: Context, permission: String): Boolean =
        runCatching {
            ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED
        }.getOrDefault(false)

    suspend fun sample(service: OfferAccessibilityService): Unit =
        withContext(Dispatchers.IO) { SampleAction(service).invoke() }

    /** The licence probe: the stored licence, verified again when due, and whether it entitles now. */
    private class SdkInitAction(private val context: Context) {
        suspend fun invoke(): Boolean {
            // A missing stored licence yields false, which is cached like any other result.
            val state = LicenseChecker(context.applicationContext).fetchLicense() ?: return false
            return LicenseLogic.isEntitled(state, LicenseClock.provider())
        }
    }

    /**
     * One reading of the readiness inputs (the reader's screen state, the settings, the device and
     * the licence), judged by the feature rules and handed to [ReadinessLog]; a sample that comes
     * while another runs is skipped.
     */
    private class SampleAction(private val service: OfferAccessibilityService) {
        suspend fun invoke() {
            if (!sampleLock.tryLock()) return
            try {
                val now = System.currentTimeMillis()
                sampleStamp.set(now)
                val licensed = isLicensed(service, true, now)
                val env = deviceState(service).copy(
                    loaded = licensed,
                    locationOk = hasPermission(service, Manifest.permission.ACCESS_FINE_LOCATION),
                )
                val pkg = service.currentPackage()
                // thresholds().first() suspends until that flow emits once.
                val inputs = ScanInputs(
                    service.thresholds().first(),
                    OfferAccessibilityService.pausedFlag.value,
                    pkg != null && RideshareApps.isSupported(pkg),
                    OfferAccessibilityService.offerOnScreen.value,
                    service.lastOfferTime,
                    OfferAccessibilityService.activeState.value,
                    service.lastEventTime,
                    false,
                    false,
                    0L,
                )
                val readings = AppUiHelpers.evaluateOfferRules(inputs, env, now)
                val active = OfferAccessibilityService.connected.value && !OfferAccessibilityService.pausedFlag.value
                ReadinessLog.record(service, readings, active)
            } finally {
                // Reached only after a successful tryLock, since a failed one returns before the
                // try.
                sampleLock.unlock()
            }
        }
    }
}
