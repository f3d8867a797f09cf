/*
 * Reconciles parsed trips against stored rows, then records their ids, builds join entries,
 * inserts the trips, updates fares and adds the insert count to the summary, in that order; the
 * caller supplies the id mapping and the shared sets and maps it mutates.
 */
package app.ride

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders

// Gộp các chuyến vào DB: đổi tripId theo bảng ánh xạ nếu id đó đã có trong DB,
// lưu lại, cập nhật giá trị cho chuyến có đủ dữ liệu và cộng số dòng được thêm vào summary.
internal class TripMergeContinuation(
    private val repository: LicenseRepository,
    private val seenIds: HashSet<String>,
    private val summary: ImportStats,
    private val merged: LinkedHashMap<String, JoinTrip>
) {
    suspend operator fun invoke(parsed: List<ParsedTrip>, tripsById: Map<String, String>) {
        repository.dao.let { dao ->
            val trips = parsed.map { it.trip }
            // An empty mapping skips the lookup query entirely.
            val existingByFixedId = if (tripsById.isEmpty()) {
                emptySet()
            } else {
                val ids = tripsById.values.toList()
                val sql = buildString {
                    append("SELECT tripId FROM uber_trips WHERE tripId IN (")
                    appendPlaceholders(this, ids.size)
                    append(")")
                }
                val statement = RoomSQLiteQuery.acquire(sql, ids.size)
                // SQLite bind indexes start at 1, hence index + 1.
                ids.forEachIndexed { index, value -> statement.bindString(index + 1, value) }
                (CoroutinesRoom.execute(dao.database, false, CancellationSignal(), TripQueryCallable(dao, statement, 0)) as List<String>)
                    .toSet()
            }
            val reconciledTrips = trips.map { trip ->
                val fixedId = tripsById[trip.tripId]
                // Example: mapping {"a" to "b"} with "b" stored turns trip "a" into "b"; if "b" is
                // not stored, the trip keeps "a".
                if (fixedId != null && fixedId in existingByFixedId) {
                    trip.copy(tripId = fixedId)
                } else {
                    trip
                }
            }
            // Reconciled ids, not the parsed ones, go into seenIds.
            seenIds.addAll(reconciledTrips.map { it.tripId })
            parsed.zip(reconciledTrips).forEach { (parsedTrip, trip) ->
                val joinTrip = parsedTrip.join
                // Keyed by tripId, so a later trip with the same id replaces the earlier entry.
                merged[trip.tripId] = JoinTrip(trip.tripId, joinTrip.uuid, joinTrip.requestLocalSec, joinTrip.completed, joinTrip.cancellationFee)
            }
            val insertedIds = CoroutinesRoom.execute(dao.database, true, TripWriteCallable(dao, reconciledTrips, 1)) as List<Long>
            reconciledTrips.forEach { trip ->
                val fareSource = trip.fareSource
                val fare = trip.fare
                // Trips missing either fare or fareSource get no value update.
                if (fareSource != null && fare != null) {
                    CoroutinesRoom.execute(dao.database, true, UpdateTripValueCallable(dao, fare, fareSource, trip.tripId))
                }
            }
            // Returned ids equal to -1 are not counted as added.
            summary.countAdded += insertedIds.count { it != -1L }
        }
    }
}
