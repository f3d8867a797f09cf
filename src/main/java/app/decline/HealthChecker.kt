package app.decline

import android.content.Context
import app.earnings.parse.OfferTextParser
import app.market.MarketRegistry
import app.ride.AppSupport
import app.ride.AssistMode
import app.ride.HealthComponent
import app.ride.HealthMonitor
import com.galletia.ridesentinel.service.OfferAccessibilityService

/**
 * The self-test behind arming and the diagnostics export: the parser reads a known offer card,
 * the decision engine judges it under the driver's settings, and the reader's and licence's
 * health (HealthMonitor), the reader's connection and the automatic-accept mode are reported.
 */
object HealthChecker {
    /** A card the parser must read: UberX, $9.40, pickup 6 min (2.0 mi), trip 12 min (5.0 mi). */
    private val sampleCard = listOf("UberX", "$9.40", "6 mins (2.0 mi) away", "12 mins (5.0 mi) trip", "Accept")

    suspend fun check(context: Context): DiagnosticReport {
        val checks = ArrayList<DiagnosticCheck>()
        val us = MarketRegistry.findByCode("US")
        val offer = runCatching { if (us == null) null else OfferTextParser.parseOffer(sampleCard, null, us) }.getOrNull()
        val parsed = offer != null && offer.fare == 9.40 && offer.pickupMins == 6 && offer.tripMins == 12
        checks += DiagnosticCheck("Parser", if (parsed) CheckStatus.OK else CheckStatus.FAIL,
            if (parsed) "sample card read" else "sample card not read")
        val settings = AppSupport.loadActiveSettings(context.applicationContext)
        val engine = runCatching { if (offer == null) null else RideDecisionEngine(settings).decide(offer, null, null) }
        val decision = engine.getOrNull()
        checks += DiagnosticCheck("Engine", if (decision != null) CheckStatus.OK else CheckStatus.FAIL,
            decision?.stops?.firstOrNull() ?: engine.exceptionOrNull()?.message ?: "no offer to judge")
        checks += DiagnosticCheck("Reader", if (OfferAccessibilityService.connected.value) CheckStatus.OK else CheckStatus.WARN,
            if (OfferAccessibilityService.connected.value) "connected" else "not connected")
        for (component in HealthComponent.entries) {
            val health = HealthMonitor.read(context, component) ?: continue
            checks += DiagnosticCheck(component.key, if (health.healthy) CheckStatus.OK else CheckStatus.WARN, health.detail)
        }
        val autoAccept = settings.assistMode == AssistMode.AUTO_ACCEPT
        checks += DiagnosticCheck("Automatic accept", if (autoAccept) CheckStatus.WARN else CheckStatus.OK,
            if (autoAccept) "offers are accepted without you" else "off")
        return DiagnosticReport(checks, System.currentTimeMillis())
    }

    /** The same report, under the name the diagnostics export uses. */
    suspend fun buildReport(context: Context): DiagnosticReport = check(context)
}
