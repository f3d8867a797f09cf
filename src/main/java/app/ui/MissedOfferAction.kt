/*
 * When run, it logs a missed-offer event through TeslaVehicleStateFetcher.logEvent. It then shows
 * a snackbar whose text is format with the time of timeMillis filled in.
 */
package app.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.offer.TeslaVehicleStateFetcher
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope

class MissedOfferAction(
    val context: Context,
    val timeMillis: Long,
    val notifier: SnackbarHostState,
    val format: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        TeslaVehicleStateFetcher.logEvent(
            context,
            "event",
            "reader_missed_offer",
            "driver reported a missed offer",
            "ok"
        )
        // Style 3 is DateFormat.SHORT. With format "Missed at %s", a US locale gives text such as
        // "Missed at 3:05 PM".
        val formatter = DateFormat.getTimeInstance(3)
        val millis = timeMillis
        val message = format.format(formatter.format(Date(millis)))
        notifier.showSnackbar(message)
    }
}
