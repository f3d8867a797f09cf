package app.ui

/**
 * How the engine's verdicts agree with the driver's own choices (io.sentry.config.a_2.f0):
 * [total] compared offers, [accepted] where both took it, [partial] where both passed.
 */
data class ReviewStatusTally(val total: Int, val accepted: Int, val partial: Int)
