/*
 * Turns each location tick into a displayed speed and a list of over-limit events. update drops
 * repeated or stale fixes, gets a filtered speed from acceptSpeed, and matches the road from the
 * ways the caller looks up. It then updates the road-class memory, advances the over-limit episode
 * state in speedCounter, and builds the display level. The filter, counter, road memory, last
 * match and last speed all persist between calls. reset clears all of them and returns the summary
 * of any open episode.
 */
package app.speed

import app.filter.SpeedFilterState
import app.model.TrackerUpdate
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Fuses the GPS fix heading with the map road under the fix into a road match
 * (NoMatch when unverified/ambiguous), and runs an over-limit detector on the
 * filtered GPS speed.
 */
class SpeedLimitTracker(
    private val maxSpeedKmh: Int,
    private val tolerance: Int,
    private val maxSpeedTolerance: Int,
) {
    /**
     * Latest accepted speed, stamped with the tick time (nowMs) rather than the fix time; update
     * ignores it once it is more than 2.5 s old.
     */
    private var lastSpeedKmh: Double? = null
    private var lastSpeedTimeMs = 0L
    /**
     * Time of the last fix that was processed; later fixes with the same or an older time are not
     * processed again.
     */
    private var lastFixTimeMs: Long? = null

    /** Recent fixes and the last accepted speed sample used to filter implausible jumps. */
    private val speedFilter = SpeedFilterState()
    private val speedCounter = SpeedCounter(maxSpeedKmh, tolerance, maxSpeedTolerance)
    private val roadMemory = RoadClassMemory()
    /**
     * Result of the last matchRoad call. It is kept between fixes but is used only while the speed
     * is fresh.
     */
    private var roadMatch: RoadMatch = NoMatch

    fun reset(): EpisodeSummary? {
        val counter = speedCounter
        // The summary is taken before any counter field below is cleared; it is null when no
        // episode is open.
        val summary = if (counter.active) counter.closeEpisode() else null
        counter.active = false
        counter.overSinceMs = null
        counter.underSinceMs = null
        counter.noSpeedSinceMs = null
        counter.lastTickMs = null
        counter.lastWarnMs = null
        counter.lastOverMs = 0L
        counter.maxExcessKmh = 0
        val filter = speedFilter
        filter.fixes.clear()
        filter.accepted = null
        filter.candidateStart = null
        filter.candidateLast = null
        val memory = roadMemory
        memory.roadClass = null
        memory.roadClassMs = 0L
        memory.fastRoad = false
        memory.fastSinceMs = null
        memory.slowSinceMs = null
        memory.lastSpeedMs = null
        lastSpeedKmh = null
        lastSpeedTimeMs = 0L
        roadMatch = NoMatch
        lastFixTimeMs = null
        return summary
    }

    /**
     * Events come out in order: the summary from a restart caused by a clock jump, then the
     * counter's gap, warning or episode-close events.
     */
    fun update(
        nowMs: Long,
        fix: LocationFix?,
        offerVisible: Boolean,
        lookupWays: (LocationFix) -> List<Way>,
    ): TrackerUpdate {
        var accepted = fix
        val events = ArrayList<LimitEvent>(2)
        if (fix != null) {
            val previous = lastFixTimeMs
            // A fix that jumped back more than 30 s (clock correction, simulated GPS) restarts
            // all history; a smaller step back is a fix that was already processed.
            if (previous != null && fix.timeMs <= previous) {
                // Example: previous 100000, fix 60000 gives 40000 > 30000, so all state resets and
                // this fix starts the new history. A fix at 95000 is only 5000 back, so it is
                // dropped.
                if (previous - fix.timeMs > 30000L) {
                    reset()?.let { events.add(it) }
                } else {
                    // Same or slightly older fix: no new speed, no new match.
                    accepted = null
                }
            }
        }

        if (accepted != null) {
            lastFixTimeMs = accepted.timeMs
            // A null here (a jump still being confirmed) keeps the older speed, which stops being
            // used 2.5 s after it was taken.
            val kmh = acceptSpeed(accepted)
            if (kmh != null) {
                lastSpeedKmh = kmh
                lastSpeedTimeMs = nowMs
            }
            // The ways are looked up only for a fix that is processed, so a dropped fix leaves
            // roadMatch unchanged.
            val ways = lookupWays(accepted)
            roadMatch = matchRoad(accepted, ways)
        }

        // A speed older than 2.5 s (or stamped in the future) is not used.
        val speed = lastSpeedKmh?.takeIf { nowMs - lastSpeedTimeMs in 0L..2500L }
        val current = if (speed != null) roadMatch else NoMatch
        val verified = current is Limit

        // Remember the road class for 30 s and whether the car has been fast for a minute;
        // either selects the higher default limit when no verified limit is known.
        val memory = roadMemory
        val roadClass: String? = when (current) {
            is Limit -> current.roadClass
            is UnknownLimit -> current.roadClass
            NoMatch -> null
        }
        if (roadClass != null) {
            memory.roadClass = roadClass
            memory.roadClassMs = nowMs
        }
        if (speed != null) {
            val lastSpeedAt = memory.lastSpeedMs
            memory.lastSpeedMs = nowMs
            // A break of more than 5 s between fresh speeds, or the clock moving back, restarts
            // both the fast and slow timers, so only continuous driving counts.
            if (lastSpeedAt == null || nowMs - lastSpeedAt > 5000L || nowMs < lastSpeedAt) {
                memory.fastSinceMs = null
                memory.slowSinceMs = null
            }
            // fastRoad turns on after 60 s without a break above 80 km/h, and off after 60 s
            // without a break at or below 80.
            if (speed > 80.0) {
                memory.slowSinceMs = null
                val since = memory.fastSinceMs ?: nowMs.also { memory.fastSinceMs = it }
                if (nowMs - since >= 60000L) {
                    memory.fastRoad = true
                }
            } else {
                memory.fastSinceMs = null
                if (memory.fastRoad) {
                    val since = memory.slowSinceMs ?: nowMs.also { memory.slowSinceMs = it }
                    if (nowMs - since >= 60000L) {
                        memory.fastRoad = false
                    }
                }
            }
        }
        val recentClass = memory.roadClass?.takeIf { nowMs - memory.roadClassMs in 0L..30000L }
        // False only when the offer is visible and either the recent road class is not a fast
        // class or, with no recent class, fastRoad is off. If the offer is hidden, the higher
        // default is always used.
        val useHigherDefault = !(
            (if (recentClass != null) recentClass !in RoadClassMemory.FAST_ROAD_CLASSES else !memory.fastRoad) &&
                offerVisible
            )

        val counter = speedCounter
        val counterEvents = ArrayList<LimitEvent>(2)
        val lastTick = counter.lastTickMs
        counter.lastTickMs = nowMs
        // A tick more than 3 s after the previous one is reported to the counter as a gap, with
        // the time of the previous tick.
        if (lastTick != null && nowMs - lastTick > 3000L) {
            counterEvents.addAll(counter.onGap(nowMs, lastTick))
        }
        if (speed == null) {
            counterEvents.addAll(counter.onGap(nowMs, nowMs))
        } else {
            counter.noSpeedSinceMs = null
            val unverified = !verified
            // A verified way limit wins; otherwise one of the two configured defaults is used.
            val limit = when {
                current is Limit -> current.kmh
                useHigherDefault -> counter.maxSpeedTolerance
                else -> counter.tolerance
            }
            // Speeds below 20 km/h never count as over. Example with maxSpeedKmh 5 and limit 50:
            // the threshold is 55.5, so 56 counts and 55.4 does not.
            if (speed >= 20.0 && speed > counter.maxSpeedKmh + limit + 0.5) {
                counter.underSinceMs = null
                counter.lastOverMs = nowMs
                val overSince = counter.overSinceMs ?: nowMs.also { counter.overSinceMs = it }
                val rounded = speed.roundToInt()
                // The excess does not include maxSpeedKmh. Example: 63.4 km/h with limit 50 rounds
                // to 63, giving an excess of 13. maxExcessKmh keeps the peak of the episode.
                val excess = rounded - limit
                if (excess > counter.maxExcessKmh) {
                    counter.maxExcessKmh = excess
                }
                // An episode starts after 3 s over the limit; warnings repeat at most every 30 s.
                if (nowMs - overSince >= 3000L) {
                    if (!counter.active) {
                        counter.active = true
                        counter.episodeStartMs = nowMs
                        // The road class and the verified flag are fixed when the episode opens,
                        // even if the match changes later.
                        counter.episodeRoadClass = (current as? Limit)?.roadClass ?: "unknown"
                        counter.episodeUnverified = unverified
                    }
                    val lastWarn = counter.lastWarnMs
                    if (lastWarn == null || nowMs - lastWarn >= 30000L) {
                        counter.lastWarnMs = nowMs
                        counterEvents.add(OverLimitWarning(rounded, limit, excess, unverified))
                    }
                }
            } else {
                counter.overSinceMs = null
                if (counter.active) {
                    // The episode ends after 5 s back under the limit.
                    val underSince = counter.underSinceMs ?: nowMs.also { counter.underSinceMs = it }
                    if (nowMs - underSince >= 5000L) {
                        counterEvents.add(counter.closeEpisode())
                    }
                } else {
                    // With no episode open, the peak excess is cleared as soon as the speed drops
                    // back under.
                    counter.maxExcessKmh = 0
                }
            }
        }
        events.addAll(counterEvents)

        val display = if (speed != null) {
            val unverified = !verified
            val limit = when {
                current is Limit -> current.kmh
                useHigherDefault -> maxSpeedTolerance
                else -> tolerance
            }
            val level = when {
                // The same threshold as the counter, built from the constructor values that also
                // configure speedCounter.
                speed > maxSpeedKmh + limit + 0.5 -> SpeedLevel.OVER
                // Example with limit 50: a speed of 49.5 is AT_LIMIT and 49.4 is NORMAL.
                speed >= limit - 0.5 -> SpeedLevel.AT_LIMIT
                else -> SpeedLevel.NORMAL
            }
            DisplaySpeed(speed.roundToInt(), level, limit, unverified)
        } else {
            null
        }
        return TrackerUpdate(display, events)
    }

    /**
     * Speed for [fix] from the recent fix history. A speed that disagrees with the last
     * accepted sample is only accepted once a consistent run of candidates spans 2 s.
     */
    private fun acceptSpeed(fix: LocationFix): Double? {
        val timeMs = fix.timeMs
        val filter = speedFilter
        val fixes = filter.fixes
        val last = fixes.lastOrNull()
        // A duplicate timestamp is not recorded and gives no speed.
        if (last != null && timeMs == last.timeMs) return null
        // Time going backwards drops the history and any candidate run, but keeps the last
        // accepted sample.
        if (last != null && timeMs < last.timeMs) {
            fixes.clear()
            filter.candidateStart = null
            filter.candidateLast = null
        }
        // Only fixes from the last 10 s are kept as possible anchors.
        while (fixes.isNotEmpty() && timeMs - fixes.first().timeMs > 10000L) {
            fixes.removeFirst()
        }
        // Newest fix at least 2 s older than this one.
        val anchor = fixes.lastOrNull { timeMs - it.timeMs >= 2000L }
        fixes.addLast(fix)
        val accepted = filter.accepted
        val kmh = TileCodec.computeSpeedKmh(anchor, fix, null) ?: return null
        // When the check against the accepted sample fails, the speed jumped by more than 60 km/h
        // per second (counting at least 1 s) since that sample.
        val plausible = accepted == null || TileCodec.computeSpeedKmh(anchor, fix, accepted) != null
        val sample = Accepted(kmh, timeMs)
        if (plausible) {
            // The accepted sample only moves forward in time.
            if (accepted == null || timeMs > accepted.timeMs) {
                filter.accepted = sample
            }
            filter.candidateStart = null
            filter.candidateLast = null
            return kmh
        }
        val candidateLast = filter.candidateLast
        val candidateStart = filter.candidateStart
        // Each new candidate has to arrive within 2.5 s of the last one and stay within 60 km/h
        // per second of it. Example: after 50, readings of 130 at 0 ms, 132 at 1000 and 131 at
        // 2000 are accepted at 2000.
        if (candidateLast != null && candidateStart != null && timeMs > candidateLast.timeMs) {
            val gapMs = timeMs - candidateLast.timeMs
            if (gapMs <= 2500L) {
                val seconds = max(1.0, gapMs / 1000.0)
                if (abs(kmh - candidateLast.kmh) <= seconds * 60.0) {
                    filter.candidateLast = sample
                    if (timeMs - candidateStart.timeMs >= 2000L) {
                        filter.accepted = sample
                        filter.candidateStart = null
                        filter.candidateLast = null
                        return kmh
                    }
                    return null
                }
            }
        }
        // An implausible speed that cannot extend a run starts a new run.
        filter.candidateStart = sample
        filter.candidateLast = sample
        return null
    }

    /**
     * Nearest way within 25 m whose direction agrees with the fix bearing (within 35°).
     * Nearby ways with different limits make the match ambiguous.
     */
    private fun matchRoad(fix: LocationFix, ways: List<Way>): RoadMatch {
        val accuracy = fix.accuracyM
        // A fix less accurate than 30 m is never matched.
        if (accuracy != null && accuracy > 30f) return NoMatch
        // A missing, NaN or negative bearing skips the direction check.
        val bearing = fix.bearingDeg?.takeIf { !it.isNaN() && it >= 0f }?.toDouble()
        val candidates = ArrayList<WayCandidate>()
        for (way in ways) {
            val kmh = way.kmh
            // A null limit keeps the way so it can match as UnknownLimit; a limit of zero or less
            // drops it.
            if (kmh != null && kmh <= 0) continue
            val coords = way.coords
            // coords holds flat lat,lng pairs; a way needs at least two points.
            if (coords.size / 2 < 2) continue
            val segments = coords.size / 2 - 1
            var best = Double.MAX_VALUE
            var index = 0
            while (index < segments) {
                val startLat = coords[index * 2]
                val startLng = coords[index * 2 + 1]
                index++
                val endLat = coords[index * 2]
                val endLng = coords[index * 2 + 1]
                val lat = fix.lat
                val metersPerDegLng = cos(Math.toRadians(lat)) * 111194.92664455873
                val lng = fix.lng
                // Segment in local metres relative to the fix.
                val ax = (startLng - lng) * metersPerDegLng
                val ay = (startLat - lat) * 111194.92664455873
                val dx = (endLng - lng) * metersPerDegLng - ax
                val dy = (endLat - lat) * 111194.92664455873 - ay
                val lengthSq = dy * dy + dx * dx
                // t is the projection of the fix onto the segment, clamped to the segment's ends.
                val t = if (lengthSq < 1e-09) 0.0 else max(0.0, min(1.0, (-ax * dx - ay * dy) / lengthSq))
                val distance = hypot(t * dx + ax, t * dy + ay)
                // Compass heading, clockwise from north, since dx is east and dy is north. A
                // zero-length segment gets no heading and is never chosen.
                val heading = if (lengthSq < 1e-09) null else (Math.toDegrees(atan2(dx, dy)) + 360.0) % 360.0
                if (!(distance > 25.0) && !(distance >= best) && heading != null) {
                    if (bearing != null) {
                        // Taking the difference modulo 180 lets either direction of travel agree.
                        // Example: bearing 350 and heading 10 give 340 % 180 = 160 and min 20,
                        // which is within 35°.
                        val diff = abs(bearing - heading) % 180.0
                        if (min(diff, 180.0 - diff) > 35.0) continue
                    }
                    best = distance
                }
            }
            if (best <= 25.0) {
                candidates.add(WayCandidate(kmh, way.roadClass, best))
            }
        }
        if (candidates.isEmpty()) return NoMatch
        candidates.sortWith(compareBy { it.distanceM })
        val nearest = candidates[0]
        val roadClass = nearest.roadClass
        // If the nearest way has no limit, the result is UnknownLimit, even when ways farther away
        // have limits.
        val limit = nearest.kmh ?: return UnknownLimit(roadClass)
        // Example: a 50 km/h way at 5 m and a 70 km/h way at 20 m give NoMatch.
        if (candidates.any { val kmh = it.kmh; kmh != null && kmh != limit }) return NoMatch
        return Limit(limit, roadClass)
    }

    companion object {
        /** The speed on screen while speed warnings run; null when there is none to show. */
        @JvmField
        val current = MutableStateFlow<DisplaySpeed?>(null)
    }
}
