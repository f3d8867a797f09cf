package app.decline

import app.earnings.parse.DriverState
import app.ride.EventType

/**
 * Turns observed [DriverState]s into [TimelineEvent]s and links accepted offers
 * to the trips they started.
 */
class TripTracker {

    companion object {
        val START_PHRASES = listOf(
            "start trip", "start uberx", "start ride", "waiting for", "arrived", "rider notified",
            // fr
            "commencer la course", "démarrer la course", "demarrer la course", "en attente de",
        )
        val END_PHRASES = listOf(
            "end trip", "complete trip", "slide to end", "swipe to end",
            // fr / es / pt / de
            "terminer la course", "glisser pour terminer", "fin de la course", "finalizar viaje", "finalizar viagem",
            "fahrt beenden",
        )

        private const val POST_DROP_GRACE_MS = 180_000L
        private const val MATCH_GRACE_MS = 60_000L
        private const val MAX_SEEN_IDS = 64
        private const val MAX_OFFER_AGE_MS = 15 * 60_000L
        private const val MAX_TRIP_LINK_AGE_MS = 30 * 60_000L
        // How long a trip may sit idle before it is closed.
        private const val TRANSIENT_IDLE_WINDOW_MS = 45_000L
        private const val MAX_OPEN_TRIPS = 4
    }

    @Volatile var completedCount: Int = 0; private set
    val seenIds = LinkedHashSet<Long>()
    var currentTrip: ActiveTrip? = null
    private val recentTrips = ArrayDeque<ActiveTrip>()
    private val pendingOffers = ArrayDeque<OfferPoint>()
    private var lastMode: DriverState? = null
    private var lastAcceptedMs: Long = Long.MIN_VALUE
    private var stopSinceMs: Long? = null // when an open trip went idle or offline
    /** Last reported online state (null = unknown); [EventType.ONLINE]/OFFLINE
     *  are emitted on transitions. */
    private var wasOnline: Boolean? = null
    /** Newest timestamp seen on any processed state; starts at half of
     *  [Long.MIN_VALUE] so the first gap computation cannot overflow. */
    private var lastTimeMs: Long = Long.MIN_VALUE / 2

    /** Links an accepted offer to a matching trip. Returns that trip's held
     *  events, or an ACCEPTED event when no trip matches; nothing for an offer
     *  already seen. */
    @Synchronized
    fun matchOffer(offerId: Long, timeMs: Long, nowMs: Long, activeTrip: Boolean): List<TimelineEvent> {
        if (!seenIds.add(offerId)) return emptyList()
        // LinkedHashSet keeps insertion order, so the oldest id is evicted first.
        if (seenIds.size > MAX_SEEN_IDS) seenIds.remove(seenIds.first())
        // Pruned from the front only; a trip without dropoffTime counts as fresh and stops the
        // pruning.
        while (recentTrips.isNotEmpty() &&
            nowMs - (recentTrips.first().dropoffTime ?: nowMs) > MAX_TRIP_LINK_AGE_MS) {
            recentTrips.removeFirst()
        }
        // With an open trip, only trips activated up to 15 minutes after the offer qualify;
        // otherwise there is no upper bound.
        val deadline = if (activeTrip) timeMs + MAX_OFFER_AGE_MS else Long.MAX_VALUE
        // For timeMs = 1_000_000 with an active trip, activateAtMs must fall in
        // 940_000..1_900_000.
        fun accepted(it: ActiveTrip) = it.activateAtMs in (timeMs - MATCH_GRACE_MS)..deadline
        // The open trip wins over kept trips; among kept trips the newest match is taken.
        val trip = currentTrip?.takeIf { it.pickupTime == null && accepted(it) }
            ?: recentTrips.lastOrNull(::accepted)
        if (trip != null) {
            trip.pickupTime = offerId
            val events = trip.stopList.map {
                TimelineEvent(it.kind, it.atMs, offerId, it.rideKey, it.cancelFee)
            }
            // Held events are released once; removing the trip stops a second offer claiming it.
            trip.stopList.clear()
            recentTrips.remove(trip)
            return events
        }
        pendingOffers.removeAll { nowMs - it.acceptedMs > MAX_OFFER_AGE_MS }
        // Always true without an open trip; with one, only within 15 minutes of the offer time.
        if (nowMs <= deadline) {
            pendingOffers.addLast(OfferPoint(
                id = offerId,
                acceptedMs = timeMs,
                // Without an open trip, the post-drop window starts now.
                postDropAtMs = if (currentTrip == null) nowMs + POST_DROP_GRACE_MS else null,
                endsAtMs = deadline,
            ))
            // At most four offers wait; the oldest is dropped first.
            while (pendingOffers.size > MAX_OPEN_TRIPS) pendingOffers.removeFirst()
        }
        return listOf(TimelineEvent(EventType.ACCEPTED, nowMs, offerId, null, null))
    }

    /** Emits [kind] at once when the trip's offer is known, otherwise holds it
     *  on the trip until the offer is matched. */
    fun emitEvent(trip: ActiveTrip, kind: EventType, atMs: Long, out: ArrayList<TimelineEvent>,
        cancelFee: Double? = null) {
        val event = TimelineEvent(kind, atMs, trip.pickupTime, trip.activateAtMs, cancelFee)
        // Held events carry a null offer id; matchOffer rebuilds them with the matched id.
        if (trip.pickupTime != null) out.add(event) else trip.stopList.add(event)
    }

    /** Closes the open trip; a trip without a matched offer is kept for later matching. */
    fun endTrip(
        trip: ActiveTrip, kind: EventType, atMs: Long, nowMs: Long,
        out: ArrayList<TimelineEvent>,
        cancelFee: Double? = null,
    ) {
        if (kind == EventType.TRIP_COMPLETED) completedCount++
        emitEvent(trip, kind, atMs, out, cancelFee)
        currentTrip = null
        stopSinceMs = null
        // Closing any trip starts the post-drop window for every waiting offer that had none.
        pendingOffers.forEach { point ->
            if (point.postDropAtMs == null) point.postDropAtMs = nowMs + POST_DROP_GRACE_MS
        }
        // Only unmatched trips are kept, at most four, so a later offer can still claim them.
        if (trip.pickupTime == null) {
            trip.dropoffTime = nowMs
            recentTrips.addLast(trip)
            while (recentTrips.size > MAX_OPEN_TRIPS) recentTrips.removeFirst()
        }
    }

    fun cancelTrip(atMs: Long, nowMs: Long, out: ArrayList<TimelineEvent>) {
        currentTrip?.let { trip ->
            // A trip already riding to its drop-off completed rather than cancelled.
            if (trip.leg == TripLeg.ON_TRIP) {
                endTrip(trip, EventType.TRIP_COMPLETED, atMs, nowMs, out)
            } else {
                endTrip(trip, EventType.CANCELLED, atMs, nowMs, out, cancelFee = trip.fare)
                trip.outcome?.let {
                    val who = if (it == PendingWindow.DRIVER) EventType.CANCELLED_BY_DRIVER
                              else EventType.CANCELLED_BY_RIDER
                    // Emitted after endTrip, so on an unmatched trip it is held with the trip in
                    // recentTrips.
                    emitEvent(trip, who, atMs, out)
                }
            }
        }
    }

    /** Emits ONLINE unless the driver is already known to be online. */
    fun emitOnline(atMs: Long, out: ArrayList<TimelineEvent>) {
        if (wasOnline != true) out.add(TimelineEvent(EventType.ONLINE, atMs, null, null, null))
        wasOnline = true
    }

    /** Observes [state] at [nowMs] and returns the boundary events it produces.
     *  [atPickup] marks the pickup screen; [phaseStarted] confirms a trip start. */
    @Synchronized
    fun onStateUpdate(
        state: DriverState,
        atPickup: Boolean,
        nowMs: Long,
        phaseStarted: Boolean = false,
        refresh: RawSnapshot? = null,
    ): ArrayList<TimelineEvent> {
        // The first call always counts as a change, since lastMode starts null.
        val changed = state != lastMode
        lastMode = state
        val out = ArrayList<TimelineEvent>()
        // After a gap of more than 30 minutes with no trip in progress, the
        // online state is unknown again.
        val elapsed = nowMs - lastTimeMs
        // Also applies when the open trip has already gone idle.
        if (elapsed > 30 * 60_000L && (currentTrip == null || stopSinceMs != null)) wasOnline = null
        lastTimeMs = nowMs
        if (refresh != null) {
            val trip = currentTrip
            if (trip != null) {
                // A driver-side cancellation is never overridden.
                if (refresh.outcome != null && trip.outcome != PendingWindow.DRIVER) trip.outcome = refresh.outcome
                // The fare only grows; a missing fare counts as 0.0.
                refresh.fare?.let { trip.fare = maxOf(trip.fare ?: 0.0, it.toDouble()) }
            }
        }

        // Decide a trip that stopped once the idle window expires.
        val since = stopSinceMs
        val trip = currentTrip
        if (trip != null && since != null) {
            when (state) {
                // Resumed drop-off after a stop closes the trip, dated from when it stopped.
                DriverState.EN_ROUTE_DROPOFF ->
                    cancelTrip(since, nowMs, out)
                DriverState.EN_ROUTE_PICKUP, DriverState.ON_TRIP, DriverState.AT_PICKUP -> {
                    // Back to driving within the window: forget the stop, unless
                    // a pickup leg belongs to an offer accepted after this trip began.
                    val onTrip = state == DriverState.EN_ROUTE_PICKUP && tripPending(trip)
                    // Stop at 100_000, driving again at 130_000: 30 s is inside the window, so the
                    // stop is forgotten.
                    if (nowMs - since < TRANSIENT_IDLE_WINDOW_MS && !onTrip) {
                        stopSinceMs = null
                    } else {
                        cancelTrip(since, nowMs, out)
                    }
                }
                DriverState.IDLE_ONLINE, DriverState.OFFLINE -> {
                    // Still idle or offline: the trip is closed only after the full 45 s window.
                    if (nowMs - since >= TRANSIENT_IDLE_WINDOW_MS) cancelTrip(since, nowMs, out)
                }
                DriverState.UNKNOWN, DriverState.OFFER -> Unit
            }
        }

        val current = currentTrip
        // A confirmed trip start on the change to ON_TRIP starts the trip at once.
        if (changed &&
            phaseStarted &&
            state == DriverState.ON_TRIP &&
            current != null) {
            if (current.leg != TripLeg.ON_TRIP) {
                current.leg = TripLeg.ON_TRIP
                emitEvent(current, EventType.TRIP_STARTED, nowMs, out)
                // The early return skips the second-sighting handling below for this update.
                return out
            }
        }

        // Other transitions act only once the new state is seen again.
        if (changed) return out

        when (state) {
            DriverState.EN_ROUTE_DROPOFF, DriverState.AT_PICKUP, DriverState.UNKNOWN, DriverState.OFFER -> Unit
            DriverState.EN_ROUTE_PICKUP -> {
                emitOnline(nowMs, out)
                // Accepting a new ride while riding completes the current trip first.
                val riding = current?.takeIf { it.leg == TripLeg.ON_TRIP }
                riding?.let { endTrip(it, EventType.TRIP_COMPLETED, nowMs, nowMs, out) }
                // A trip that was riding is replaced by a new one; otherwise the open trip
                // continues.
                val trip = (if (riding == null) current else null) ?: startTrip(nowMs, out)
                // PICKUP is emitted once, only from the pickup leg.
                if (atPickup && trip.leg == TripLeg.PICKUP_LEG) {
                    trip.leg = TripLeg.AT_PICKUP
                    emitEvent(trip, EventType.PICKUP, nowMs, out)
                }
            }
            DriverState.ON_TRIP -> {
                emitOnline(nowMs, out)
                val trip = current ?: startTrip(nowMs, out)
                if (trip.leg != TripLeg.ON_TRIP) {
                    trip.leg = TripLeg.ON_TRIP
                    emitEvent(trip, EventType.TRIP_STARTED, nowMs, out)
                }
            }
            DriverState.IDLE_ONLINE, DriverState.OFFLINE -> {
                // Only the first idle moment is kept, so the window runs from the original stop.
                if (current != null && stopSinceMs == null) stopSinceMs = nowMs
                if (state == DriverState.IDLE_ONLINE) emitOnline(nowMs, out)
                else { // OFFLINE: report it only on the online->offline transition
                    if (wasOnline == true) out.add(TimelineEvent(EventType.OFFLINE, nowMs, null, null, null))
                    wasOnline = false
                }
            }
        }

        return out
    }

    // An offer accepted after this trip began that no drop-off has released yet.
    private fun tripPending(trip: ActiveTrip): Boolean =
        pendingOffers.any { it.postDropAtMs == null && it.acceptedMs > trip.activateAtMs }

    fun startTrip(nowMs: Long, out: ArrayList<TimelineEvent>): ActiveTrip {
        pendingOffers.removeAll { nowMs - it.acceptedMs > MAX_OFFER_AGE_MS }
        val trip = ActiveTrip(nowMs)
        val carried = lastAcceptedMs
        // Link the first offer accepted since the previous trip start, no later
        // than a minute from now and not yet expired.
        pendingOffers.firstOrNull {
            // Offers accepted before the previous trip start are skipped; offers up to one minute
            // ahead still link.
            it.acceptedMs >= carried && it.acceptedMs <= nowMs + MATCH_GRACE_MS && nowMs <= it.endsAtMs
        }?.let {
            trip.pickupTime = it.id
            pendingOffers.remove(it)
        }
        currentTrip = trip
        // The next trip links only offers accepted at or after this start.
        lastAcceptedMs = nowMs
        stopSinceMs = null
        // Emitted at once when an offer was linked, otherwise held until matchOffer.
        emitEvent(trip, EventType.ACCEPTED, nowMs, out)
        return trip
    }
}
