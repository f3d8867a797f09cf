package app.ui

import android.net.Uri
import app.ride.UberImportCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportZipTask(
    private val viewModel: RideViewModel,
    private val uri: Uri,
) {
    suspend fun run() {
        // This placeholder is shown while the IO work runs, and the summary below replaces it.
        viewModel.message.value = "Importing…"
        val result = withContext(Dispatchers.IO) { UberImportCoroutine(viewModel.getApplication(), uri).run() }
        val priceCopy =
            if (result.f > 0) " ${result.f} with the pay from Uber's payments file." else ""
        val clearedCopy =
            if (result.e > 0) " Removed ${result.e} of your own rides as a passenger that an earlier version had imported." else ""
        val skippedUnreadableDatesCopy =
            if (result.h > 0) " Left out ${result.h} ${if (result.h == 1) "row" else "rows"} with a date that could not be read." else ""
        val suffix =
            when {
                // This must be checked before the plain zero case, which would otherwise hide this
                // message.
                result.b == 0 && result.g -> "That zip is too large to read on this phone. Nothing was imported."
                result.b == 0 -> "No trip CSV found in that zip. Make sure it's the Uber data export."
                else -> {
                    // Only reached when result.b is nonzero, so the result.g note is appended
                    // rather than replacing the summary.
                    val truncatedCopy =
                        if (result.g) " That zip was too large to read whole, so some of its files were not read." else ""
                    "Imported ${result.a} new trips (${result.b} parsed) from ${result.c.size} file(s).$priceCopy$clearedCopy" +
                        truncatedCopy +
                        skippedUnreadableDatesCopy
                }
            }
        viewModel.message.value = suffix
        // Sync starts only after the summary message is set.
        viewModel.sync()
    }
}
