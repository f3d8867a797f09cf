package app.explore

import app.geo.TimeWindow
import kotlin.jvm.internal.Ref

/** The busy areas of a city right now, as the demand areas card lists them. */
class DemandNow(val areas: List<Area>) {
    /** One area: its name, the estimated earnings per hour, a short summary and its hotspots. */
    data class Area(val name: String, val estimate: Double, val summary: String, val hotspots: List<Hotspot>)

    /** A place within an area and how many requests it had. */
    data class Hotspot(val name: String, val count: Int)
}

/** Windows in display order: by start, then by end (minutes of the day). */
class WindowOrder(private val kind: Int) : Comparator<TimeWindow> {
    override fun compare(a: TimeWindow, b: TimeWindow): Int =
        compareValuesBy(a, b, { it.start }, { it.end })
}

/** The schedule card's time texts. */
object TimeFormat {
    /** Minutes of the day as a 24-hour clock: 870 reads "14:30"; 1440 and more wrap to the next day. */
    @JvmStatic
    fun clock(minutes: Int): String {
        val m = ((minutes % 1440) + 1440) % 1440
        return String.format("%02d:%02d", m / 60, m % 60)
    }

    /**
     * Appends the run of days [runStart]..[runEnd] to [runs]: one day by its name, two days joined by
     * [separator], a longer run as "first–last" ([dayNames] indexed 0 = Sunday .. 6 = Saturday).
     */
    @JvmStatic
    fun appendRun(runs: ArrayList<String>, runEnd: Ref.IntRef, runStart: Ref.IntRef, dayNames: ArrayList<*>, separator: String) {
        val first = dayNames[runStart.element].toString()
        val last = dayNames[runEnd.element].toString()
        runs.add(
            when (runEnd.element - runStart.element) {
                0 -> first
                1 -> first + separator + last
                else -> "$first\u2013$last"
            }
        )
    }
}
