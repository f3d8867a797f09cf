package app.decline

/**
 * Summary counts and averages, stored alongside the per-offer rows they came from.
 */
data class Report(val matched: Int, val accepts: Int, val goodAccepts: Int, val weakAccepts: Int, val unconfirmedStrongPasses: Int, val avgPredictedPerHour: Double, val avgActualPerHour: Double, val accuracyPct: Double, val rows: List<Match>)
