package app.ui

import android.content.Context
import app.ordering.Expense
import app.ride.ExpenseRepository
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
}
