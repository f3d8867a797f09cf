package app.ride

import com.galletia.ridesentinel.data.AppDb_Impl
import io.sentry.config.a_2

// Lần lượt chạy hai tác vụ DB với cùng mốc cutoff.
internal class TripCleanupContinuation(
    private val repository: OfferRepository,
    private val cutoff: Long
) {
    /**
     * Feedback cleanup is issued before the offer write, and both get the same cutoff.
     */
    suspend operator fun invoke() {
        repository.feedbackDao.also {
            a_2.Y(it.database as AppDb_Impl, OfferQueryTask(it, 2, cutoff))
        }
        repository.database.offerDao().also {
            a_2.Y(it.database, OfferWriteTask(0, cutoff, null, it))
        }
    }
}
