package app.ride

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.db.InsertAdapter
import app.detect.DetectorTask
import com.galletia.ridesentinel.data.AppDb_Impl
import java.util.concurrent.Callable

/** Room's data access for the ride_events table (the timeline of each offer and ride). */
class RideEventDao(@JvmField val database: AppDb_Impl) {
    @JvmField
    val adapter = InsertAdapter(database, 15)

    /** DELETE FROM ride_events */
    @JvmField
    val deleteAllStatement = OfferSqlQuery(database, 12)

    /** UPDATE ride_events SET offerId = ? WHERE offerId = ? AND atMs >= ? */
    @JvmField
    val reassignStatement = OfferSqlQuery(database, 13)

    suspend fun insertAll(events: List<RideEvent>) {
        CoroutinesRoom.execute(database, true, DetectorTask(17, this, events))
    }

    /**
     * Time of the latest event before [atMs], leaving out the driver's own confirm and reject
     * entries; null when there is none.
     */
    suspend fun lastAtBefore(atMs: Long): Long? {
        val query = RoomSQLiteQuery.acquire(
            "SELECT MAX(atMs) FROM ride_events WHERE atMs < ? AND kind NOT IN ('DRIVER_CONFIRMED', 'DRIVER_REJECTED')", 1,
        )
        query.bindLong(1, atMs)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), RideEventQuery(this, query, 2)) as Long?
    }

    /** Removes the driver's confirm and reject entries stamped [atMs] for the given offers. */
    suspend fun deleteDriverVerdicts(offerIds: ArrayList<Long>, atMs: Long) {
        CoroutinesRoom.execute(database, true, OfferWriteTask(2, atMs, offerIds, this))
    }

    /** Moves the events of [oldOfferId] stamped at or after [sinceMs] to [newOfferId]. */
    suspend fun reassign(oldOfferId: Long, newOfferId: Long, sinceMs: Long) {
        CoroutinesRoom.execute(
            database, true,
            Callable {
                val statement = reassignStatement.acquire()
                statement.bindLong(1, newOfferId)
                statement.bindLong(2, oldOfferId)
                statement.bindLong(3, sinceMs)
                try {
                    database.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    reassignStatement.release(statement)
                }
            },
        )
    }

    /** Events stamped between [fromMs] and [toMs], both included, oldest first. */
    suspend fun queryEventsBetween(fromMs: Long, toMs: Long): List<RideEvent> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ride_events WHERE atMs >= ? AND atMs <= ? ORDER BY atMs, id", 2)
        query.bindLong(1, fromMs)
        query.bindLong(2, toMs)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, CancellationSignal(), RideEventQuery(this, query, 1)) as List<RideEvent>
    }

    /** Events of any offer stamped at or after [sinceMs], oldest first. */
    suspend fun eventsWithOfferSince(sinceMs: Long): List<RideEvent> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ride_events WHERE offerId IS NOT NULL AND atMs >= ? ORDER BY atMs, id", 1)
        query.bindLong(1, sinceMs)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, CancellationSignal(), RideEventQuery(this, query, 1)) as List<RideEvent>
    }
}
