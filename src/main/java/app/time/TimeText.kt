package app.time

import java.time.ZoneId
import java.util.Locale

/** The clock time of [epochMs] in [zone], short style in the device's language ("9:05 AM"). */
fun formatTime(epochMs: Long, zone: ZoneId): String = screens.Forms.formatTime(epochMs, zone, Locale.getDefault())
