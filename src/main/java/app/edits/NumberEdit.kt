package app.edits

import app.ride.Thresholds

/**
 * A number of the settings edit group (app.ui.SettingsUpdater2): [code] 15 minimum rider rating,
 * 16 pickup distance, 17 Match pickup distance, 18 minimum fare, 19 per hour, 20 per km, 25
 * big-ticket bonus, 26 priority bonus, 27 score cutoff, 28 per-km weight, 29 per-hour weight.
 */
class NumberEdit(private val code: Int, private val value: Double) : (Any?) -> Any? {
    override fun invoke(settings: Any?): Any? {
        val s = settings as Thresholds
        return when (code) {
            15 -> s.copy(minRiderRating = value)
            16 -> s.copy(maxPickupKm = value)
            17 -> s.copy(maxPickupKmMatch = value)
            18 -> s.copy(minFare = value)
            19 -> s.copy(minPerHour = value)
            20 -> s.copy(minPerKm = value)
            25 -> s.copy(bonusBigTicket = value)
            26 -> s.copy(bonusPriority = value)
            27 -> s.copy(acceptScoreCutoff = value)
            28 -> s.copy(wPerKm = value)
            29 -> s.copy(wPerHour = value)
            else -> throw IllegalArgumentException("no setting $code")
        }
    }
}
