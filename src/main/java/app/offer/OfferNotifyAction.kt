/*
 * Turns the text items of a posted notification into an offer, shows its fare in a notification,
 * then passes the offer to the offer processor with the last known location. The processor's
 * result string goes to the accessibility service's pending text. The companion handle is the
 * entry point. execute loads the active settings first because parsing needs the region and
 * display needs the debug mode.
 */
package app.offer

import com.galletia.ridesentinel.service.LocationService
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.galletia.ridesentinel.service.OfferNotificationListener
import app.decline.OfferProcessor
import app.earnings.parse.OfferTextParser
import app.ride.AppSupport
import ui.offer.showOfferNotification

/**
 * Parses an offer from notification text, shows its fare and hands it on for processing
 */
class OfferNotifyAction(
    val listener: OfferNotificationListener,
    val items: List<String>,
    val navigationSource: String
) {
    /**
     * The fare label uses two decimals, so in a locale with a dot separator a fare of 12.5 becomes
     * "notification $12.50".
     */
    suspend fun execute() {
        val settings = AppSupport.loadActiveSettings(listener = listener)
        // A null parse result ends the call before anything is shown or processed; the parser gets
        // a logger only while EvLogger is enabled.
        val offer = OfferTextParser.parseOffer(
            items = items,
            logger = if (EvLogger.enabled) ({ message: String -> EvLogger.log(message) }) else null,
            region = settings.region()
        ) ?: return

        // Show the parsed fare
        showOfferNotification(
            context = listener.applicationContext,
            fare = "notification $${"%.2f".format(offer.fare)}",
            debugMode = settings.debugMode
        )

        // Process offer
        val result: String = OfferProcessor.processOffer(
            context = listener.applicationContext,
            offer = offer,
            settings = settings,
            source = "notification",
            latitude = LocationService.sharedState.value?.lat,
            longitude = LocationService.sharedState.value?.lng,
            navigationSource = navigationSource
        )
        // The result is handed to the accessibility service through pendingText rather than
        // returned, so execute yields Unit.
        OfferAccessibilityService.pendingText.accept(result)
    }

    companion object {
        /** Runs the action for the offer [texts] of a notification posted by [sourcePackage]. */
        suspend fun handle(context: OfferNotificationListener, texts: List<String>, sourcePackage: String) =
            OfferNotifyAction(context, texts, sourcePackage).execute()
    }
}
