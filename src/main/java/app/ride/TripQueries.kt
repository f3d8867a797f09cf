@file:Suppress("UNCHECKED_CAST")

package app.ride

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.decline.TripMatcher

// The trip DAO's reads of finished trips, moved here from OfferTripQueries.kt (which waits for the
// offer queries' types) so that the trip report and the auto-tune worker can run.

/**
 * The SQL text match is only a loose prefilter that also admits NULL status.
 * TripMatcher.isCompleted makes the final decision.
 */
suspend fun loadFinishedTrips(dao: DaoProvider): List<UberTrip> {
    val query = RoomSQLiteQuery.acquire("SELECT * FROM uber_trips WHERE status IS NULL OR status LIKE '%complet%' OR status LIKE '%termin%' OR status LIKE '%finish%'", 0)
    val signal = CancellationSignal()
    val trips = CoroutinesRoom.execute(dao.database, false, signal, TripQueryCallable(dao, query, 2)) as List<UberTrip>
    return trips.filter { TripMatcher.isCompleted(it.status) }
}

/**
 * Returns finished trips followed by payment-sourced trips that are not completed. Completed
 * payment trips are excluded from the second list.
 */
suspend fun loadPendingTrips(dao: DaoProvider): List<UberTrip> {
    val finished = loadFinishedTrips(dao)
    val query = RoomSQLiteQuery.acquire("SELECT * FROM uber_trips WHERE fromPayments = 1", 0)
    val signal = CancellationSignal()
    val paymentTrips = CoroutinesRoom.execute(dao.database, false, signal, TripQueryCallable(dao, query, 3)) as List<UberTrip>
    return finished + paymentTrips.filter { !TripMatcher.isCompleted(it.status) }
}
