package app.ride

import app.decline.FeatureChange
import app.decline.TimeWindow

data class StoredState(
    val changes: List<FeatureChange>,
    val windows: List<TimeWindow>,
    val open: OpenWindow?
) {
    /** The closed windows under the name the state arithmetic reads. */
    val completedTimeline: List<TimeWindow> get() = windows

    /** Start of the earliest window the state holds, closed or open; 0 when it holds none. */
    @JvmField
    val startedMillis: Long = (windows.map { it.startMs } + listOfNotNull(open?.flushAtMs)).minOrNull() ?: 0L

    /**
     * Replaces the generated data class toString to print the "Stored" prefix.
     */
    override fun toString(): String = "Stored(changes=$changes, windows=$windows, open=$open)"
}
