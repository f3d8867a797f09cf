package app.geo

import kotlin.jvm.internal.Ref

internal object TimeUtil {
    /**
     * Only zero-padded 24-hour "HH:MM" from 00:00 to 23:59 matches; "7:05" and "24:00" give null.
     */
    val timePattern: Regex = Regex("^([01]\\d|2[0-3]):([0-5]\\d)$")

    fun parseMinutes(value: String): Int? {
        val match = timePattern.find(value) ?: return null
        val hours = match.groupValues[1].toInt()
        val minutes = match.groupValues[2].toInt()
        // "08:30" gives 8 * 60 + 30 = 510.
        return hours * 60 + minutes
    }

    fun formatMinutes(minutes: Int): String {
        // Hours wrap past one day, so 1500 minutes formats as "01:00".
        val hours = (minutes / 60) % 24
        val mins = minutes % 60
        return String.format(java.util.Locale.ROOT, "%02d:%02d", hours, mins)
    }

    /** [formatMinutes] under the name the time-window label uses. */
    fun formatTime(minutes: Int): String = formatMinutes(minutes)

    // Appends the label for the run from start to end: a single label, two
    // neighbours joined by separator, or a dashed range.
    fun joinRanges(
        out: ArrayList<String>,
        end: Ref.IntRef,
        start: Ref.IntRef,
        labels: ArrayList<String>,
        separator: String
    ) {
        val label = when {
            end.element == start.element -> labels[start.element]
            end.element == start.element + 1 -> "${labels[start.element]}$separator${labels[end.element]}"
            else -> "${labels[start.element]}\u2013${labels[end.element]}"
        }
        out.add(label)
    }
}
