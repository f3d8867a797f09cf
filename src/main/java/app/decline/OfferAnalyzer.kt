/*
 * Builds a Snapshot of hourly earning rates and delay ratios, grouped by daypart bucket and by
 * daypart plus uppercased drop-off zone. summarize first keeps only delay samples with finite
 * positive ratios and records a count and median ratio for each group. It then turns qualifying
 * trips into per-hour samples, appends the caller's outcomes, and computes median per-hour and tip
 * stats for each group. hourBucket supplies the grouping key for both delays and trips, so
 * changing its ranges shifts every aggregate at once.
 */
package app.decline

import app.ride.UberTrip

/* Summarizes completed trips and delay samples by daypart and drop-off zone. */

object OfferAnalyzer {
    /**
     * Zero-data baseline; summarize copies it and replaces only the two delay maps.
     */
    val EMPTY = Snapshot(emptyMap(), emptyMap(), null, 0, emptyMap(), emptyMap())

    fun summarize(
        trips: List<UberTrip>,
        outcomes: List<TripSample>,
        DELTA_MINUTES_TOLERANCE: Double,
        delaySamples: List<DelaySample>
    ): Snapshot {
        // ---------------------------------------------------------
        // DELAY AGGREGATION
        // ---------------------------------------------------------
        val cleanDelays = delaySamples.filter {
            // Drops NaN, infinite, zero and negative ratios so they cannot skew the medians.
            !it.ratio.isInfinite() && !it.ratio.isNaN() && it.ratio > 0
        }

        val delayCounts = linkedMapOf<String, MutableList<DelaySample>>()
        cleanDelays.forEach {
            if (it.fsa != null) {
                // Hour 17 in zone m5v gives the key "4|M5V", the same format used for the trip
                // groups below.
                val key = "${hourBucket(it.hourOfDay)}|${it.fsa!!.uppercase()}"
                delayCounts.getOrPut(key) { mutableListOf() }.add(it)
            }
        }
        // Each value pairs the sample count with the median ratio.
        val medianRatioByZoneTime = delayCounts.mapValues { (_, samples) ->
            samples.size to median(samples.map { it.ratio })
        }

        // Unlike the zone map, this grouping also includes samples without a zone.
        val timeOnlyCounts = linkedMapOf<Int, MutableList<DelaySample>>()
        cleanDelays.forEach {
            timeOnlyCounts.getOrPut(hourBucket(it.hourOfDay)) { mutableListOf() }.add(it)
        }
        val medianRatioByTime = timeOnlyCounts.mapValues { (_, samples) ->
            samples.size to median(samples.map { it.ratio })
        }

        val samples = mutableListOf<TripSample>()

        // Completed trips with a fare, a usable duration and an hour
        trips.forEach { entry ->
            val fare = entry.fare ?: return@forEach
            val mins = entry.durationMin ?: return@forEach
            // Skips zero or negative fares and durations of half a minute or less.
            if (fare <= 0 || mins <= 0.5) return@forEach

            val status = entry.status
            // A null status is accepted; only a known non-completed status excludes the trip.
            if (status != null && !TripMatcher.isCompleted(status)) return@forEach

            val hourStr = entry.dowHour ?: return@forEach
            // The last two digits become the hour, so "317" gives 17; toInt throws on non-numeric
            // text.
            val h = (hourStr.toInt() % 100)

            // The duration is padded by the tolerance, so fare 20 over 25 minutes with tolerance 5
            // gives 20/30*60 = 40; tip is recorded as 0.0.
            samples += TripSample((fare / (mins + DELTA_MINUTES_TOLERANCE)) * 60.0, 0.0, entry.dropoffFsa, h)
        }

        // Caller-supplied outcomes count toward every group, the overall median and totalSamples.
        samples.addAll(outcomes)

        // Without trip samples only the delay aggregates are filled in.
        if (samples.isEmpty()) {
            return EMPTY.copy(delayByTimeZone = medianRatioByZoneTime, delayByTime = medianRatioByTime)
        }

        val byGroup = samples.filter { it.fsa != null }
            .groupBy { "${hourBucket(it.hourOfDay)}|${it.fsa!!.uppercase()}" }
            .mapValues { (_, list) -> hourStats(list) }

        val byHour = samples.groupBy { hourBucket(it.hourOfDay) }
            .mapValues { (_, list) -> hourStats(list) }

        val overall = median(samples.map { it.perHour })

        // Too few trips for a reliable overall median.
        val safeOverall = if (samples.size < 5) null else overall

        return Snapshot(
            byTimeZone = byGroup,
            byTime = byHour,
            overallPerHour = safeOverall,
            totalSamples = samples.size,
            delayByTimeZone = medianRatioByZoneTime,
            delayByTime = medianRatioByTime
        )
    }

    // ====================================================================================
    // Math & Bucketing Helpers
    // ====================================================================================

    private fun hourStats(list: List<TripSample>): HourStats =
        HourStats(list.size, median(list.map { it.perHour }), median(list.map { it.tip }))

    private fun median(list: List<Double>): Double {
        if (list.isEmpty()) return 0.0
        val sorted = list.sorted()
        val mid = sorted.size / 2
        // An empty list yields 0.0; even sizes average the two middle values, e.g. [2,4,6,8] gives
        // 5.0.
        return if (sorted.size % 2 == 1) sorted[mid] else (sorted[mid - 1] + sorted[mid]) / 2.0
    }

    // Splits the 24-hour clock into daypart buckets
    internal fun hourBucket(h: Int): Int {
        // Out-of-range hours are clamped, so -3 falls into bucket 0 and 30 into bucket 6.
        val safeH = h.coerceIn(0, 23)
        return when (safeH) {
            in 0..4 -> 0      // Late Night
            in 5..8 -> 1      // Morning Rush
            in 9..11 -> 2     // Mid-Morning
            in 12..15 -> 3    // Afternoon
            in 16..18 -> 4    // Evening Rush
            in 19..21 -> 5    // Night
            else -> 6         // 22..23
        }
    }
}
