package app.ui

import com.galletia.ridesentinel.ui.BigAlertActivity
import kotlinx.coroutines.delay

/**
 * Finishes the alert activity after 15 seconds.
 */
internal class AlertDismisser(private val activity: BigAlertActivity) {
    suspend fun run() {
        // If the coroutine is cancelled during this wait, the activity is not finished.
        delay(15_000)
        activity.finish()
    }
}
