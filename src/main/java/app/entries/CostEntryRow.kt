package app.entries

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.earnings.Bucket
import app.earnings.EarningEntry
import com.galletia.ridesentinel.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Currency
import java.util.Locale

/**
 * One earnings entry as a row of a list (the shift sheet's actions): when it was booked (the time,
 * with the date when [showDate]), its platform (the entry's own name under Other), the amount in
 * [currency] with its tips, and the trips. The row opens the entry ([onClick]) only while
 * [editable].
 */
@Composable
fun costEntryRow(entry: EarningEntry, currency: String, zone: ZoneId, showDate: Boolean, onClick: () -> Unit, editable: Boolean) {
    val locale = Locale.getDefault()
    val at = Instant.ofEpochMilli(entry.atMs).atZone(zone)
    val style = if (showDate) DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
    else DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    val platform = if (entry.platform == Bucket.OTHER && !entry.otherName.isNullOrBlank()) entry.otherName else entry.platform.label
    // Tips booked apart from the amount are added to it; included tips are already in it.
    val total = entry.amountCents + if (entry.tipsIncluded) 0L else entry.tipsCents
    val line = listOfNotNull(
        at.format(style.withLocale(locale)),
        platform,
        money(total, currency, locale),
        entry.trips?.let { stringResource(R.string.entry_row_trips, it) },
    ).joinToString(" · ")
    Column(Modifier.fillMaxWidth().then(if (editable) Modifier.clickable(onClick = onClick) else Modifier).padding(vertical = 4.dp)) {
        Text(line, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurface)
        if (entry.tipsCents > 0L) {
            Text(
                stringResource(R.string.entry_row_tips, money(entry.tipsCents, currency, locale)),
                style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** Minor units of [currency] (e.g. cents) in the locale's money format; an unknown code shows two decimals and the code. */
private fun money(minor: Long, currency: String, locale: Locale): String {
    val known = runCatching { Currency.getInstance(currency.trim().uppercase(Locale.ROOT)) }.getOrNull()
    val digits = known?.defaultFractionDigits?.takeIf { it >= 0 } ?: 2
    val amount = BigDecimal.valueOf(minor).movePointLeft(digits)
    if (known == null) return NumberFormat.getNumberInstance(locale).apply { minimumFractionDigits = digits; maximumFractionDigits = digits }.format(amount) + " " + currency
    return NumberFormat.getCurrencyInstance(locale).apply { this.currency = known; minimumFractionDigits = digits; maximumFractionDigits = digits }.format(amount)
}
