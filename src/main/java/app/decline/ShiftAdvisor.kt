package app.decline

import app.ride.DepartureStatus
import app.decline.OfferEntry
import app.ride.Thresholds
import app.ui.DateRange

/** A gap longer than this between two offers ends a run of offers. */
private const val SHIFT_GAP_MS = 10_800_000L

/**
 * Turns one session's offer log into a summary and a recommendation.
 */
object ShiftAdvisor {
    /** Decisions that were only observed or suggested; such offers count as ignored. */
    val IGNORED_REASONS = setOf(
        "DRY_RUN_WOULD_ACCEPT",
        "SUGGESTED_ACCEPT",
        "ACTION_UNCONFIRMED",
        "LEGACY_ACCEPT_UNVERIFIED",
        "EXCEPTION_YOUR_CALL",
        "AUTO_ACCEPT_OBSERVED",
        "AUTO_REJECT_OBSERVED",
    )

    fun buildShiftSummary(
        shift: List<OfferEntry>,
        t: Thresholds,
        achieved: LinkedHashMap<String, DepartureStatus>,   // trip → departure status
        costPerKm: Double,
    ): ShiftSummary {
        if (shift.isEmpty()) {
            // An empty session gets NO_DATA and null rates and times; this also keeps the minOf
            // and maxOf calls below from running on an empty list.
            return ShiftSummary(0, 0, 0, 0, null, null, 0, 0.0, 0.0, 0, Recommendation.NO_DATA, null, null, 0.0, null)
        }

        val taken = mutableListOf<OfferEntry>()
        val passed = mutableListOf<OfferEntry>()
        var ignored = 0
        for (o in shift) {
            val picked = effectiveAnswer(o.driverOutcome, achieved[o.trip])
            when {
                // Order sets precedence: a taken offer counts as taken whatever its decision, and
                // an explicit PASSED answer wins over an ignored decision.
                isTaken(o.decision, picked) -> taken += o
                picked == "PASSED" -> passed += o
                o.decision in IGNORED_REASONS -> ignored++
                // Offers seen while the engine was disabled count only towards the total.
                o.decision == "ENGINE_DISABLED" -> Unit
                else -> passed += o
            }
        }

        // Blended rate: everything taken, pickup included, per hour of pickup and trip time.
        val blendedMins = taken.sumOf { (it.pickupMins + it.tripMins).coerceAtLeast(0) }
        // Example: fares of 30 over 45 blended minutes give 30 / 45 * 60 = 40 per hour; null when
        // nothing taken has minutes.
        val before = if (blendedMins > 0) taken.sumOf { it.fare } / blendedMins * 60.0 else null

        // Only trips with a reconcile time, an actual fare and positive actual minutes count, so
        // realMins is above zero whenever this list is non-empty.
        val reconciled = taken.filter { it.reconciledAtMs != null && it.actualFare != null && (it.actualMins ?: 0) > 0 }
        val realMins = reconciled.sumOf { it.actualMins ?: 0 }.toDouble()

        val after = if (realMins > 0) {
            reconciled.sumOf { (it.actualFare ?: 0.0) + (it.actualTip ?: 0.0) } / realMins * 60.0
        } else null

        // Cost: the given cost scaled by the share of the session spent on reconciled trips, plus their energy cost.
        val sessionMins = (shift.maxOf { it.timestampMs } - shift.minOf { it.timestampMs }) / 60_000.0
        val onRoad = maxOf(realMins, sessionMins)
        // onRoad is never below realMins, so the share is at most 1. Example: 60 real minutes in a
        // 240-minute session keep a quarter of costPerKm.
        val scaledCost = if (onRoad > 0.0) realMins / onRoad * costPerKm else costPerKm

        val cost = reconciled.sumOf { it.energyCost ?: 0.0 } + scaledCost
        // after is non-null only when realMins > 0, so this never divides by zero.
        val net = after?.let { it - cost / realMins * 60.0 }

        val declinedKm = taken.sumOf { it.tripKm.coerceAtLeast(0.0) }
        val declinedPickupKm = taken.sumOf { it.pickupKm.coerceAtLeast(0.0) }

        // Passed offers that cleared the thresholds with room to spare.
        val missedOpportunities = if (passed.isEmpty()) 0 else passed.count {
            // Example: with minPerHour 30 an offer needs at least 34.5 per hour.
            it.dollarsPerHour >= t.minPerHour * 1.15 &&
                it.pickupKm <= t.maxPickupKm &&
                it.fare >= t.minFare
        }

        val recommendation = when {
            // The first matching rule wins, and fewer than five offers always gives NO_DATA.
            shift.size < 5 -> Recommendation.NO_DATA
            after != null && before != null && after < before * 0.85 && reconciled.size >= 3 ->
                Recommendation.RAISE_BAR
            // Example: 4 km of pickup against 6 km of trip is a 0.4 share, above 0.35.
            taken.size >= 3 && declinedKm + declinedPickupKm > 0 && declinedPickupKm / (declinedKm + declinedPickupKm) > 0.35 ->
                Recommendation.SHORTEN_PICKUP
            missedOpportunities >= 3 && passed.isNotEmpty() && missedOpportunities >= passed.size * 0.20 ->
                Recommendation.TAKE_MORE
            else -> Recommendation.KEEP
        }

        return ShiftSummary(
            shift.size,
            taken.size,
            passed.size,
            ignored,
            before,
            after,
            reconciled.size,
            declinedKm,
            declinedPickupKm,
            missedOpportunities,
            recommendation,
            shift.minOf { it.timestampMs },
            shift.maxOf { it.timestampMs },
            cost,
            net,
        )
    }

    /** The window to pull over a shift: its observed span, padded by three hours at the end, capped at now. */
    fun shiftWindow(nowMs: Long, shift: List<OfferEntry>): DateRange? {
        if (shift.isEmpty()) return null
        // The end is the last offer plus three hours, but never later than nowMs.
        return DateRange(shift.minOf { it.timestampMs }, minOf(nowMs, shift.maxOf { it.timestampMs } + 3 * 60 * 60_000))
    }

    /** The latest run of offers with no gap longer than [SHIFT_GAP_MS] between neighbours, newest first. */
    fun pickNearbyOffers(offers: List<OfferEntry>): List<OfferEntry> {
        if (offers.isEmpty()) return emptyList()
        val sorted = offers.sortedByDescending { it.timestampMs }
        val run = ArrayList<OfferEntry>()
        var last = sorted.first().timestampMs
        for (o in sorted) {
            // The gap is measured from the previous offer in the run, not from the newest; the
            // first gap too long stops the scan, so older runs are dropped.
            if (last - o.timestampMs > SHIFT_GAP_MS) break
            run += o
            last = o.timestampMs
        }
        return run
    }
}
