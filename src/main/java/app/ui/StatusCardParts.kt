package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.geo.City
import app.geo.Event
import app.geo.Suggestion
import app.market.TextWalker
import com.galletia.ridesentinel.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

// The formatters and the icon of the heat-map status card (StatusCardContent2), written from its calls.

/** The hour of the day [hour] as a one-hour range in the device's locale, e.g. "2:00 PM – 3:00 PM". */
fun formatHourRange(hour: Int): String {
    val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    val start = java.time.LocalTime.of(Math.floorMod(hour, 24), 0)
    return "${start.format(time)} \u2013 ${start.plusHours(1).format(time)}"
}

/** An amount per hour in the current market ([TextWalker.formatRate]). */
fun formatRate(rate: Double): String = TextWalker.formatRate(rate)

/** The suggestion line: its hour bucket and its amount per hour, in the card's suggestion text. */
@Composable
fun formatSummary(suggestion: Suggestion): String =
    getFormattedString(R.string.suggestion_summary, arrayOf<Any?>(formatHourRange(suggestion.bucket), wrapBidi(formatRate(suggestion.perHour))))

/** The time of [event] in [zone]: the time alone on the day of [nowMillis], else date and time. */
fun formatEntryTime(event: Event, nowMillis: Long, zone: ZoneId): String {
    val at = Instant.ofEpochMilli(event.startsAtMs).atZone(zone)
    val sameDay = at.toLocalDate() == Instant.ofEpochMilli(nowMillis).atZone(zone).toLocalDate()
    return at.format(if (sameDay) DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT) else DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT))
}

/** The time zone of [city], or the device's when there is no city or its zone is unknown. */
fun resolveZone(city: City?): ZoneId =
    city?.timezone?.let { runCatching { ZoneId.of(it) }.getOrNull() } ?: ZoneId.systemDefault()

/** The status card's trailing button content (R8's holder of it). */
object GreetingTrigger {
    @JvmField
    val buttonIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null) }
}
