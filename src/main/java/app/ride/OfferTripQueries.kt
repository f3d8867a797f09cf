package app.ride

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.decline.TripMatcher
import app.detect.DetectorTask

// Room queries over offers and uber_trips. They sat in SettingsStore.kt, where R8 had merged the
// generated suspend queries of the DAOs with other static helpers; their callers name them on the
// trip DAO (`daoProvider().loadFinishedTrips()`) and the offer DAO (`offerDao.tryUpdateOutcome`).

/**
 * Moves an outcome from otherId to offerId. offerId must already have a CONFIRMED or PROBABLE
 * outcome and no confirmed-accept decision. otherId must pass the second query's check.
 * Returns true only if every step matched exactly one row.
 */
suspend fun tryUpdateOutcome(offerDao: OfferDao, offerId: Long, otherId: Long): Boolean {
    // The same row on both sides is refused.
    if (offerId == otherId) return false
    val confirmedQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM offers WHERE id = ? AND outcomeConfidence IN ('CONFIRMED','PROBABLE') AND NOT decision IN ('ACCEPT_CONFIRMED','MANUAL_ACCEPT_CONFIRMED')", 1)
    confirmedQuery.bindLong(1, offerId)
    val confirmedCount: Int =
        CoroutinesRoom.execute(offerDao.__db, false, CancellationSignal(), RideRecordQuery(offerDao, confirmedQuery, 11)) as Int
    // A count other than 1, including a missing id, stops here before anything is written.
    val confirmed = confirmedCount == 1
    if (!confirmed) return false
    val freeQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM offers WHERE id = ? AND (outcomeConfidence IN ('CONFIRMED','PROBABLE') OR (driverOutcome IS NULL AND outcomeConfidence IS NULL)) AND NOT (decision IN ('ACCEPT_CONFIRMED','MANUAL_ACCEPT_CONFIRMED') AND COALESCE(driverOutcome,'TOOK') <> 'TOOK')", 1)
    freeQuery.bindLong(1, otherId)
    val freeCount: Int =
        CoroutinesRoom.execute(offerDao.__db, false, CancellationSignal(), RideRecordQuery(offerDao, freeQuery, 12)) as Int
    val free = freeCount == 1
    if (!free) return false
    // otherId is updated before offerId. If this update misses, offerId is left untouched. If
    // the later update misses, this one has already been applied and false is still returned.
    val clearedCount: Int = CoroutinesRoom.execute(offerDao.__db, true, OfferQueryTask(offerDao, 0, otherId)) as Int
    val cleared = clearedCount == 1
    if (!cleared) return false
    val stampedCount: Int = CoroutinesRoom.execute(offerDao.__db, true, OfferQueryTask(offerDao, 1, offerId)) as Int
    return stampedCount == 1
}

/**
 * Treats an identical offer seen within the last 3 minutes as the same row. Returns the
 * existing id, or the result of inserting a new row.
 */
suspend fun findOrRecordOffer(offerDao: OfferDao, entry: OfferLogEntry): Long {
    val fare = entry.fare
    // Example: timestampMs 1_000_000 gives since = 820_000 (3 × 60_000 earlier).
    val since = entry.timestampMs - 3 * 60_000L
    val query = RoomSQLiteQuery.acquire("SELECT * FROM offers WHERE fare = ? AND pickupKm = ? AND tripKm = ?\n        AND product = ? AND COALESCE(dropoffFsa,'') = COALESCE(?,'') AND timestampMs >= ?\n        ORDER BY timestampMs DESC LIMIT 1", 6)
    query.bindDouble(1, fare)
    query.bindDouble(2, entry.pickupKm)
    query.bindDouble(3, entry.tripKm)
    query.bindString(4, entry.product)
    val dropoffFsa = entry.dropoffFsa
    // The query uses COALESCE, so a null dropoffFsa matches both stored NULL and stored "".
    if (dropoffFsa == null) {
        query.bindNull(5)
    } else {
        query.bindString(5, dropoffFsa)
    }
    query.bindLong(6, since)
    val hit: OfferLogEntry? =
        CoroutinesRoom.execute(offerDao.__db, false, CancellationSignal(), RideRecordQuery(offerDao, query, 0)) as OfferLogEntry?
    if (hit == null) {
        return CoroutinesRoom.execute(offerDao.__db, true, DetectorTask(8, offerDao, entry)) as Long
    }
    // The decision is overwritten only by an equal or higher rank, so a confirmed accept (3)
    // is never replaced by a reject (2) or any other decision (1).
    if (SettingsStore.decisionRank(entry.decision) >= SettingsStore.decisionRank(hit.decision)) {
        CoroutinesRoom.execute(
            offerDao.__db, true,
            UpdateOfferMetricsTask(offerDao, entry.decision, entry.score, entry.reasons, hit.id)
        )
    }
    return hit.id
}
