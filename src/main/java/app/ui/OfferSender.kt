package app.ui

import android.content.Context
import app.ordering.Expense
import app.ride.EventType
import app.ride.ExpenseRepository
import app.ride.RideEventBatchWriter
import app.ride.SaveEventsCoroutine
import java.io.File

/**
 * What the earnings screen hands to its export actions: the context they work in and the share
 * step for the files they write.
 */
class OfferSender(val context: Context) {
    /** The same context, under the name the summary loaders use. */
    val ctx: Context get() = context

    /** Offers [file] to other apps through the share sheet, typed as [mimeType]. */
    suspend fun shareFile(file: File, mimeType: String) {
        ShareFileLauncher(this, file, mimeType).invoke()
    }

    /** The expenses recorded from [fromMs] to [toMs], both included, newest first. */
    suspend fun loadBetween(fromMs: Long, toMs: Long): List<Expense> =
        ExpenseRepository(context).getExpensesBetween(fromMs, toMs + 1)

    /**
     * Records the driver's verdict on the given rides (offer ids, or the summary's "offer:<id>"
     * ride ids): a DRIVER_CONFIRMED event each when [counted], else DRIVER_REJECTED, all stamped
     * with one time. Returns that stamp, which [expireOffers] takes to undo them; null when no
     * offer id was given.
     */
    suspend fun confirmOffers(ids: List<*>?, counted: Boolean): Long? {
        val offerIds = offerIds(ids)
        if (offerIds.isEmpty()) return null
        val atMs = System.currentTimeMillis()
        val kind = if (counted) EventType.DRIVER_CONFIRMED else EventType.DRIVER_REJECTED
        SaveEventsCoroutine(context, offerIds, atMs, kind).execute()
        return atMs
    }

    /** Undoes [confirmOffers]: removes the verdicts stamped [stamp] of the given rides. */
    suspend fun expireOffers(ids: List<*>?, stamp: Any?) {
        val offerIds = offerIds(ids)
        if (offerIds.isEmpty() || stamp !is Long) return
        RideEventBatchWriter(context, offerIds, stamp).write()
    }

    private fun offerIds(ids: List<*>?): ArrayList<Long> = ids.orEmpty().mapNotNullTo(ArrayList()) {
        when (it) {
            is Number -> it.toLong()
            is String -> it.removePrefix("offer:").toLongOrNull()
            else -> null
        }
    }
}

/** The verdict writer under the name ScreenLambda kind 0 gives it (the collected rides' confirm). */
typealias Controller = OfferSender
