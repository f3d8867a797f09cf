/*
 * Wraps the service's pending-work handler in a suspending run method so it can serve as a
 * coroutine body.
 */
package app.offer

import com.galletia.ridesentinel.service.OfferAccessibilityService

/** Coroutine body that runs [OfferAccessibilityService.handlePending]. */
class OfferAccessibilityJob(private val service: OfferAccessibilityService) {
    suspend fun run() {
        service.handlePending()
    }
}
