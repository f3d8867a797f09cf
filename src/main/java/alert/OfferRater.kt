package alert

import kotlinx.coroutines.flow.MutableStateFlow
import verdict.RateGrade

/** One rated offer: the figures it was rated on and its grade. */
data class RatedOffer(val fare: Double, val distanceKm: Double, val minutes: Double, val grade: RateGrade)

/**
 * Rates offers against a target hourly rate and publishes the latest rating; the offer screen
 * shows the grade only beside the offer it was computed for.
 */
object OfferRater {
    @JvmField
    val latest = MutableStateFlow<RatedOffer?>(null)

    /** The offer's hourly rate (fare over its minutes) graded against [targetRate], published. */
    @JvmStatic
    fun rate(fare: Double, distanceKm: Double, minutes: Double, targetRate: Double): RatedOffer {
        val perHour = if (minutes > 0.0) fare * 60.0 / minutes else 0.0
        val grade = when {
            perHour >= targetRate -> RateGrade.GOOD
            perHour >= targetRate * 0.8 -> RateGrade.FAIR
            else -> RateGrade.LOW
        }
        val rated = RatedOffer(fare, distanceKm, minutes, grade)
        latest.value = rated
        return rated
    }
}
