/*
 * Records an outcome for an offer: one Room transaction replaces the offer's feedback rows and
 * sets its accepted status, then a taken offer's timestamp goes to RideLifecycle. The companion
 * reduces feedback rows to one answer per offer.
 */
package app.ride

import android.content.Context
import androidx.room.withTransaction
import com.galletia.ridesentinel.data.AppDb

class OfferRepository(context: Context) {
    private val appContext = context.applicationContext
    internal val db = AppDb.get(appContext)
    internal val dao = db.offerFeedbackDao()

    val feedback = dao.observeFeedback()

    suspend fun recordOutcome(offerId: Long, outcome: DepartureStatus): Unit {
        db.withTransaction {
            // Deleting first leaves the new row as the offer's only feedback.
            dao.deleteFeedbackForOffer(offerId)
            dao.insertFeedback(
                OfferFeedback(
                    offerId = offerId,
                    kind = outcome.name,
                ),
            )
            val offerDao = db.offerDao()
            // Any outcome besides TOOK and PASSED passes a null status.
            val status = when (outcome) {
                DepartureStatus.TOOK -> "TOOK"
                DepartureStatus.PASSED -> "PASSED"
                else -> null
            }
            offerDao.markAccepted(offerId, status)
        }
        // Runs after the transaction; an offer with no stored timestamp is skipped.
        if (outcome == DepartureStatus.TOOK) {
            val timestampMs = db.offerDao().getTimestamp(offerId)
            if (timestampMs != null) RideLifecycle.recordAccept(appContext, offerId, timestampMs)
        }
    }

    companion object {
        /**
         * Each offer's answer from its latest feedback row; [rows] come newest first
         * (OfferFeedbackDao.listAll), so the first row of an offer wins. Rows with no offer are skipped.
         */
        fun indexByKey(rows: List<OfferFeedback>): Map<Long, DepartureStatus?> {
            // Keeps offers in the order of their newest row.
            val latest = LinkedHashMap<Long, DepartureStatus?>()
            for (row in rows) {
                val offerId = row.offerId ?: continue
                if (offerId !in latest) latest[offerId] = row.status
            }
            return latest
        }
    }
}
