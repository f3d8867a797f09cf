package app.service

import app.decline.CarAccess
import app.decline.ProbeFailReason
import app.decline.ProbeFailed
import app.decline.ProbeOk
import app.decline.probeCar
import app.ride.BrokerLink
import kotlinx.coroutines.CoroutineScope

/** What a broker link check found: the link [expired], the broker's [error] code, or the car's access ([result]). */
data class BrokerLinkPayload(val expired: Boolean, val error: String?, val result: CarAccess?)

/**
 * Checks the Tesla link with the broker it was made with: the car's climate state with the stored
 * session (`GET {broker}/api/vehicle/climate?vin=`, [probeCar]).
 */
class BrokerLinkCheck(private val link: BrokerLink) : suspend (CoroutineScope) -> BrokerLinkPayload {
    override suspend fun invoke(scope: CoroutineScope): BrokerLinkPayload = when (val probe = probeCar(link)) {
        is ProbeOk -> BrokerLinkPayload(false, null, probe.access)
        is ProbeFailed -> when (probe.reason) {
            ProbeFailReason.SESSION_EXPIRED -> BrokerLinkPayload(true, null, null)
            ProbeFailReason.NETWORK -> BrokerLinkPayload(false, "network", null)
            ProbeFailReason.NO_LICENCE -> BrokerLinkPayload(false, "license_required", null)
            else -> BrokerLinkPayload(false, probe.reason.name.lowercase(), null)
        }
    }
}
