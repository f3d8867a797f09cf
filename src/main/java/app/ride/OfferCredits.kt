package app.ride

import androidx.room.CoroutinesRoom

// The outcome-credit writes on the offer DAO (CreditCorrectionJob): Room runs the DAO's own
// statements (OfferSqlQuery 4, 5 and 6).

/** Stamps [confidence] on offer [id] while its outcome is inferred (CONFIRMED or PROBABLE). */
suspend fun OfferDao.stampConfidenceForId(id: Long, confidence: String) {
    CoroutinesRoom.execute(__db, true, OfferWriteTask(1, id, confidence, this))
}

/** Moves the ride credit from offer [oldId] to [newId]; true when every step changed its row. */
suspend fun OfferDao.rerouteRideCredit(oldId: Long, newId: Long): Boolean = tryUpdateOutcome(this, oldId, newId)

/** Marks offer [id] taken (TOOK, CONFIRMED) unless the driver set its outcome; true when it changed. */
suspend fun OfferDao.markTookInferred(id: Long): Boolean =
    (CoroutinesRoom.execute(__db, true, OfferQueryTask(this, 0, id)) as Int) == 1

/**
 * Writes the pay of the trip matched to offer [id] onto its row (UpdateOutcomeTask: actualFare,
 * actualTip, actualMins, energyCost, reconciledAtMs = [atMs]); a trip without a fare writes nothing.
 */
suspend fun OfferDao.reconcileWithTrip(id: Long, trip: UberTrip, atMs: Long) {
    val fare = trip.fare ?: return
    CoroutinesRoom.execute(__db, true, UpdateOutcomeTask(this, fare, trip.tips, trip.durationMin?.let { Math.round(it).toInt() }, null, atMs, id))
}
