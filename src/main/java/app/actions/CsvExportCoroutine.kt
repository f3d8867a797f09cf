/*
 * Builds a suspend action that writes the ride summary for the receiver's current range as CSV and
 * shares it as text/csv. If the summary is null, or loading throws anything other than
 * cancellation, the snackbar shows address instead.
 */
package app.actions

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.earnings.EarningsData
import app.ui.OfferSender
import advisor.loadRideSummary
import java.time.ZoneId
import java.util.concurrent.CancellationException

internal fun EarningsUiState.csvExportAction(
    context: Context,
    source: EarningsData,
    exporter: OfferSender,
    name: String,
    zone: ZoneId,
    mailer: SnackbarHostState,
    address: String,
): suspend () -> Unit = {
    // Export errors fall back to a snackbar; cancellation still propagates.
    val file = try {
        // range is read from the EarningsUiState receiver when the action runs.
        loadRideSummary(context, range, source, exporter, name, zone)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
    if (file != null) {
        exporter.shareFile(file, "text/csv")
    } else {
        mailer.showSnackbar(address)
    }
}
