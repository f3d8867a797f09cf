/*
 * Builds a suspend action that renders the report for the receiver's current range using the given
 * names, zone and locale, then shares the file as application/pdf. If the result is null, or
 * rendering throws anything other than cancellation, the snackbar shows address instead.
 */
package app.actions

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.earnings.EarningsData
import app.ui.OfferSender
import advisor.buildReportContent
import java.time.ZoneId
import java.util.Locale
import java.util.concurrent.CancellationException

internal fun EarningsUiState.pdfExportAction(
    context: Context,
    source: EarningsData,
    exporter: OfferSender,
    name: String,
    subtitle: String,
    zone: ZoneId,
    localeName: String,
    locale: Locale,
    mailer: SnackbarHostState,
    address: String,
): suspend () -> Unit = {
    // Export errors fall back to a snackbar; cancellation still propagates.
    val file = try {
        buildReportContent(
            context,
            range,
            source,
            exporter,
            name,
            subtitle,
            zone,
            localeName,
            locale,
        )
    } catch (e: CancellationException) {
        // This catch must come before the Exception handler, because CancellationException is
        // itself an Exception and would otherwise be turned into a snackbar.
        throw e
    } catch (e: Exception) {
        null
    }
    if (file != null) {
        exporter.shareFile(file, "application/pdf")
    } else {
        mailer.showSnackbar(address)
    }
}
