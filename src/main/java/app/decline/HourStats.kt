package app.decline

/**
 * One bucket of the earnings snapshot (OfferAnalyzer): how many trip samples fell in it, their
 * median hourly rate and their median tip.
 */
data class HourStats(val count: Int, val rate: Double, val tip: Double)
