/*
 * Adds one demand entry for an offer to a shared queue and then schedules a background upload
 * worker. All of it runs inside runCatching, so any exception is dropped and the caller never sees
 * it.
 */
package app.ride

import android.content.Context
import androidx.work.ExistingWorkPolicy
import app.earnings.parse.Offer
import app.geo.OfferCodec
import app.geo.QueueAppend
import app.setup.SharedSetup
import com.galletia.ridesentinel.work.DemandUploadWorker
import kotlinx.coroutines.CoroutineScope

class DemandUploadJob(
    private val context: Context,
    private val optIn: Boolean,
    private val tripStartMs: Long?,
    private val offer: Offer,
    private val tripLat: Double?,
    private val tripLon: Double?,
) {
    suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val connManager = SharedSetup(context)
            // Does nothing unless opted in with a known trip start; an offer without a demand row
            // also stops here.
            if (!optIn || tripStartMs == null) return@runCatching
            val entry = OfferCodec.demandEntry(offer, tripStartMs, tripLat, tripLon) ?: return@runCatching

            // The entry is appended before the worker is enqueued, so a run started by this call
            // can find it in the queue. With KEEP, pending unique work is left in place and no
            // second request is added.
            connManager.updateQueue(QueueAppend(entry))
            DemandUploadWorker.enqueue(
                context,
                ExistingWorkPolicy.KEEP,
            )
        }
    }

}
