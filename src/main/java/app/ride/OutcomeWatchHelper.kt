/*
 * Maps pending offers to watch rows and back, and queues row upserts and deletes that return to
 * the caller at once. The shared scope's SupervisorJob keeps one failed write from cancelling
 * later ones.
 */
package app.ride

import android.content.Context
import app.decline.AddressMatcher
import app.decline.PendingOffer
import app.telemetry.FailsafeReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.galletia.ridesentinel.data.AppDb

/**
 * Persists outcome-watch candidates. Writes run on a single-threaded IO dispatcher so they
 * are applied in order.
 */
internal object OutcomeWatchHelper {
    /**
     * Token lists are stored comma-joined; creditedAtMs is kept only when the credit has no
     * rivalOf, while confidence and rivalOf are copied from any credit.
     */
    internal fun toRecord(p: PendingOffer, credit: Credit?) = OutcomeWatchRow(
        sig = p.sig, offerId = p.offerId, seenAtMs = p.seenAtMs, engineAccept = p.engineAccept,
        score = p.score, fare = p.fare, pickupKm = p.pickupKm,
        pickupFsa = p.pickupFsa, dropoffFsa = p.dropoffFsa,
        pickupTokens = p.pickupTokens.joinToString(","), dropoffTokens = p.dropoffTokens.joinToString(","),
        creditedAtMs = credit?.takeIf { it.rivalOf == null }?.creditedAtMs,
        confidence = credit?.confidence,
        rivalOf = credit?.rivalOf,
    )

    /**
     * Reverses toRecord by splitting the token strings; the credit fields are not carried back
     * into the offer.
     */
    internal fun toModel(w: OutcomeWatchRow) = PendingOffer(
        sig = w.sig, offerId = w.offerId, seenAtMs = w.seenAtMs, engineAccept = w.engineAccept,
        score = w.score, fare = w.fare, pickupKm = w.pickupKm,
        pickupFsa = w.pickupFsa, dropoffFsa = w.dropoffFsa,
        pickupTokens = AddressMatcher.splitCsv(w.pickupTokens),
        dropoffTokens = AddressMatcher.splitCsv(w.dropoffTokens),
    )

    private val dispatcher = Dispatchers.IO.limitedParallelism(1)

    private val scope = CoroutineScope(SupervisorJob() + dispatcher + FailsafeReporter("OutcomeWatchStore"))

    internal fun saveOutcome(ctx: Context, p: PendingOffer, credit: Credit?) {
        // The application context is captured so the queued write holds no reference to a
        // shorter-lived context.
        val app = ctx.applicationContext
        scope.launch { AppDb.get(app).outcomeWatchDao().upsert(toRecord(p, credit)) }
    }

    /** Removes the watch rows of the given offers. */
    internal fun saveOutcomes(ctx: Context, keys: ArrayList<PendingOffer>) {
        if (keys.isEmpty()) return
        val app = ctx.applicationContext
        // Copied before launching so later changes to the caller's list cannot change which rows
        // get deleted.
        val compactKeys = keys.toList()
        scope.launch {
            // Rows are keyed by sig, so the sigs alone name the rows to delete.
            deleteOutcomeWatches(compactKeys.map { it.sig }, app)
        }
    }

}
