/*
 * Turns accept taps and classified driver-state screens into calls on the shared TripTracker, logs
 * the timeline events it returns as RideEvent rows, and turns trip transitions into auto-pull cues
 * for the optional hook. Database work is launched on one scope whose dispatcher runs at most one
 * task at a time, so those writes never run in parallel. Failures in the entry points are handed
 * to FailsafeReporter instead of being thrown to the caller.
 */
package app.ride

import android.content.Context
import app.decline.CancellationParser
import app.decline.OfferAssist
import app.decline.OfferStateTracker
import app.decline.ServiceCue
import app.decline.TimelineEvent
import app.decline.TripTracker
import app.dispatch.EventSink
import app.earnings.parse.DriverState
import app.offer.AutoPullController
import app.offer.OfferCaptureLog
import app.telemetry.ErrorReportingContinuation
import app.telemetry.FailsafeReporter
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Feeds accepts and classified screens into the [TripTracker], logs the resulting timeline
 * events and passes the derived service cues to the optional [hook].
 */
object RideLifecycle {
    @Volatile var sink: EventSink? = null
    /**
     * SupervisorJob keeps one failed background write from cancelling the scope and every later
     * launch.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO.limitedParallelism(1) + ErrorReportingContinuation("RideEventLog"),
    )

    /**
     * Optional hook driven by the service cues that [cueLog] derives from trip transitions.
     */
    @Volatile var hook: AutoPullController? = null
    /**
     * Kept across calls, so it sees each state and result in the order dispatchTripState receives
     * them.
     */
    private val cueLog = OfferStateTracker()

    val store: TripTracker = TripTracker()

    /**
     * Example: flags 0x01 leaves the accept plausible, while 0x10 or 0x11 marks it implausible
     * before TripTracker matches it against the offer shown at offerOnScreenMs.
     */
    fun recordAccept(ctx: Context, hourKey: Long, offerOnScreenMs: Long, flags: Int = 0) {
        val nowMs = System.currentTimeMillis()
        // The accept counts as plausible unless bit 0x10 is set.
        val plausible = (flags and 0x10) == 0
        try {
            val events = store.matchOffer(
                hourKey, offerOnScreenMs, nowMs, plausible,
            )
            dispatchEvents(ctx, events)
        } catch (e: Throwable) {
            FailsafeReporter.reportFailure("ride lifecycle accept", e)
        }
    }

    fun dispatchTripState(ctx: Context, state: DriverState, events: List<String>, nowMs: Long) {
        try {
            // A drive counts as starting only on the pickup screen with a start phrase, and as
            // ending only on the trip screen with an end phrase.
            val startsDrive = state == DriverState.EN_ROUTE_PICKUP && OfferAssist.contains(events, TripTracker.START_PHRASES)
            val endsDrive = state == DriverState.ON_TRIP && OfferAssist.contains(events, TripTracker.END_PHRASES)
            // Comparing completedCount before and after the update tells cueLog whether this
            // update completed a trip.
            val before = store.completedCount
            val result = store.onStateUpdate(state, startsDrive, nowMs, endsDrive, CancellationParser.parseCancellation(events))
            dispatchEvents(ctx, result)
            // The hook is read once into a local, and when it is null cueLog is not consulted at
            // all for this update.
            val hook = hook ?: return
            // Hook failures are reported on their own, after the timeline events have already been
            // dispatched.
            runCatching {
                for (cue in cueLog.transitionOffers(state, result, store.completedCount != before)) {
                    when (cue) {
                        ServiceCue.ENGAGED -> hook.startAutoPull(ctx)
                        ServiceCue.DISENGAGED -> hook.stopAutoPull(ctx)
                        ServiceCue.PANEL_SEEN -> AutoPullController.state.lastTick = nowMs
                        ServiceCue.POSSIBLE -> hook.resumeAutoPull(ctx, nowMs)
                    }
                }
            }.onFailure { FailsafeReporter.reportFailure("car data hook", it) }
        } catch (e: Throwable) {
            FailsafeReporter.reportFailure("ride lifecycle screen", e)
        }
    }

    /**
     * Moves the current trip from [fromPickupMs] to [toPickupMs] and reassigns the events logged
     * for it in the background.
     */
    fun reattribute(ctx: Context, fromPickupMs: Long, toPickupMs: Long, expiresAtMs: Long) {
        try {
            // The pickup time changes only when the current trip still has fromPickupMs, and
            // seenIds is trimmed back to 64 entries by dropping its first one.
            synchronized(store) {
                val trip = store.currentTrip
                if (trip != null && trip.pickupTime == fromPickupMs) {
                    trip.pickupTime = toPickupMs
                    store.seenIds.apply {
                        add(toPickupMs)
                        if (size > 64) remove(first())
                    }
                }
            }
            val appCtx = ctx.applicationContext
            // The background reassignment is launched whether or not the current trip matched.
            scope.launch { RideEventReassigner()(appCtx, toPickupMs, fromPickupMs, expiresAtMs) }
        } catch (e: Throwable) {
            FailsafeReporter.reportFailure("ride lifecycle reattribute", e)
        }
    }

    /** Moves the ride events of offer [oldId] stamped at or after [sinceMs] to [newId], in the background. */
    fun reroute(ctx: Context, oldId: Long, newId: Long, sinceMs: Long) {
        val appCtx = ctx.applicationContext
        scope.launch { AppDb.get(appCtx).rideEventDao().reassign(oldId, newId, sinceMs) }
    }

    fun dispatchEvents(ctx: Context, result: List<TimelineEvent>) {
        if (result.isEmpty()) return
        val appCtx = ctx.applicationContext
        val snaps = result.map {
            RideEvent(0, it.atMs, it.kind.name, it.offerId, it.rideKey)
        }

        // onlineAt is the time of the first ONLINE event in the batch, or null when there is none.
        val onlineAt = result.firstOrNull { it.kind == EventType.ONLINE }?.atMs
        for (e in result) {
            if (e.kind != EventType.CANCELLED_BY_RIDER && e.kind != EventType.CANCELLED_BY_DRIVER) continue
            val party = if (e.kind == EventType.CANCELLED_BY_DRIVER) "DRIVER" else "RIDER"
            // Computed over the whole batch, so every cancel cue in it reports the same fee flag.
            val fee = result.any { it.kind == EventType.CANCELLED && it.cancelFee != null }
            OfferCaptureLog.log("ride: cancel cue $party fee=${if (fee) "yes" else "no"}")
        }

        scope.launch {
            // An ArrayList copy of the snapshots is handed to the logger.
            RideEventLogger.record(appCtx, onlineAt, result, ArrayList(snaps))
        }
    }
}
