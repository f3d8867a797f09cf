package app.ride

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.automation.AutomationHistory
import app.automation.StopReason
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.galletia.ridesentinel.work.LicenseVerifyWorker
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/** The licence truth for the app. Volatile last-good state, a single
 *  synchronized application path, and the read-only UI flow. */
object LicenseManager : FeatureAccess {
    @Volatile
    var current: LicenseState = LicenseState()
        private set

    private val stateFlow = MutableStateFlow(
        LicenseSnapshot(LicenseState(), false, false)
    )
    val stateObservable = stateFlow.asStateFlow()

    // Set by the refresh loop after each round.
    @Volatile var alertsEnabled: Boolean = false
    @Volatile private var lastAlertTime: Long = 0L

    // Last verify-worker decision; null until the first one.
    @Volatile private var armedState: Boolean? = null

    val started = AtomicBoolean(false)
    @Volatile var initialized = false
    var scope: CoroutineScope? = null

    private var pastDueJob: Job? = null
    private var noticeJob: Job? = null

    /** Replace-if-winner: a candidate with an older writeSeq than the current
     *  state is dropped whole, otherwise it is adopted as one unit. */
    fun adopt(incoming: LicenseState) = synchronized(this) {
        // An equal writeSeq replaces the held state, so a re-read of the same round is adopted.
        current = if (incoming.writeSeq < current.writeSeq) current else incoming
    }

    /** Pushes the current state to every read-only consumer, stops automation and
     *  notes the loss when the licence is inactive, updates the premium notice and
     *  the verify worker, and re-arms the due-time timers. Does nothing before init. */
    fun publish(context: Context) {
        synchronized(this) {
            // Until init, the flow keeps loaded false, so awaitLoaded runs into its timeout.
            if (!initialized) return
            val s = current
            AppSupport.alternateInstance.syncState(context, s)
            val clock = LicenseClock.provider()
            val active = LicenseLogic.isEntitled(s, clock)
            // loaded = true here is what awaitLoaded waits for.
            stateFlow.value = LicenseSnapshot(s, active, true)
            if (!active && OfferAccessibilityService.automationActive.value) {
                OfferAccessibilityService.stopAutomation(
                    context.getString(R.string.automation_lost_licence),
                    StopReason.LICENCE
                )
            }
            // Recorded on every inactive publish, whether or not automation was running.
            if (!active) {
                AutomationHistory.record(StopReason.LICENCE, clock)
            }
            try {
                // alertsEnabled doubles as the accessibilityIntact argument, so the notice is left
                // alone until the refresh loop finishes a round.
                PremiumNotice.updatePremiumState(context, active, alertsEnabled)
            } catch (e: Throwable) {
                // the notice is best effort
            }
            scheduleVerifyWorker(context, s)

            val nowMs = System.currentTimeMillis()
            if (alertsEnabled && LicenseLogic.isLapsed(s, clock) &&
                !s.key.isBlank() &&
                nowMs - lastAlertTime > 600_000L
            ) {
                // Set before the launch, so a failed send or a null scope still starts the
                // ten-minute wait.
                lastAlertTime = nowMs
                scope?.launch(Dispatchers.IO) {
                    PushIdle.send(context)
                }
            }

            pastDueJob?.cancel()
            // Target one hour before the past-due time, else the past-due time itself.
            val pastDueDue =
                if (LicenseLogic.statusOf(s) == LicenseStatus.PAST_DUE) {
                    LicenseLogic.paidUntilMillis(s)?.let { pd ->
                        val now = clock.trustedNowMs()
                        (pd - 3_600_000L - now).takeIf { it > 0L } ?: (pd - now).takeIf { it > 0L }
                    }
                } else null
            if (pastDueDue != null) {
                pastDueJob = scope?.launch(Dispatchers.IO) {
                    // The re-publish cancels and re-arms both timers under the same lock.
                    delay(pastDueDue)
                    publish(context)
                }
            }

            noticeJob?.cancel()
            val noticeDue = LicenseLogic.reminderDelayMillis(s, clock)
            if (noticeDue != null) {
                noticeJob = scope?.launch(Dispatchers.IO) {
                    delay(noticeDue)
                    publish(context)
                }
            }
        }
    }

    /** Starts the licence machinery once per process on [scope]: marks the manager initialized,
     *  then runs the startup read and hourly refresh ([LicenseCheckAction]) and the once-a-minute
     *  clock sync ([PeriodicNoticeJob]). */
    fun start(context: Context, scope: CoroutineScope) {
        if (!started.compareAndSet(false, true)) return
        this.scope = scope
        initialized = true
        val app = context.applicationContext
        scope.launch(Dispatchers.IO) { LicenseCheckAction(app, LicenseChecker(app)).run(this) }
        scope.launch(Dispatchers.IO) { PeriodicNoticeJob(app).run(this) }
    }

    /** Waits up to 5 s for the first published state. */
    suspend fun awaitLoaded() {
        // Times out quietly. Callers go on even if nothing has loaded.
        withTimeoutOrNull(5_000L) { stateObservable.first { it.loaded } }
    }

    /** [awaitLoaded], under the name the auto-tune worker calls. */
    suspend fun waitForStartup() = awaitLoaded()

    /** Arms the periodic verify worker while a key is present or unreadable and
     *  cancels it otherwise; only acts when that decision changes. */
    fun scheduleVerifyWorker(context: Context, s: LicenseState) {
        val wantWorker = !s.key.isBlank() || s.keyUnreadable
        // Held only in memory, so the first call after start always enqueues or cancels. KEEP
        // leaves an existing schedule unchanged.
        if (armedState == wantWorker) return
        armedState = wantWorker
        runCatching {
            if (wantWorker) {
                // Every 6 h, and only while a network is connected.
                val request = PeriodicWorkRequestBuilder<LicenseVerifyWorker>(6L, TimeUnit.HOURS)
                    .setConstraints(
                        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                    )
                    .build()
                WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork("rs_license_verify", ExistingPeriodicWorkPolicy.KEEP, request)
            } else {
                WorkManager.getInstance(context).cancelUniqueWork("rs_license_verify")
            }
        }
    }

    /** [FeatureAccess] implementation — pure decisions delegated to [LicenseLogic]. */
    override fun isFeatureEnabled(feature: Feature): Boolean =
        LicenseLogic.isFeatureEnabled(feature, current, LicenseClock.provider())
}
