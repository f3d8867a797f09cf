/*
 * After a one-second wait, each second stores the current time in the long state and refreshes the
 * service's armed state, until cancelled.
 */
package app.ui

import androidx.compose.runtime.MutableLongState
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlinx.coroutines.delay

class OfferPollLoop(private val controller: MutableLongState) {
    suspend fun run() {
        delay(1000)
        while (true) {
            controller.longValue = System.currentTimeMillis()
            OfferAccessibilityService.refreshArmedState()
            delay(1000)
        }
    }
}
