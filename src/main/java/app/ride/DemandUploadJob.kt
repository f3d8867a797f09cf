package app.ride

import android.content.Context
import app.decline.FeatureMatcher
import app.earnings.parse.Offer
import app.holder.ServiceHolder
import app.ui2.AppUi
import kotlinx.coroutines.CoroutineScope

class DemandUploadJob(
    private val context: Context,
    private val code: Boolean,
    private val remaining: Long?,
    private val store: Offer,
    private val settings: Double?,
    private val on: Double?,
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Exceptions from every step are caught and dropped, so callers never see a failure.
        runCatching {
            val connManager = ServiceHolder(context, 27)
            // Does nothing unless code is true and remaining is set; a null from store also stops
            // here.
            if (!code || remaining == null) return@runCatching
            val entry = store.invoke(remaining, settings, on) ?: return@runCatching

            connManager.updateQueue(FeatureMatcher(entry, 2))
            AppUi.enqueueDemandUpload(
                context,
                2,
            )
        }
    }

}
