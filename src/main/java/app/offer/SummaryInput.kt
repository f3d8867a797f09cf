package app.offer

import app.decline.Alert
import app.decline.DealDecision
import app.decline.Mode
import app.earnings.parse.Offer

/**
 * What [SummaryFactory.buildSummary] words one alert from: the offer, the engine's decision,
 * how the verdict speaks ([voice]), whether the auto tap failed, the fare floor when the
 * verdict is left to the driver ([yourCallFloor]), a range alert and the test flag.
 */
data class SummaryInput(
    val offer: Offer,
    val decision: DealDecision?,
    val voice: Mode,
    val actionFailed: Boolean = false,
    val yourCallFloor: Double? = null,
    val range: Alert? = null,
    val test: Boolean = false,
)
