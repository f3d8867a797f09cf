package app.decline

import app.decline.OfferAnalyzer.hourBucket

/** Aggregated earnings per hour by zone and hour, plus delay aggregates. */
data class Snapshot(
    val byTimeZone: Map<String, HourStats>,
    val byTime: Map<Int, HourStats>,
    val overallPerHour: Double?,
    val totalSamples: Int,
    val delayByTimeZone: Map<String, Pair<Int, Double>>,
    val delayByTime: Map<Int, Pair<Int, Double>>,
) {
    /** Copy with the delay aggregates replaced. */
    fun withDelays(
        timeZone: Map<String, Pair<Int, Double>>,
        time: Map<Int, Pair<Int, Double>>,
    ): Snapshot = copy(delayByTimeZone = timeZone, delayByTime = time)

    /** The hour-and-zone bucket needs at least 5 samples; otherwise the hour
        bucket is used, which also needs at least 5. Null when neither qualifies. */
    fun rateFor(timeRaw: Int, storedFsa: String?): Double? {
        val hr = hourBucket(timeRaw)
        if (storedFsa != null) {
            // The key is "<hour bucket>|<zone in upper case>", so zone lookups ignore case.
            val bucket = byTimeZone["$hr|${storedFsa.uppercase()}"]
            // With fewer than 5 samples in the zone bucket, the hour-wide bucket is used instead.
            // For example, 3 zone samples and 8 hour samples give the hour rate.
            if (bucket != null && bucket.count >= 5) return bucket.rate
        }
        val h = byTime[hr]
        return if (h != null && h.count >= 5) h.rate else null
    }

}
