/*
 * Collects mode requests from the accessibility service, giving each value to a kind-2
 * ConfigHandler that applies it on the IO dispatcher; any failure silently ends collection.
 */
package app.setup

import app.settings.ProxyLambda
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.service.OfferAccessibilityService

class AccessibilityStarter(
    private val app: RideSentinelApp
) {
    suspend operator fun invoke() {
        runCatching {
            OfferAccessibilityService.modeRequests.collect(ProxyLambda(ConfigHandler(app, 2), 11))
        }
    }
}
