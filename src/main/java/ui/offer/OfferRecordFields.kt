package ui.offer

import app.ride.OfferLogEntry

/*
 * The offer screen's names for the columns of an offers row (OfferComposables reads the row as
 * OfferRecord).
 */

/** When the offer was read. */
val OfferLogEntry.capturedAt: Long get() = timestampMs

/** The engine's decision code (TripDecisionCodes). */
val OfferLogEntry.verdictCode: String get() = decision

/** The engine's first reason for its decision, which refines the verdict (VerdictMapper). */
val OfferLogEntry.manualVerdict: String? get() = reasons.lineSequence().map { it.trim() }.firstOrNull { it.isNotEmpty() }

/** The fare the card offers. */
val OfferLogEntry.payout: Double get() = fare

/** Pickup and trip distance together, km. */
val OfferLogEntry.distanceKm: Double get() = pickupKm + tripKm

/** Pickup and trip time together, minutes. */
val OfferLogEntry.minutes: Double get() = (pickupMins + tripMins).toDouble()
