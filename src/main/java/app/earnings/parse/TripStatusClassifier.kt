/*
 * Works out the driver's current stage from a screen's node texts and pulls out pickup or drop-off
 * details to match. classify first checks for an offer-card layout. Otherwise it joins and
 * lowercases the nodes, and stateOf tests marker groups in a fixed order where the first hit wins.
 * classify then scans the separate nodes for a label and reads the value after its colon, or the
 * next node. The pickup value is always passed through PostcodeParser with the current market.
 */
package app.earnings.parse

import app.market.MarketRegistry
import app.market.PostcodeParser
import java.util.regex.Pattern

/**
 * Detects driver state by scanning joined node text for trip-stage markers.
 * End-trip phrases only match where they start a word.
 */
object TripStatusClassifier {

    /**
     * dropoff is only filled for ON_TRIP, and pickup is never filled for OFFER or an empty input.
     */
    data class Reading(
        val state: DriverState,
        val dropoff: String?,
        val pickup: String?,
    )

    /**
     * The lookbehind rejects a match preceded by a letter or digit, so "weekend trip" does not
     * count as "end trip". Pattern.quote keeps the phrases literal.
     */
    private val endTripPatterns = listOf(
        "end trip",
        "complete trip",
        "end uberx",
        "complete uberx",
        "slide to end",
        "swipe to end",
        "rider on board",
        "dropping off",
        "terminer la course",
        "fin de course",
        "fin de la course",
        "glisser pour terminer",
        "passager à bord",
        "passager a bord",
    ).map { Regex("(?<![\\p{L}\\d])${Pattern.quote(it)}") }

    /**
     * Plain substring markers used twice in stateOf: paired with a next-trip marker before the
     * pickup checks, and alone after them.
     */
    private val dropOffTexts = listOf(
        "drop off",
        "dropoff",
        "drop-off",
        "on trip",
        "dépose",
        "depose",
        "déposer",
        "deposer",
    )
    /**
     * These only count together with a drop-off marker, so "picking up next" alone falls through
     * to the "picking up" pickup marker.
     */
    private val nextTripTexts = listOf(
        "picking up next",
        "next trip",
        "next pickup",
        "prochaine course",
        "course suivante",
    )
    private val pickupTexts = listOf(
        "picking up",
        "pick up",
        "start trip",
        "start uberx",
        "start ride",
        "waiting for",
        "confirm pickup",
        "navigate to pickup",
        "arrive at pickup",
        "commencer la course",
        "démarrer la course",
        "demarrer la course",
        "en attente de",
    )
    /**
     * Matches "ramassage de " or "prise en charge d'" followed by a letter, e.g. "ramassage de
     * client".
     */
    private val pickupRegex =
        Regex("(?<![\\p{L}\\d])(ramassage|prise en charge) (de\\s+|d['’]\\s?)\\p{L}")
    /**
     * These are checked after the drop-off markers, so a bare "ramassage" only means pickup when
     * no drop-off marker is present.
     */
    private val arrivingTexts = listOf(
        "arriving",
        "cancel trip",
        "en route vers",
        "arrivée",
        "arrivee",
        "annuler la course",
        "ramassage",
        "point de ramassage",
        "prise en charge",
    )
    /**
     * A label must be the whole trimmed node or be followed by ":" or " :".
     */
    private val pickupLabels = listOf(
        "pickup",
        "pick up",
        "pick-up",
        "ramassage",
        "point de ramassage",
        "prise en charge",
    )
    private val onlineTexts = listOf(
        "you're online",
        "youre online",
        "you are online",
        "go offline",
        "looking for trips",
        "finding trips",
        "searching for trips",
        "you're on a hot streak",
        "vous êtes en ligne",
        "vous etes en ligne",
        "se déconnecter",
        "se deconnecter",
        "recherche de courses",
    )
    /**
     * stateOf tests this list before the online list, so text carrying both kinds of marker is
     * OFFLINE.
     */
    private val offlineTexts = listOf(
        "you're offline",
        "youre offline",
        "you are offline",
        "go online",
        "start driving",
        "vous êtes hors ligne",
        "vous etes hors ligne",
        "hors ligne",
        "se connecter",
        "commencer à conduire",
        "commencer a conduire",
    )
    /**
     * Unlike the pickup labels, a trailing space also counts, so "vers la gare" matches "vers".
     */
    private val dropoffLabels = listOf(
        "dropoff",
        "drop off",
        "drop-off",
        "destination",
        "going to",
        "dépose",
        "depose",
        "déposer",
        "destination finale",
        "vers",
    )

    fun classify(texts: List<String>): Reading {
        // An empty input returns early and never reaches the offer-layout check.
        if (texts.isEmpty()) return Reading(DriverState.UNKNOWN, null, null)
        // The lists are lowercase, so the joined text is lowercased too.
        val text = texts.joinToString(" · ").lowercase()

        // An offer card layout takes precedence over any text marker.
        if (OfferTextParser.hasValidDistanceLayout(texts)) {
            // Offer readings carry no pickup or drop-off.
            return Reading(DriverState.OFFER, null, null)
        }

        val state = stateOf(text)

        return when (state) {
            DriverState.EN_ROUTE_PICKUP -> {
                // Only the first node carrying a pickup label is considered.
                var pickup: String? = null
                for ((index, node) in texts.withIndex()) {
                    val trimmed = node.lowercase().trim()
                    // For example, "Pickup: H2X 1Y4" matches "pickup" and a bare "Pickup" node
                    // matches exactly.
                    val label = pickupLabels.firstOrNull { trimmed == it || trimmed.startsWith("$it:") || trimmed.startsWith("$it :") }
                        ?: continue
                    // With no colon, the default gives an empty string.
                    var alt: String? = node.substringAfter(':', "").trim()
                    // Only a bare label takes the next node. "Pickup:" with nothing after it keeps
                    // the empty value.
                    if (alt.isNullOrEmpty() && trimmed == label) alt = texts.getOrNull(index + 1)
                    pickup = alt?.let { PostcodeParser.parse(it, MarketRegistry.currentMarket) }
                    // The scan stops at the first labelled node, even if parsing it finds nothing.
                    break
                }
                Reading(
                    state = state,
                    dropoff = null,
                    pickup = pickup,
                )
            }
            DriverState.ON_TRIP -> Reading(
                state = state,
                dropoff = texts.withIndex().firstNotNullOfOrNull { (index, node) ->
                    val trimmed = node.lowercase().trim()
                    dropoffLabels.firstOrNull { trimmed == it || trimmed.startsWith("$it:") || trimmed.startsWith("$it ") }
                        ?: return@firstNotNullOfOrNull null
                    // For example, "Destination: Gare" gives "Gare" (4 chars). "Vers: A1" is too
                    // short, so the next node is used if it has at least 4 chars. Values are cut
                    // to 120 chars.
                    node.substringAfter(':', "").trim().takeIf { it.length >= 4 }
                        ?.take(120)
                        ?: texts.getOrNull(index + 1)?.trim()?.takeIf { it.length >= 4 }?.take(120)
                },
                pickup = texts.joinToString(" ").let { PostcodeParser.parse(it, MarketRegistry.currentMarket) },
            )
            else -> Reading(
                state,
                null,
                texts.joinToString(" ").let { PostcodeParser.parse(it, MarketRegistry.currentMarket) },
            )
        }
    }

    /**
     * The order of checks decides ties: end-trip, then next-trip with drop-off, then pickup, then
     * drop-off, arriving, offline and online.
     */
    private fun stateOf(text: String): DriverState {
        if (endTripPatterns.any { it.containsMatchIn(text) }) return DriverState.ON_TRIP
        // A next-trip marker together with a drop-off marker still means on trip.
        if (nextTripTexts.any { text.contains(it) } && dropOffTexts.any { text.contains(it) }) {
            return DriverState.ON_TRIP
        }
        if (pickupTexts.any { text.contains(it) }) return DriverState.EN_ROUTE_PICKUP
        if (pickupRegex.containsMatchIn(text)) return DriverState.EN_ROUTE_PICKUP
        if (dropOffTexts.any { text.contains(it) }) return DriverState.ON_TRIP
        if (arrivingTexts.any { text.contains(it) }) return DriverState.EN_ROUTE_PICKUP
        // OFFLINE is checked before IDLE_ONLINE.
        if (offlineTexts.any { text.contains(it) }) return DriverState.OFFLINE
        if (onlineTexts.any { text.contains(it) }) return DriverState.IDLE_ONLINE
        return DriverState.UNKNOWN
    }
}
