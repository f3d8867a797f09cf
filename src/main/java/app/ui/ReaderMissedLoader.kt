/*
 * Inserts one feedback row with a fixed offer id and zero creation time, then sets the result to
 * true; a failing insert throws before the result changes.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.ride.OfferFeedback
import app.ride.OfferRepository

internal class ReaderMissedLoader(
    private val database: OfferRepository,
    private val result: MutableState<Boolean?>,
) {

    suspend fun load() {
        val feedback = OfferFeedback(
            offerId = "READER_MISSED",
            createdAtMs = 0,
        )

        database.feedbackDao.insert(feedback)
        result.value = true
    }
}
