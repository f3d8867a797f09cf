package app.speed

/**
 * Over-limit episode counter. [maxSpeedKmh] is the margin allowed over a limit; [tolerance] and
 * [maxSpeedTolerance] are the default limits (city, highway) used when no verified limit is known.
 */
class SpeedCounter(val maxSpeedKmh: Int, val tolerance: Int, val maxSpeedTolerance: Int) {
    var active: Boolean = false
    var overSinceMs: Long? = null
    var underSinceMs: Long? = null
    var noSpeedSinceMs: Long? = null
    var lastTickMs: Long? = null
    var lastWarnMs: Long? = null
    var lastOverMs: Long = 0L
    var maxExcessKmh: Int = 0
    var episodeStartMs: Long = 0L
    var episodeRoadClass: String = "unknown"
    var episodeUnverified: Boolean = false

    /** Ends the open episode at the last moment it was over the limit. */
    fun closeEpisode(): EpisodeClosed {
        val episode = SpeedEpisode(episodeStartMs, maxOf(episodeStartMs, lastOverMs), maxExcessKmh, episodeRoadClass, episodeUnverified)
        active = false
        overSinceMs = null
        underSinceMs = null
        maxExcessKmh = 0
        return EpisodeClosed(episode)
    }

    /**
     * No speed since [sinceMs]: the over and under counts must start again, and an episode left
     * without a speed for [NO_SPEED_END_MS] ends.
     */
    fun onGap(nowMs: Long, sinceMs: Long): List<SpeedEvent> {
        overSinceMs = null
        underSinceMs = null
        val since = noSpeedSinceMs ?: sinceMs.also { noSpeedSinceMs = it }
        if (active && nowMs - since >= NO_SPEED_END_MS) return listOf(closeEpisode())
        return emptyList()
    }

    companion object {
        const val NO_SPEED_END_MS = 5000L
    }
}
