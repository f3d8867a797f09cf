/*
 * Runs as a suspend lambda that writes one captured offer as a new row through the app database's
 * offer DAO, along with the decision made on it and an optional rounded position.
 */
package app.decline

import android.content.Context
import app.earnings.parse.Offer
import app.ride.OfferLogEntry
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.CoroutineScope

/**
 * Persist an offer to the local capture log.
 */
@Suppress("ClassName", "ClassNaming")
internal class SaveReadingCoroutine(
    private val context: Context,
    private val reading: Offer,
    private val takeId: String,
    private val source: DealDecision,
    private val lat: Double?,
    private val lon: Double?,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val dao = AppDb.getInstance(context).offerDao()
        // Missing pickup and dropoff areas become "?", but dropoffArea is also stored a second
        // time as given, possibly null. The score is taken from whichever decision subtype source
        // is, and stops are joined one per line. The result of the insert is the lambda's return
        // value.
        return dao.insert(OfferLogEntry(0L, reading.timestampMs, reading.product, reading.fare, reading.priorityBonus, reading.riderRating, reading.pickupMins, reading.pickupKm, reading.tripMins, reading.tripKm, reading.pickupArea ?: "?", reading.dropoffArea ?: "?", reading.dropoffArea, reading.isMatch, reading.hasExtraDestination, reading.hourlyRate, reading.farePerKm, takeId, (when (source) { is AcceptDecision -> source.score; is IgnoreDecision -> source.score }), source.stops.joinToString("\n"), LicenceRecord.roundToThousandths(lat), LicenceRecord.roundToThousandths(lon)))
    }
}
