package app.ride

import androidx.room.CoroutinesRoom

// Lần lượt chạy hai tác vụ DB với cùng mốc cutoff.
internal class TripCleanupContinuation(
    private val repository: OfferRepository,
    private val cutoff: Long
) {
    /**
     * Feedback cleanup is issued before the offer write, and both get the same cutoff.
     */
    suspend operator fun invoke() {
        repository.dao.also {
            CoroutinesRoom.execute(it.database, true, OfferQueryTask(it, 2, cutoff))
        }
        repository.db.offerDao().also {
            CoroutinesRoom.execute(it.__db, true, OfferWriteTask(0, cutoff, null, it))
        }
    }
}
