package app.earnings.parse

import app.market.MarketRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The card reader behind the verdicts and outcome credits: legs, units, decimal commas, bonus, stops and what is not an offer. */
class OfferTextParserTest {
    private val ca = MarketRegistry.findByCode("CA")!!
    private val us = MarketRegistry.findByCode("US")!!
    private val fr = MarketRegistry.findByCode("FR")!!

    @Test fun englishCardWithBonusRatingAndAreas() {
        val o = OfferTextParser.parseOffer(
            listOf("Comfort", "$18.75", "Includes $2.50 Priority", "4.97", "4 mins (1.6 km) away", "9 Rue Dalhousie, Québec, QC G1K 4C4",
                "1 h 5 min (48.2 km) trip", "Aéroport, L'Ancienne-Lorette, QC G2E 3L9", "Accept"), null, ca,
        )!!
        assertEquals("Comfort", o.product)
        assertEquals(18.75, o.fare, 1e-9)
        assertEquals(2.50, o.priorityBonus, 1e-9)
        assertEquals(4.97, o.riderRating!!, 1e-9)
        assertEquals(4, o.pickupMins)
        assertEquals(65, o.tripMins)
        assertEquals(48.2, o.tripKm, 1e-9)
        assertEquals("G1K", o.pickupArea)
        assertEquals("G2E", o.dropoffArea)
        assertFalse(o.hasExtraDestination)
    }

    @Test fun milesAreReadAsKilometresAndStopsAreSeen() {
        val o = OfferTextParser.parseOffer(listOf("UberX", "$9.40", "6 mins (2.0 mi) away", "12 mins (5.0 mi) trip (+1 stop)", "Accept"), null, us)!!
        assertEquals(3.2187, o.pickupKm, 1e-3)
        assertEquals(8.0467, o.tripKm, 1e-3)
        assertTrue(o.hasExtraDestination)
        assertNull(o.riderRating)
    }

    @Test fun frenchCardWithDecimalCommaAndTrailingEuro() {
        val o = OfferTextParser.parseOffer(listOf("UberX", "12,40 €", "À 5 min (1,8 km)", "Course de 17 min (9,6 km)", "Accepter"), null, fr)!!
        assertEquals(12.40, o.fare, 1e-9)
        assertEquals(1.8, o.pickupKm, 1e-9)
        assertEquals(17, o.tripMins)
        assertTrue(o.fareUncented.not())
    }

    @Test fun screensWithoutTwoLegsOrAFareAreNotOffers() {
        assertFalse(OfferTextParser.hasValidDistanceLayout(listOf("Picking up Alex", "3 mins (1.0 km) away")))
        assertNull(OfferTextParser.parseOffer(listOf("UberX", "4 mins (1.6 km) away", "10 mins (6.0 km) trip"), null, ca))
        assertNull(OfferTextParser.parseOffer(listOf("You're online", "Finding trips"), null, ca))
        // A notification folds the card into one line; it reads the same.
        assertTrue(OfferTextParser.hasValidDistanceLayout(listOf("UberX · $11.00 · 3 min (1.1 km) away · 14 min (7.9 km) trip")))
    }
}
