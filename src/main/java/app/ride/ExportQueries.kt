package app.ride

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.flow.Flow

// The export code's names for the database's DAOs and queries.

/** [AppDb.rideEventDao]. */
fun AppDb.rideDb(): RideEventDao = rideEventDao()

/** [AppDb.tripDao]. */
fun AppDb.daoProvider(): DaoProvider = tripDao()

/** [AppDb.abRecordDao]. */
fun AppDb.abRecordSet(): AbRecordDao = abRecordDao()

/** [AppDb.requestDao]. */
fun AppDb.daoSet(): AppDaoSet = requestDao()

/** Every stored request, newest first ([RequestLogDao.listAll]). */
suspend fun AppDaoSet.allRequestsRaw(): List<RequestLogEntry> = listAll()

/** The 300 newest requests ([RequestLogDao.observeRecent]). */
fun AppDaoSet.recentRequestsRaw(): Flow<List<RequestLogEntry>> = observeRecent()

/** Every ride event, oldest first. */
suspend fun RideEventDao.allOnce(): List<RideEvent> = queryEventsBetween(Long.MIN_VALUE, Long.MAX_VALUE)

/** Every Uber trip, newest request first, re-read whenever the table changes. */
@Suppress("UNCHECKED_CAST")
fun DaoProvider.all(): Flow<List<UberTrip>> = CoroutinesRoom.createFlow(
    database, false, arrayOf("uber_trips"),
    TripQueryCallable(this, RoomSQLiteQuery.acquire("SELECT * FROM uber_trips ORDER BY requestTimeUtcMs DESC, id DESC", 0), 1),
) as Flow<List<UberTrip>>

/** Stores [trips] with their ids ([TripWriteCallable]'s insert). */
suspend fun DaoProvider.insertTrips(trips: List<UberTrip>) {
    if (trips.isNotEmpty()) CoroutinesRoom.execute(database, true, TripWriteCallable(this, trips, 1))
}
