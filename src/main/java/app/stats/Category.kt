package app.stats

import app.ride.Thresholds

/** The road classes speed warnings are counted and limited by. */
enum class Category {
    CITY,
    HIGHWAY;

    /** The speed limit the settings give this class when no verified limit is known (km/h). */
    fun limitKmh(settings: Thresholds): Int = when (this) {
        CITY -> settings.speedCityKmh
        HIGHWAY -> settings.speedHighwayKmh
    }

    companion object {
        /** The class of a road limited to [limitKmh]: above the city default it is a highway. */
        fun of(limitKmh: Int, settings: Thresholds): Category = if (limitKmh > settings.speedCityKmh) HIGHWAY else CITY
    }
}

/** Warnings counted for one [category]: how many, and when the last one was (0 = none). */
data class CategoryCounter(val category: Category, val count: Int = 0, val lastAtMs: Long = 0L) {
    /** This counter with one more warning at [atMs]. */
    fun add(atMs: Long): CategoryCounter = copy(count = count + 1, lastAtMs = maxOf(lastAtMs, atMs))
}

/** The limit in force for a [category]: the road limit plus the allowed margin, in km/h. */
data class CategoryLimit(val category: Category, val limitKmh: Int, val marginKmh: Int) {
    /** The speed at which a warning starts. */
    val warnAtKmh: Int get() = limitKmh + marginKmh
}

/** Whether warnings of a category are given: OFF while speed warnings are switched off. */
enum class CategoryStatus { ON, OFF }

/** The rows' sums over the counters. */
object CategoryMath {
    /** How a row prints its limit: the warning speed and the margin. */
    const val pattern = "%1\$d km/h (+%2\$d)"

    /**
     * How far the quiet time after [counter]'s last warning has run at [nowMs], 0..1: the time
     * since the warning over the window that starts at [oldestMs] (at least
     * [app.settings.WarningTimer.minDuration] long); 1 when the class has no warning.
     */
    fun progress(counter: CategoryCounter, nowMs: Long, oldestMs: Long): Float {
        if (counter.count == 0) return 1f
        val window = maxOf(nowMs - oldestMs, app.settings.WarningTimer.minDuration)
        return ((nowMs - counter.lastAtMs).toFloat() / window).coerceIn(0f, 1f)
    }

    /** [pattern] filled for [limit]. */
    fun limitText(limit: CategoryLimit): String = String.format(pattern, limit.warnAtKmh, limit.marginKmh)
}
