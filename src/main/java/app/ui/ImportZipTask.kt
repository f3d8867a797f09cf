/*
 * Runs a zip import from a content URI and turns its counts into one user message on the view
 * model. A progress text is shown first, the import runs on the IO dispatcher, then the summary
 * replaces it and the view model is synced.
 */
package app.ui

import android.net.Uri
import app.ride.UberImportCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.withContext

class ImportZipTask(
    private val viewModel: RideViewModel,
    private val uri: Uri,
) : suspend (CoroutineScope) -> Unit {
    /** UriPickHandler launches the task as the coroutine's block: `ImportZipTask(viewModel, uri, null)`. */
    constructor(viewModel: RideViewModel, uri: Uri, completion: Continuation<Unit>?) : this(viewModel, uri)

    /**
     * Lets the task be passed straight in as a suspend block taking a CoroutineScope; the scope is
     * ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        viewModel.message.value = "Importing…"
        val result = withContext(Dispatchers.IO) { UberImportCoroutine(viewModel.getApplication(), uri).execute() }
        // Each optional sentence starts with a space and is empty when its count is zero, so the
        // pieces join without stray spacing.
        val priceCopy =
            if (result.paid > 0) " ${result.paid} with the pay from Uber's payments file." else ""
        val clearedCopy =
            if (result.removed > 0) " Removed ${result.removed} of your own rides as a passenger that an earlier version had imported." else ""
        val skippedUnreadableDatesCopy =
            if (result.badRows > 0) " Left out ${result.badRows} ${if (result.badRows == 1) "row" else "rows"} with a date that could not be read." else ""
        val suffix =
            when {
                // The too-large check must come before the plain zero-parsed case, or an oversized
                // zip would be reported as lacking a trip CSV.
                result.parsed == 0 && result.tooLarge -> "That zip is too large to read on this phone. Nothing was imported."
                result.parsed == 0 -> "No trip CSV found in that zip. Make sure it's the Uber data export."
                else -> {
                    // Only reached when result.parsed is nonzero, so the result.tooLarge note is appended
                    // rather than replacing the summary.
                    val truncatedCopy =
                        if (result.tooLarge) " That zip was too large to read whole, so some of its files were not read." else ""
                    "Imported ${result.inserted} new trips (${result.parsed} parsed) from ${result.fileNames.size} file(s).$priceCopy$clearedCopy" +
                        truncatedCopy +
                        skippedUnreadableDatesCopy
                }
            }
        viewModel.message.value = suffix
        // Sync runs only after the import has finished and the final message is set.
        viewModel.sync()
    }
}
