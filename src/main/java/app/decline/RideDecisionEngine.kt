package app.decline

import app.earnings.parse.Offer
import app.market.Market
import app.market.TextWalker
import app.ride.Thresholds
import app.ride.VehicleConfig
import app.ride.VehicleState
import java.util.Calendar
import java.util.Locale

/**
 * Judges one offer against the driver's [thresholds].
 *
 * Hard rules (minimum fare, $/h, $/km, pickup distance, rider rating, extra stops, night
 * stranding, range) each turn the verdict into an ignore. An offer that passes them all is
 * accepted when its score reaches [Thresholds.acceptScoreCutoff]. The score (0..100) weighs
 * $/h, $/km, the drop-off zone's demand and the pickup distance by the driver's weights, plus
 * the flat bonuses for a priority offer and a big ticket.
 *
 * The first reason is the verdict header ("ACCEPT — …" / "IGNORE — …"); warnings start
 * with "⚠".
 */
class RideDecisionEngine(
    private val thresholds: Thresholds,
    private val market: Market = thresholds.region(),
) {

    /** Decision at the hour of [nowMs], on the offer's own (Uber's) times. */
    fun decide(offer: Offer, vehicle: VehicleState?, config: VehicleConfig?, nowMs: Long = System.currentTimeMillis()): DealDecision =
        decide(offer, vehicle, config, hourOf(nowMs), nowMs, skipTraffic = true)

    /**
     * Decision at [hour]. [skipTraffic] false says the offer's minutes were already adjusted
     * for live traffic, which the time reasons then name.
     */
    fun decide(
        offer: Offer,
        vehicle: VehicleState?,
        config: VehicleConfig?,
        hour: Int,
        nowMs: Long,
        skipTraffic: Boolean,
    ): DealDecision {
        val t = thresholds
        val failures = ArrayList<String>()
        val notes = ArrayList<String>()
        val warnings = ArrayList<String>()

        val night = t.useNightMode && isNight(hour, t.nightStartHour)
        val zone = offer.resolvedDropoffArea?.let { ZoneLookup.zoneFor(it) }
        val zoneLabel = offer.resolvedDropoffArea?.let { id -> t.zoneOverrides()[id] ?: zone?.name }
        val stranding = zone?.stranding ?: 0.3

        // Costs of the whole drive (pickup + trip) when the vehicle settings ask for net pay.
        val km = offer.pickupKm + offer.tripKm
        val netFare = config?.takeIf { it.enabled && it.useNetEarnings }?.let { c ->
            val perKm = c.kwhPer100Km / 100.0 * c.energyCostPerKwh + c.otherCostPerKm
            offer.fare - km * perKm
        }
        val pay = netFare ?: offer.fare

        val strandingMins = if (t.useStranding) stranding * t.strandingWeightMins else 0.0
        val minutes = offer.totalMins + strandingMins
        val perHour = if (minutes <= 0.0) 0.0 else pay / minutes * 60.0
        val perKm = if (km > 0.0) pay / km else 0.0
        val requiredPerHour = t.minPerHour * (if (night) t.nightBarMultiplier else 1.0)
        val maxPickupKm = if (offer.isMatch) t.maxPickupKmMatch else t.maxPickupKm
        val timeSource = if (skipTraffic) "" else " (live traffic)"

        if (offer.fare < t.minFare) {
            failures += "Fare ${fare(offer.fare)} below ${fare(t.minFare)}"
        }
        if (perHour < requiredPerHour) {
            failures += "${rate(perHour)} below ${rate(requiredPerHour)}" + (if (night) " (night)" else "") + timeSource
        } else {
            notes += "${rate(perHour)} over ${offer.totalMins} min$timeSource"
        }
        if (perKm < t.minPerKm) {
            failures += "${TextWalker.formatPerDistance(perKm, market)} below ${TextWalker.formatPerDistance(t.minPerKm, market)}"
        }
        if (offer.pickupKm > maxPickupKm) {
            failures += "Pickup ${TextWalker.formatDistance(offer.pickupKm, market)} over ${TextWalker.formatDistance(maxPickupKm, market)}"
        } else if (offer.pickupKm > maxPickupKm * 0.8) {
            warnings += "⚠ Pickup ${TextWalker.formatDistance(offer.pickupKm, market)}, near your ${TextWalker.formatDistance(maxPickupKm, market)} limit"
        }
        val rating = offer.riderRating
        if (t.useRatingGate && rating != null && rating < t.minRiderRating) {
            failures += "Rider rating ${String.format(Locale.ROOT, "%.2f", rating)} below ${String.format(Locale.ROOT, "%.2f", t.minRiderRating)}"
        }
        if (offer.hasExtraDestination && !t.allowExtraDestination) {
            failures += "Extra stop not allowed"
        }
        if (night && t.useStranding && stranding > t.nightStrandingThreshold) {
            failures += "Night drop-off in ${zoneLabel ?: "a quiet zone"}, stranding risk ${percent(stranding)}"
        } else if (t.useStranding && stranding >= 0.5) {
            warnings += "⚠ Drop-off in ${zoneLabel ?: "a quiet zone"}, stranding risk ${percent(stranding)}"
        }
        // Range: the car must cover both legs plus its reserve.
        if (config != null && config.enabled && config.considerRange) {
            val rangeKm = vehicle?.rangeKm ?: vehicle?.batteryPercent?.let { it / 100.0 * config.fullRangeKm }
            if (rangeKm != null && rangeKm.isFinite()) {
                val need = km + config.reserveRangeKm
                if (need > rangeKm && config.rejectIfInsufficientRange) {
                    failures += "Range ${TextWalker.formatDistance(rangeKm, market)} short of ${TextWalker.formatDistance(need, market)}"
                } else if (need > rangeKm || rangeKm - need < 15.0) {
                    warnings += "⚠ Range tight: ${TextWalker.formatDistance(rangeKm, market)} for ${TextWalker.formatDistance(need, market)}"
                }
            }
        }

        val score = score(offer, perHour, perKm, requiredPerHour, stranding, maxPickupKm)
        val scoreText = String.format(Locale.ROOT, "%.0f", score)
        if (failures.isEmpty() && score < t.acceptScoreCutoff) {
            failures += "Score $scoreText below ${String.format(Locale.ROOT, "%.0f", t.acceptScoreCutoff)}"
        }
        return if (failures.isEmpty()) {
            AcceptDecision(listOf("ACCEPT — score $scoreText") + warnings + notes, score, netFare)
        } else {
            IgnoreDecision(listOf("IGNORE — ${failures.first()}") + failures + warnings, score, netFare)
        }
    }

    /** Weighted 0..100 score; a component whose weight is zero drops out. */
    private fun score(offer: Offer, perHour: Double, perKm: Double, requiredPerHour: Double, stranding: Double, maxPickupKm: Double): Double {
        val t = thresholds
        val hourPart = ratio(perHour, requiredPerHour * 1.5)
        val kmPart = ratio(perKm, t.minPerKm * 1.5)
        val zonePart = (1.0 - stranding).coerceIn(0.0, 1.0)
        val pickupPart = if (maxPickupKm <= 0.0) 0.0 else (1.0 - offer.pickupKm / maxPickupKm).coerceIn(0.0, 1.0)
        val weights = t.wPerHour + t.wPerKm + t.wZone + t.wPickup
        val base = if (weights <= 0.0) 0.0 else
            (hourPart * t.wPerHour + kmPart * t.wPerKm + zonePart * t.wZone + pickupPart * t.wPickup) / weights * 100.0
        val priority = if (offer.priorityBonus > 0.0) t.bonusPriority else 0.0
        // A big ticket pays at least three minimum fares.
        val bigTicket = if (offer.fare >= t.minFare * 3.0) t.bonusBigTicket else 0.0
        return (base + priority + bigTicket).coerceIn(0.0, 100.0)
    }

    private fun ratio(value: Double, target: Double): Double =
        if (target <= 0.0 || value.isNaN()) 0.0 else (value / target).coerceIn(0.0, 1.0)

    private fun fare(v: Double) = TextWalker.formatFare(v, market)
    private fun rate(v: Double) = TextWalker.formatRate(v, market)
    private fun percent(v: Double) = String.format(Locale.ROOT, "%.0f%%", v * 100.0)

    companion object {
        /** Night runs from [startHour] to 5 in the morning. */
        fun isNight(hour: Int, startHour: Int): Boolean =
            if (startHour <= 5) hour in startHour until 5 else hour >= startHour || hour < 5

        fun hourOf(ms: Long): Int = Calendar.getInstance().apply { timeInMillis = ms }.get(Calendar.HOUR_OF_DAY)
    }
}
