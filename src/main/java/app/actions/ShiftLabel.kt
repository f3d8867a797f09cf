package app.actions

import app.earnings.Shift
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The shift's start and end in the device's zone, as the shift list titles it ([shiftLabel]); an open shift's end is left blank. */
val Shift.label: String
    get() {
        val zone = ZoneId.systemDefault()
        val full = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
        val start = Instant.ofEpochMilli(startMs).atZone(zone)
        val end = endMs?.let { Instant.ofEpochMilli(it).atZone(zone) } ?: return start.format(full) + " –"
        val endText = if (end.toLocalDate() == start.toLocalDate()) end.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)) else end.format(full)
        return start.format(full) + " – " + endText
    }
