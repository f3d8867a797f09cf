/*
 * Acts as one of two mapping functions, chosen by kind. Kind 0 takes a Double and lazily yields a
 * triple for each km candidate; any other kind takes AppSettings and returns an updated copy.
 */
package app.earnings.parse

import app.ride.AppSettings

class FareMapper(private val source: Any, private val value: Double, private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(v: Any?): Any? = when (kind) {
        0 -> {
            val input = v as Double
            // Pairs every km candidate of the reading with the captured values
            (source as DistanceReading).km.toCandidates().asSequence().map { km -> Triple(value, input, km) }
        }
        else -> {
            val s = v as AppSettings
            // Here source must be a (Double) -> Number. Its result is truncated by toInt, so 12.9
            // is stored as 12.
            s.copy(recentWeeklyKm = (source as (Double) -> Number)(value).toInt())
        }
    }
}
