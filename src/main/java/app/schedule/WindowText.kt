package app.schedule

import app.explore.TimeFormat
import app.geo.TimeWindow

/** A window as the schedule card lists it: "22:00–02:00". */
class WindowText(private val kind: Int) : (TimeWindow) -> CharSequence {
    override fun invoke(window: TimeWindow): CharSequence =
        TimeFormat.clock(window.start) + "\u2013" + TimeFormat.clock(window.end)
}
