/*
 * Pairs a capture label with its parsed offer, decision, or error message.
 */
package app.decline

import app.earnings.parse.Offer

data class ReplayCase(
    val label: String,
    val parsed: Offer?,
    val decision: TripOfferSummary?,
    val error: String?,
) {
    override fun toString(): String =
        "Case(label=$label, parsed=$parsed, decision=$decision, error=$error)"
}
