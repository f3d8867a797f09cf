package app.offer

import app.decline.BadgeColor

/**
 * The screen data the overlay renders for one offer.
 */
data class Text(
    val pill: PillTone,
    val pillText: String,
    val fare: String,
    /** Trip product line; null when the offer didn't show one. */
    val product: String?,
    val lines: List<String>,
    val reason: String?,
    val note: String?,
    val scoreCard: ScoreCardWiring?,
    /** Pre-formatted range line; null when there is none. */
    val range: String?,
    val rangeLevel: BadgeColor?,
) {
    /** The card's non-null fields joined into one comma-separated line. */
    fun summarize(): String {
        val sc = scoreCard
        // With a score card, the spoken score and figures replace product, lines and reason.
        if (sc != null) {
            return (listOfNotNull(range, pillText, sc.scoreSpoken, fare) + sc.figures + listOfNotNull(note))
                .joinToString(", ")
        }
        // Order is range, pill, fare, product, lines, reason, note; null fields are dropped.
        return (listOfNotNull(range, pillText, fare, product) + lines + listOfNotNull(reason, note))
            .joinToString(", ")
    }
}
