package app.offer

import app.decline.TripSignal
import com.galletia.ridesentinel.service.OfferAccessibilityService

/** Coroutine body that hands one trigger to [OfferAccessibilityService.handleTrigger]. */
class OfferActionJob(
    private val service: OfferAccessibilityService,
    private val trigger: TripSignal,
) {
    suspend fun run() {
        // The service receives the trigger as "trigger=" followed by its name.
        service.handleTrigger("trigger=${trigger.name}")
    }

}
