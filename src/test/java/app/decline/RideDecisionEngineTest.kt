package app.decline

import app.earnings.parse.Offer
import app.market.MarketRegistry
import app.ride.Thresholds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The verdict rules: each hard rule, the score gate, night mode and the Match pickup limit. */
class RideDecisionEngineTest {
    private val ca = MarketRegistry.findByCode("CA")!!
    private val t = Thresholds(enabled = true, marketId = "CA")

    private fun offer(fare: Double = 20.0, pickupMins: Int = 4, pickupKm: Double = 1.5, tripMins: Int = 15, tripKm: Double = 9.0,
                      rating: Double? = 4.9, match: Boolean = false, stops: Boolean = false, drop: String? = "G1V") =
        Offer("UberX", fare, 0.0, rating, pickupMins, pickupKm, tripMins, tripKm, "", "", stops, match, "", 0L, "G1R", drop)

    private fun decide(o: Offer, th: Thresholds = t, hour: Int = 14) = RideDecisionEngine(th, ca).decide(o, null, null, hour, 0L, true)

    @Test fun aFairOfferIsAcceptedWithItsScore() {
        val d = decide(offer())
        assertTrue(d.stops.first(), d is AcceptDecision)
        assertTrue((d as AcceptDecision).score >= t.acceptScoreCutoff)
    }

    @Test fun eachHardRuleIgnoresAndNamesItself() {
        val cases = mapOf(
            "Fare" to offer(fare = 7.0),
            "below" to offer(fare = 12.0, tripMins = 40),
            "Pickup" to offer(pickupKm = 6.0),
            "Rider rating" to offer(rating = 4.2),
            "Extra stop" to offer(stops = true),
        )
        for ((word, o) in cases) {
            val d = decide(o)
            assertTrue("$word: ${d.stops}", d is IgnoreDecision && d.stops.first().startsWith("IGNORE — ") && d.stops.first().contains(word))
        }
    }

    @Test fun matchOffersUseTheirOwnPickupLimit() {
        // 4 km is inside the 5 km limit but over the 3.5 km limit for a Match.
        assertTrue(decide(offer(pickupKm = 4.0)) is AcceptDecision)
        assertTrue(decide(offer(pickupKm = 4.0, match = true)) is IgnoreDecision)
    }

    @Test fun nightRaisesTheHourlyBarAndRefusesStrandingZones() {
        // 15.5 over 4+15 min plus stranding is above 40/h by day but below 40 x 1.25 at night.
        val o = offer(fare = 15.5)
        assertTrue(decide(o, hour = 14) is AcceptDecision)
        val night = decide(o, hour = 23)
        assertTrue(night.stops.first(), night is IgnoreDecision && night.stops.first().contains("(night)"))
        // A rural drop-off (stranding 0.85) is refused at night whatever it pays.
        assertTrue(decide(offer(fare = 60.0, drop = "G0A"), hour = 23).stops.any { it.contains("stranding risk 85%") })
        // Without night mode the same hour is judged as day.
        assertTrue(decide(o, t.copy(useNightMode = false), hour = 23) is AcceptDecision)
    }

    @Test fun theScoreCutoffTurnsAPassingOfferIntoAnIgnore() {
        val d = decide(offer(), t.copy(acceptScoreCutoff = 99.0))
        assertTrue(d is IgnoreDecision && d.stops.first().startsWith("IGNORE — Score"))
        assertEquals(decide(offer()).let { (it as AcceptDecision).score }, (d as IgnoreDecision).score, 1e-9)
    }
}
