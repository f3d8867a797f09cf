package app.offer

import com.galletia.ridesentinel.service.OfferAccessibilityService

/**
 * Check run before each step of a greeting: kind 2 holds while [service] is still the connected
 * service and [deadlineMs] has not passed; other kinds check the deadline only.
 */
class ServiceTask(
    private val service: OfferAccessibilityService,
    private val deadlineMs: Long,
    private val kind: Int,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val inTime = System.currentTimeMillis() < deadlineMs
        return if (kind == 2) inTime && OfferAccessibilityService.instance === service else inTime
    }
}
