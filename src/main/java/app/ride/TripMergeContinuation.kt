package app.ride

import L2.Va
import Y1.x_2
import android.os.CancellationSignal
import io.sentry.config.a_2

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
            // With no mapped ids the lookup is skipped and no trip is renamed.
            val existingByFixedId = if (tripsById.isEmpty()) {
                emptySet()
            } else {
                val ids = tripsById.values.toList()
                val sql = buildString {
                    append("SELECT tripId FROM uber_trips WHERE tripId IN (")
                    Va.F(ids.size, this)
                    append(")")
                }
                val statement = x_2.h(ids.size, sql)
                // Statement parameters are numbered from 1, hence index + 1.
                ids.forEachIndexed { index, value -> statement.k(index + 1, value) }
                a_2.X(dao.database, CancellationSignal(), TripQueryCallable(dao, statement, 0))
                    .toSet()
            }
            val reconciledTrips = trips.map { trip ->
                val fixedId = tripsById[trip.tripId]
                // A trip takes its mapped id only when that id already exists in uber_trips.
                if (fixedId != null && fixedId in existingByFixedId) {
                    trip.copy(tripId = fixedId)
                } else {
                    trip
                }
            }
            seenIds.addAll(reconciledTrips.map { it.tripId })
            // zip pairs by position, which holds because map keeps order and length. A repeated
            // tripId overwrites the earlier merged entry.
            parsed.zip(reconciledTrips).forEach { (parsedTrip, trip) ->
                val joinTrip = parsedTrip.join
                merged[trip.tripId] = JoinTrip(trip.tripId, joinTrip.uuid, joinTrip.requestLocalSec, joinTrip.completed, joinTrip.cancellationFee)
            }
            val insertedIds = a_2.Y(dao.database, TripWriteCallable(dao, reconciledTrips, 1)) as List<Long>
            reconciledTrips.forEach { trip ->
                val fareSource = trip.fareSource
                val fare = trip.fare
                // Trips missing either fare or fareSource get no fare update.
                if (fareSource != null && fare != null) {
                    a_2.Y(dao.database, UpdateTripValueCallable(dao, fare, fareSource, trip.tripId))
                }
            }
            // Returned ids of -1 are not counted as added.
            summary.countAdded += insertedIds.count { it != -1L }
        }
    }
}
