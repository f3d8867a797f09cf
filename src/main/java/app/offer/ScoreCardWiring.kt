package app.offer

/**
 * The score card of an offer's screen data ([Text.scoreCard]): the score as it is read out and
 * the figures listed after the fare.
 */
data class ScoreCardWiring(val scoreSpoken: String?, val figures: List<String>)
