package app.offer

import com.galletia.ridesentinel.service.OfferAccessibilityService

/**
 * Runs [ManualCaptureAction] through the service's exclusive gate under the
 * name "manual capture".
 */
class ManualCaptureLauncher(private val service: OfferAccessibilityService) {
    suspend operator fun invoke() {
        // The capture runs inside the gate named "manual capture".
        service.runExclusive("manual capture") {
            ManualCaptureAction(service).invoke()
        }
    }

}
