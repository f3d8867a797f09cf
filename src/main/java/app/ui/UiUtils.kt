package app.ui

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** App UI helpers R8 merged under this name (the export actions' date). */
object UiUtils {
    /** The day of [ms] in [zone], in [locale]'s medium date form (the PDF report's "Today, <date>"). */
    fun formatDate(ms: Long, zone: ZoneId, locale: Locale): String =
        Instant.ofEpochMilli(ms).atZone(zone).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale))
}
