package app.offer

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.decline.TrafficEta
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

    private val sampleLock = Mutex()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + FailsafeReporter("ReadinessSampler"))

    private val sampleStamp = AtomicLong(0L)

    @Volatile private var cachedLicenseOk: Boolean? = null
    @Volatile private var lastSampleMs: Long = 0L
    private const val SAMPLE_MIN_INTERVAL_MS = 10L * 60_000L // 10 min

    private suspend fun isLicensed(context: Context, force: Boolean, nowMs: Long): Boolean {
        // Only forced calls probe, at most once per 10 min.
        val shouldSample = force && (nowMs - lastSampleMs >= SAMPLE_MIN_INTERVAL_MS)
        if (shouldSample) {
            // The stamp is set before the probe, so a timed-out probe still uses up the interval.
            lastSampleMs = nowMs
            val fresh = withTimeoutOrNull(2000L) { SdkInitAction(context).invoke() }
            // A timeout keeps the previous cached answer.
            if (fresh != null) cachedLicenseOk = fresh
        }
        cachedLicenseOk?.let { return it }
        // With no cached answer, the app counts as licensed unless the ETA flow reports
        // "license_required", including when that flow is null.
        return TrafficEta.status.value?.error != "license_required"
    }

    private fun hasPermission(context: Context, permission: String): Boolean =
        runCatching {
            ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED
        }.getOrDefault(false)

    suspend fun sample(service: OfferAccessibilityService): Unit =
        withContext(Dispatchers.IO) { SampleAction(service).invoke() }
}
